/*
 * Drives the Profile screen and its update form against the backend. The first test checks the
 * shown member fields, then changes the photo twice. A camera capture is cropped in place and its
 * preview is cancelled. A gallery pick is cropped into a new file, previewed and uploaded, after
 * which the stored URL must match the backend and the crop file must be gone. The second test
 * completes a new member's profile through country and state spinners and reads the saved values
 * back from user-info. The third releases held list requests and checks the error toasts and the
 * form's demand for a state.
 */
package app.ralreto.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.ralreto.user.fragments.ProfileFragment;
import app.ralreto.user.fragments.UpdateProfileFragment;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile (32): the stored member, a new photo through picker, crop, preview and upload; update (33). */
public class ProfileTest extends AppTest {

    @Test
    public void profileShowsTheMemberAndChangesThePhoto() throws IOException {
        signInDemoMember();
        openProfile();
        assertEquals("Profile", Navigator.getTitleView().getText().toString());
        assertEquals("Demo Member", text(R.id.txtMemberName));
        assertEquals("9876543210", text(R.id.txtMobile));
        assertEquals(memberInfo("1").get("weight").getAsString(), text(R.id.txtWeight));
        // The address is three parts joined by ", ", and the middle part is empty for this member.
        assertEquals("4 Church Street, , Bengaluru", text(R.id.txtAddress));
        assertEquals("Karnataka", text(R.id.txtState));
        assertEquals("Iron Temple Fitness", text(R.id.txtGymName));
        // The update button is hidden for the complete demo member; the new member in the next
        // test uses it to open the form.
        assertEquals(View.GONE, view(R.id.btnUpdateProfile).getVisibility());
        // Kept so the test can prove that the cancelled preview changes nothing and that the
        // upload does change it.
        String before = PrefsHelper.getString(app(), PrefsHelper.IMAGE);

        // Camera: the photo is cropped in place; a cancelled capture does nothing, a cancelled preview sends nothing.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // A registered camera activity for ACTION_IMAGE_CAPTURE, plus the granted permissions,
        // lets the chooser start a capture request.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent capture = choose(R.id.imgCamera);
        // The capture's EXTRA_OUTPUT URI is where a camera writes; a 40x30 PNG written there gives
        // the crop a real image to read.
        try (OutputStream out = app().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // A cancelled capture starts nothing, so the next started request is null; the OK result
        // below starts the crop.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Equal input and output URIs show that the camera photo is cropped in place.
        assertEquals(crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI), crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        Dialog preview = cropToPreview(crop);
        preview.findViewById(R.id.btnCancel).performClick();
        idle(500);
        assertFalse(preview.isShowing());
        // The backend's image is unchanged after the cancel, so nothing was uploaded.
        assertEquals(before, memberInfo("1").get("image").getAsString());

        // Picking Profile again keeps the shown screen current; then the gallery's picture is cropped into a new file, previewed and uploaded.
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_profile, 0);
        assertTrue(current() instanceof ProfileFragment);
        File picture = new File(app().getFilesDir(), "picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent gallery = choose(R.id.imgGallery);
        // The gallery result carries the picked file's URI as its data, whereas the camera result
        // above carried no data.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        cropToPreview(crop).findViewById(R.id.btnUpload).performClick();
        // The upload is asynchronous, and its success toast marks the end.
        waitFor("the upload", () -> "Image Uploaded Successfully.".equals(lastToast()));
        String stored = PrefsHelper.getString(app(), PrefsHelper.IMAGE);
        assertNotEquals(before, stored);
        assertEquals(memberInfo("1").get("image").getAsString(), stored);
        // ImageIO.read returns null for anything it cannot decode, so a non-null result shows that
        // the stored URL serves a real image.
        assertNotNull(ImageIO.read(new URL(stored)));
        // The gallery crop's output file must be deleted once it has been uploaded.
        assertFalse(new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath()).exists());
    }

