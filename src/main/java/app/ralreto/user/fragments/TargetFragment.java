/*
 * Lists the member's targets and lets them add new ones. onCreateView sets up the recycler and at
 * once calls loadTargets, which fetches targets for the stored user ID and installs a fresh
 * TargetAdapter. The add button opens a dialog that needs target text and a date chosen through
 * DateUtils.showDatePicker. addTarget posts these, and on success it calls loadTargets again so
 * the list is rebuilt from the server. Both requests share the loading overlay created in
 * onCreate.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.TargetAdapter;
import app.ralreto.user.model.AchievementResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;
import app.ralreto.user.views.MyTextView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TargetFragment extends android.support.v4.app.Fragment {

    private Activity activity;
    private RecyclerView targetRecycler;
    private MyButton addTargetButton;
    /**
     * Shared by both requests: after a successful add it is dismissed, then loadTargets shows it
     * again for the refetch.
     */
    private LoadingDialog progressDialog;

    /**
     * The date is sent exactly as the picker wrote it into the text view; it is not parsed or
     * reformatted here.
     */
    private void addTarget(final String target, final String date) {
        progressDialog.show();
        Call<ImageResponse> call = RalretoApplication.getApiService().addMemberTarget(PrefsHelper.getString(activity, PrefsHelper.USER_ID), target, date);
        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();
                    if (!imageResponse.getError()) {
                        // Nothing is added to the list locally; refetching makes the list match
                        // what the server now holds.
                        loadTargets();
                    } else {
                        AppUtils.showToast(activity, imageResponse.getMessage());
                    }
                } else {
                    // A non-2xx status shows the generic message and leaves the current list as it
                    // was.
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

    private void loadTargets() {
        progressDialog.show();
        Call<AchievementResponse> call = RalretoApplication.getApiService().getMemberTarget(
                PrefsHelper.getString(activity, PrefsHelper.USER_ID));

        call.enqueue(new Callback<AchievementResponse>() {
            @Override
            public void onResponse(Call<AchievementResponse> call, Response<AchievementResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    AchievementResponse achievementResponse = response.body();
                    // Both checks must pass: a reply with the error flag false but null data also
                    // goes to the toast, and the previous adapter stays in place.
                    if (!achievementResponse.getError() && achievementResponse.getData() != null) {
                        // A new adapter is built on every load, replacing the old one rather than
                        // updating it.
                        TargetAdapter adapter = new TargetAdapter(activity, achievementResponse.getData());
                        targetRecycler.setAdapter(adapter);
                    } else {
                        AppUtils.showToast(activity, achievementResponse.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<AchievementResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    private void showAddTargetDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_target);
        // Back presses and outside taps do not close the dialog; only Cancel or a valid Submit
        // does.
        dialog.setCancelable(false);

        final MyEditText editTarget = dialog.findViewById(R.id.editTarget);
        // The date field is filled by the date picker rather than typed, and its text is what the
        // Submit check and addTarget read.
        final MyTextView txtTargetDate = dialog.findViewById(R.id.txtTargetDate);
        txtTargetDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateUtils.showDatePicker(activity, txtTargetDate);
            }
        });
        final MyButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
        final MyButton btnCancel = dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, target first and then date, so with both empty only "Enter
                // Target" is shown and the date is checked on a later tap.
                if (editTarget.getText().toString().length() == 0) {
                    AppUtils.showToast(activity, "Enter Target");
                } else if(txtTargetDate.getText().toString().length() == 0){
                    AppUtils.showToast(activity, "Select Target Date");
                } else {
                    AppUtils.hideKeyboard(activity);
                    // The dialog closes before the request, so a failed add loses the typed target
                    // and the dialog must be filled in again.
                    dialog.dismiss();
                    addTarget(editTarget.getText().toString(), txtTargetDate.getText().toString());
                }
            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target, container, false);
        targetRecycler = view.findViewById(R.id.targetRecycler);
        // activity must already be set by onCreate() here, and so must progressDialog for loadTargets
        // below. Otherwise both are still null at this point.
        targetRecycler.setLayoutManager(new LinearLayoutManager(activity));
        addTargetButton = view.findViewById(R.id.btnAddTarget);
        addTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddTargetDialog();
            }
        });
        // The fetch starts as soon as the view is built, and each time onCreateView runs the list
        // is requested again.
        loadTargets();
        return view;
    }

    // Sets up the host activity, the loading dialog and the toolbar.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);
        // Sets the shared toolbar title and back icon when the fragment is created, before its own
        // view exists.
        Navigator.getTitleView().setText(getString(R.string.target));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
