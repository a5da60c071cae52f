/*
 * Displays the signed-in member's profile from values cached in PrefsHelper and lets the member
 * replace the profile photo. The photo flow runs across several calls. showImageChooser checks
 * permissions and starts the camera or openGallery. onActivityResult passes the picked or captured
 * image to UCrop for a square crop, and the cropped bitmap is encoded into imageBase64 and
 * previewed. uploadImage then sends it and refreshes the cached image. photoFile is state shared
 * between these steps: it is the camera's output and the crop's destination, and it is deleted
 * after a successful upload.
 */
package app.ralreto.user.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateFormatter;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyButton;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    /**
     * Request codes that onActivityResult uses to tell the gallery pick, the camera capture and
     * the crop apart; they must stay distinct.
     */
    private static int REQUEST_GALLERY = 1, REQUEST_CAMERA = 2, REQUEST_CROP = 3;

    private Activity activity;
    private LoadingDialog progressDialog;

    private Bitmap croppedBitmap;
    /**
     * Holds the encoded crop between onActivityResult and uploadImage; it is empty until a crop
     * succeeds.
     */
    private String imageBase64 = "";

    private Uri photoUri;
    /**
     * Created by DateFormatter.createImageFile before the camera or gallery starts and read later
     * in onActivityResult, so it must still be set when the result arrives.
     */
    private File photoFile;

    private CircleImageView profileImage;
    private ImageView profileBackground, editProfileImage;

    private MyBoldTextView memberNameText, emailText, mobileText, whatsAppText, genderText, weightText,
            dobText, addressText, stateText, countryText, pinCodeText, gymNameText, ownerNameText, editProfileText;

    private UCrop.Options cropOptions;

    private CardView cardBasicInfo, cardContactInfo, cardGymInfo;
    private MyButton updateProfileButton;

    public ProfileFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_profile, container, false);

        // Views must be bound before loadProfileData, which writes into them and toggles their
        // visibility.
        bindViews(rootView);

        loadProfileData();

        editProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageChooser();
            }
        });

        // The update button and the edit text lead to the same screen, 33, and loadProfileData
        // shows exactly one of them.
        updateProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(33);
            }
        });

        editProfileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(33);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, which leaves photoFile and imageBase64 as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick comes back as a Uri in data and is cropped into the photoFile that
            // openGallery created.
            if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                Uri imageUri = data.getData();
                try {
                    AppUtils.log("GALLERY IMG URI", imageUri + "");
                    // An aspect ratio of 1:1 with a 600 by 600 cap gives a square result of at
                    // most 600 pixels per side; passing this fragment to start routes the crop
                    // result back to this method under REQUEST_CROP.
                    UCrop.of(imageUri, Uri.fromFile(photoFile))
                            .withAspectRatio(1, 1)
                            .withOptions(cropOptions)
                            .withMaxResultSize(600, 600)
                            .start(activity, ProfileFragment.this, REQUEST_CROP);
                } catch (Exception e) {
                    AppUtils.log("GALLERY IMG EXC", "::  " + e.getMessage());
                }
            } else if (requestCode == REQUEST_CAMERA) {
                // The camera writes to the EXTRA_OUTPUT Uri that points at photoFile, so the image
                // is read from photoFile and the crop overwrites that same file.
                try {
                    AppUtils.log("CAMERA IMG URI", Uri.fromFile(photoFile) + "");
                    UCrop.of(Uri.fromFile(photoFile), Uri.fromFile(photoFile))
                            .withAspectRatio(1, 1)
                            .withOptions(cropOptions)
                            .withMaxResultSize(600, 600)
                            .start(activity, ProfileFragment.this, REQUEST_CROP);
                } catch (Exception e) {
                    AppUtils.log("CAPTURED IMG EXC", "::  " + e.getMessage());
                }
            } else if (requestCode == REQUEST_CROP) {
                try {
                    // UCrop.getOutput gives the cropped file's Uri, and the bitmap loaded from it
                    // is encoded for upload and shown in a preview; any exception is only logged,
                    // so the user sees no message and nothing is uploaded.
                    final Uri resultUri = UCrop.getOutput(data);
                    AppUtils.log("CROPPED IMG URI", resultUri + "");
                    croppedBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), resultUri);
                    AppUtils.log("Height - Width", croppedBitmap.getHeight() + "  -  " + croppedBitmap.getWidth());
                    imageBase64 = DateFormatter.encodeBitmapToBase64(croppedBitmap);
                    showImagePreview(croppedBitmap);
                } catch (Exception e) {
                    AppUtils.log("CROP IMG EXC", "::  " + e.getMessage());
                }
            }
        }
    }

    /*
     * Here we declare a title text and drawer resources
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        progressDialog = new LoadingDialog(activity);

        Navigator.getTitleView().setText(getString(R.string.profile));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);

        // The crop options are built once here and reused for every crop started in
        // onActivityResult; a quality of 100 asks for the least lossy output.
        cropOptions = new UCrop.Options();
        cropOptions.setCompressionQuality(100);
        cropOptions.setMaxBitmapSize(2000);
    }

    /**
     * Shows the cropped bitmap in a dialog. Cancel only closes it and keeps imageBase64, while
     * Upload closes it and calls uploadImage, so nothing is sent without this confirmation.
     */
    private void showImagePreview(final Bitmap resultBitmap) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_selected_image);

        ImageView image = dialog.findViewById(R.id.image);

        image.setImageBitmap(resultBitmap);

        dialog.findViewById(R.id.btnCancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.btnUpload)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        uploadImage();
                    }
                });

        dialog.show();
    }

    /**
     * Fills the views from PrefsHelper only, with no network call, so they show whatever values
     * were last cached.
     */
    private void loadProfileData() {
        loadProfileImages();
        memberNameText.setText(PrefsHelper.getString(activity, PrefsHelper.OWNER_NAME));
        emailText.setText(PrefsHelper.getString(activity, PrefsHelper.EMAIL));
        mobileText.setText(PrefsHelper.getString(activity, PrefsHelper.PHONE));

        // An empty or "0" weight counts as an incomplete profile, so both info cards are hidden
        // and only the update button shows; a stored weight of "72" shows the cards and the edit
        // text instead. length() needs getString to return a non-null value for a missing key.
        if (PrefsHelper.getString(activity, PrefsHelper.WEIGHT).length() == 0 ||
                PrefsHelper.getString(activity, PrefsHelper.WEIGHT).equalsIgnoreCase("0")) {
            cardBasicInfo.setVisibility(View.GONE);
            cardContactInfo.setVisibility(View.GONE);
            updateProfileButton.setVisibility(View.VISIBLE);
            editProfileText.setVisibility(View.GONE);
        } else {
            cardBasicInfo.setVisibility(View.VISIBLE);
            cardContactInfo.setVisibility(View.VISIBLE);
            updateProfileButton.setVisibility(View.GONE);
            editProfileText.setVisibility(View.VISIBLE);

            weightText.setText(PrefsHelper.getString(activity, PrefsHelper.WEIGHT));
            whatsAppText.setText(PrefsHelper.getString(activity, PrefsHelper.SEC_PHONE));
            genderText.setText(PrefsHelper.getString(activity, PrefsHelper.GENDER));
            dobText.setText(PrefsHelper.getString(activity, PrefsHelper.DOB));
            // The three address parts are joined with ", ", so an empty second line gives two
            // commas in a row, as in "a, , c".
            addressText.setText(String.format("%s, %s, %s", PrefsHelper.getString(activity, PrefsHelper.ADDRESS),
                    PrefsHelper.getString(activity, PrefsHelper.ADDRESS2), PrefsHelper.getString(activity, PrefsHelper.CITY)));
            stateText.setText(PrefsHelper.getString(activity, PrefsHelper.STATE));
            countryText.setText(PrefsHelper.getString(activity, PrefsHelper.COUNTRY));
            pinCodeText.setText(PrefsHelper.getString(activity, PrefsHelper.PINCODE));
        }

        // The gym card appears only when a partner id is stored, matching the check
        // NotificationsFragment makes before it fetches.
        if (PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID).length() > 0) {
            cardGymInfo.setVisibility(View.VISIBLE);
            gymNameText.setText(PrefsHelper.getString(activity, PrefsHelper.PARTNER_FIRM_NAME));
            ownerNameText.setText(PrefsHelper.getString(activity, PrefsHelper.PARTNER_NAME));
        } else {
            cardGymInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the same cached image URL into both the round avatar and the background; the dummy
     * drawable shows while loading and when the load fails.
     */
    private void loadProfileImages() {
        Glide.with(activity).load(PrefsHelper.getString(activity, PrefsHelper.IMAGE))
                .placeholder(R.drawable.ic_dummy_user)
                .error(R.drawable.ic_dummy_user)
                .into(profileImage);

        Glide.with(activity).load(PrefsHelper.getString(activity, PrefsHelper.IMAGE))
                .placeholder(R.drawable.ic_dummy_user)
                .error(R.drawable.ic_dummy_user)
                .into(profileBackground);
    }

    private void showImageChooser() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_chooser);

        dialog.findViewById(R.id.imgCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera permission is missing, the request uses code 2001 and the dialog
                // stays open, so capture starts only on a later tap once the check passes.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2001);
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // resolveActivity checks that some app can handle the capture intent; if none
                    // can, the tap does nothing after the dialog closes.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        // Create the File where the photo should go
                        try {
                            photoFile = DateFormatter.createImageFile(activity);
                        } catch (Exception ex) {
                            AppUtils.log("File Create Exc", ":  " + ex.getMessage());
                        }
                        // The camera starts only when there is a file to write into. FileProvider
                        // turns that file into a content Uri, and the authority string must match
                        // the provider declared for the app.
                        if (photoFile != null) {
                            photoUri = FileProvider.getUriForFile
                                    (activity, "app.ralreto.user.provider", photoFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            activity.startActivityForResult(intent, REQUEST_CAMERA);
                        }
                    }
                }
            }
        });
        dialog.findViewById(R.id.imgGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the read and the write storage permissions must be granted; otherwise both
                // are requested with code 2000 and, as with the camera, the user must tap again.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2000);
                } else {
                    dialog.dismiss();
                    openGallery();
                }
            }
        });
        dialog.show();
    }

    /**
     * Creates photoFile first because the gallery branch of onActivityResult crops into it; if
     * creation fails, the user gets the error toast and no picker opens.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        try {
            photoFile = DateFormatter.createImageFile(activity);
        } catch (IOException ex) {
            AppUtils.log("Camera crash", ":  " + ex.getMessage());
            AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            return;
        }
        photoUri = FileProvider.getUriForFile(activity, "app.ralreto.user.provider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setAction(Intent.ACTION_GET_CONTENT);
        // createChooser lets the user pick any app that handles ACTION_GET_CONTENT for image
        // types; the picked Uri comes back under REQUEST_GALLERY.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_GALLERY);
    }

    /**
     * Sends the member id and imageBase64 to updateUserPhoto; the dialog shown here is dismissed
     * first in both callbacks.
     */
    private void uploadImage() {
        progressDialog.show();
        RalretoApplication.getApiService().updateUserPhoto(PrefsHelper.getString(
                activity, PrefsHelper.USER_ID), imageBase64).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();
                    // On success, the returned image URL replaces the cached one before the
                    // dashboard header and both views reload, since they all read it from
                    // PrefsHelper; the temporary photoFile is then deleted. A server-reported
                    // error shows the server's message instead.
                    if (!imageResponse.getError()) {
                        PrefsHelper.putString(activity, PrefsHelper.IMAGE, imageResponse.getImage());
                        AppUtils.showToast(activity, "Image Uploaded Successfully.");
                        DashboardFragment2.updateProfileHeader();
                        loadProfileImages();
                        if (photoFile.exists()) {
                            photoFile.delete();
                        }
                    } else {
                        AppUtils.showToast(activity, imageResponse.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    private void bindViews(View rootView) {
        profileImage = rootView.findViewById(R.id.imgProfile);
        profileBackground = rootView.findViewById(R.id.imgProfileBg);
        editProfileImage = rootView.findViewById(R.id.imgEditProfile);
        memberNameText = rootView.findViewById(R.id.txtMemberName);
        emailText = rootView.findViewById(R.id.txtEmail);
        mobileText = rootView.findViewById(R.id.txtMobile);
        whatsAppText = rootView.findViewById(R.id.txtWhatsAppNo);
        genderText = rootView.findViewById(R.id.txtGender);
        weightText = rootView.findViewById(R.id.txtWeight);
        dobText = rootView.findViewById(R.id.txtDOB);
        addressText = rootView.findViewById(R.id.txtAddress);
        stateText = rootView.findViewById(R.id.txtState);
        countryText = rootView.findViewById(R.id.txtCountry);
        pinCodeText = rootView.findViewById(R.id.txtPinCode);
        gymNameText = rootView.findViewById(R.id.txtGymName);
        ownerNameText = rootView.findViewById(R.id.txtOwnerName);
        editProfileText = rootView.findViewById(R.id.txtEditProfile);
        cardBasicInfo = rootView.findViewById(R.id.card1);
        cardContactInfo = rootView.findViewById(R.id.card2);
        cardGymInfo = rootView.findViewById(R.id.card3);
        updateProfileButton = rootView.findViewById(R.id.btnUpdateProfile);

        // The edit text stays hidden until loadProfileData decides whether it or the update button
        // should show.
        editProfileText.setVisibility(View.GONE);
    }
}