    @Test
    public void anIncompleteProfileIsCompletedWithACountryAndItsState() throws IOException {
        String id = signInNewMember();
        openProfile();
        // card1 and card3 are hidden while the new member's profile is incomplete; card1 appears
        // after saving.
        assertEquals(View.GONE, view(R.id.card1).getVisibility());
        assertEquals(View.GONE, view(R.id.card3).getVisibility());
        click(R.id.btnUpdateProfile);
        assertTrue(current() instanceof UpdateProfileFragment);
        // The spinners fill asynchronously; the first country's states arrive with Karnataka
        // selected.
        waitFor("the states of the first country", () -> selected(R.id.spinState).equals("Karnataka"));
        assertEquals("New Member", text(R.id.editName));
        assertEquals("Female", selected(R.id.spinGender));

        ((Spinner) view(R.id.spinCountry)).setSelection(1, false);
        waitFor("the states of the United States", () -> selected(R.id.spinState).equals("California"));
        ((Spinner) view(R.id.spinState)).setSelection(1);
        // With the remaining fields still empty, the form refuses and shows the WhatsApp number's
        // message.
        click(R.id.buttonUpdate);
        assertEquals("Enter Whatsapp No", lastToast());
        type(R.id.editSecPhone, "9000000033");
        type(R.id.editEmail, "moved@example.com");
        type(R.id.editPhone, "9000000034");
        ((TextView) view(R.id.txtDob)).setText("02-01-1995");
        type(R.id.editWeight, "58");
        type(R.id.editAddress, "9 Park Avenue");
        type(R.id.editCity, "Albany");
        type(R.id.editPinCode, "12207");
        click(R.id.buttonUpdate);
        waitFor("the profile", () -> current() instanceof ProfileFragment);
        assertEquals("Profile Updated Successfully", lastToast());
        assertEquals(View.VISIBLE, view(R.id.card1).getVisibility());
        assertEquals("New York", text(R.id.txtState));
        assertEquals("United States", text(R.id.txtCountry));
        assertEquals("9 Park Avenue, , Albany", text(R.id.txtAddress));
        assertEquals("moved@example.com", text(R.id.txtEmail));
        assertEquals("9000000034", text(R.id.txtMobile));

        // Reading the backend's copy shows that the values were sent and not only shown.
        JsonObject kept = memberInfo(id);
        assertEquals("58", kept.get("weight").getAsString());
        assertEquals("4", kept.get("state_id").getAsString());
        assertEquals("2", kept.get("country_id").getAsString());
        assertEquals("12207", kept.get("pincode").getAsString());
        assertEquals("02-01-1995", kept.get("dob").getAsString());

        // Opened again, the form shows the stored country, then that country's stored state.
        click(R.id.btnUpdateProfile);
        // Both spinners load asynchronously, so the wait accepts either state and the next assert
        // pins the stored one.
        waitFor("the states of the United States", () -> "United States".equals(selected(R.id.spinCountry))
                && Arrays.asList("California", "New York").contains(selected(R.id.spinState)));
        assertEquals("New York", selected(R.id.spinState));
    }

    @Test
    public void brokenOrEmptyListsShowTheErrorAndTheFormAsksForAState() {
        // Read from resources so the comparison uses the app's own error text.
        String error = app().getString(R.string.oops_error);
        signInDemoMember();
        openProfile();
        // After countDown on the country-list hold, the test expects the form's country request to
        // end in the oops toast.
        backend.hold("country-list").countDown();
        click(R.id.btnUpdateProfile);
        waitFor("the country list's error", () -> error.equals(lastToast()));
        waitForAnswers();
        back();

        click(R.id.btnUpdateProfile);
        waitFor("the states of India", () -> selected(R.id.spinState).equals("Karnataka"));
        waitForAnswers();
        // Reset so that the wait below matches a new toast and not the country error still
        // recorded.
        ShadowToast.reset();
        backend.hold("state-list-by-country").countDown();
        ((Spinner) view(R.id.spinCountry)).setSelection(1);
        waitFor("the state list's error", () -> error.equals(lastToast()));
        waitForAnswers();
        // The state list failed, so no state is selected and saving asks for one.
        click(R.id.buttonUpdate);
        assertEquals("Select State", lastToast());

        // A country without states.
        ((Spinner) view(R.id.spinCountry)).setSelection(2);
        // The third country has no states, so once the answers settle the state spinner holds 0
        // items and saving again asks for a state.
        idle(0);
        waitForAnswers();
        assertEquals(0, ((Spinner) view(R.id.spinState)).getCount());
        ShadowToast.reset();
        click(R.id.buttonUpdate);
        assertEquals("Select State", lastToast());
    }

    private void openProfile() {
        launchPastSplash();
        drawer(R.id.nav_profile);
        assertTrue(current() instanceof ProfileFragment);
    }

    /** Opens the photo chooser, taps the source and returns the request it started. */
    private Intent choose(int sourceId) {
        // Tapping a source starts a request for result; getNextStartedActivityForResult also
        // removes it from the queue, so each call sees a new request.
        openDialog(R.id.imgEditProfile).findViewById(sourceId).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Runs the crop stand-in on the request and hands its result back, which opens the preview. */
    private Dialog cropToPreview(Intent crop) {
        // The crop activity is built with the request, and its result code and intent are fed back
        // to the profile activity; the latest dialog must then be the shown preview.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        return preview;
    }

    private static JsonObject memberInfo(String id) throws IOException {
        return backend("user-info", "member_id=" + id).getAsJsonObject("data");
    }

    private static String selected(int id) {
        Object item = ((Spinner) view(id)).getSelectedItem();
        // An empty spinner has no selected item, so "" is returned and waits can call equals
        // without a null check.
        return item == null ? "" : item.toString();
    }

    private static void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }
}
