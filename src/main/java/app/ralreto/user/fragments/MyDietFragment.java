/*
 * Shows the signed-in member's assigned diet plus four cards that jump to related screens.
 * onCreate relabels the shared toolbar, and onCreateView finds the views, starts fetchDiet and
 * then wires the cards. The request is queued asynchronously, so starting it before the card
 * listeners are set does not hold them up. Unlike the activity and plan screens, the layout's
 * visibility is never changed in this class.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.ZoomImageActivity;
import app.ralreto.user.model.DietResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;
import com.bumptech.glide.Glide;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDietFragment extends Fragment {

    private Activity activity;
    private LinearLayout layout;
    private CardView foodCard, waterCard, weightLossCard, weightGainCard;
    private MyBoldTextView nameText;
    private MyTextView descText;
    private ImageView imageView;
    private LoadingDialog progressDialog;

    /**
     * Decides by the diet name, not by a plan status: a non-null, non-empty name fills name,
     * description and image, while null or "" shows "N/A" in both texts and sets no image click
     * handler.
     */
    private void bindDiet(final DietResponse.Diet diet) {
        if (diet.getDietName() != null && diet.getDietName().length() > 0) {
            nameText.setText(diet.getDietName());
            descText.setText(diet.getDietDescription());

            // The same placeholder image covers both loading and a failed load.
            Glide.with(activity).load(diet.getDietImage())
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the image URL under the "image" extra key that ZoomImageActivity
                    // reads.
                    Intent intent = new Intent(activity, ZoomImageActivity.class);
                    intent.putExtra("image", diet.getDietImage());
                    startActivity(intent);
                }
            });

        } else {
            nameText.setText("N/A");
            descText.setText("N/A");
        }
    }

    private void fetchDiet() {
        progressDialog.show();

        // Requests diet info for the USER_ID that saveUserSession stores at sign-in; the progress
        // dialog is dismissed first in both callbacks so it closes on every outcome.
        Call<DietResponse> call = RalretoApplication.getApiService().getMemberDietInfo(PrefsHelper.getString(activity, PrefsHelper.USER_ID));

        call.enqueue(new Callback<DietResponse>() {
            @Override
            public void onResponse(Call<DietResponse> call, Response<DietResponse> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    DietResponse dietResponse = response.body();

                    // An error flag or a missing data object both count as failure and show the
                    // server's message instead of binding.
                    if (!dietResponse.getError() && dietResponse.getData() != null) {
                        bindDiet(dietResponse.getData());
                        return;
                    } else {
                        AppUtils.showToast(activity, dietResponse.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<DietResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);

        Navigator.getTitleView().setText(getString(R.string.my_diet));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_diet, container, false);

        nameText = view.findViewById(R.id.txtDietName);
        imageView = view.findViewById(R.id.imgDiet);
        descText = view.findViewById(R.id.txtDietDesc);
        layout = view.findViewById(R.id.layout);
        foodCard = view.findViewById(R.id.cardFood);
        waterCard = view.findViewById(R.id.cardWater);
        weightLossCard = view.findViewById(R.id.cardWeightLoss);
        weightGainCard = view.findViewById(R.id.cardWeightGain);

        fetchDiet();

        // Card taps pass fixed indexes to Navigator.showScreen: 25 for food, 27 for water, 48 for
        // weight loss and 46 for weight gain.
        foodCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(25);
            }
        });

        waterCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(27);
            }
        });

        weightLossCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(48);
            }
        });

        weightGainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(46);
            }
        });

        return view;
    }
}
