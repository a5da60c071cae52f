/*
 * Lists the member's sleep records and lets them add one through a dialog. The list is fetched
 * from the API whenever the view is created and again after every successful save. Each fetch
 * replaces the RecyclerView adapter with a fresh SleepAdapter over the returned data. Adding takes
 * two steps: showAddSleepDialog gathers start and end times and computes the duration, then
 * saveSleep posts both values to the server. The shared loading dialog is shown for each request
 * and dismissed in every callback.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.SleepAdapter;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.model.SleepResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyTextView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SleepFragment extends Fragment {
    private Activity activity;
    private RecyclerView sleepRecycler;
    private MyButton addSleepButton;
    private LoadingDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sleep, container, false);
        sleepRecycler = view.findViewById(R.id.sleepRecycler);
        // A RecyclerView draws nothing without a layout manager; the LinearLayoutManager lays the
        // records out as a list.
        sleepRecycler.setLayoutManager(new LinearLayoutManager(activity));
        addSleepButton = view.findViewById(R.id.btnAddSleep);
        addSleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddSleepDialog();
            }
        });
        // Runs from onCreateView, so the list is fetched again whenever the fragment's view is
        // rebuilt, not only once.
        loadSleepList();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        // Built here because both requests show this dialog, and onCreateView starts the first
        // request right after onCreate.
        progressDialog = new LoadingDialog(activity);
        Navigator.getTitleView().setText(getString(R.string.sleep));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    /**
     * hours is the computed duration, and time is the "start - end" label. On success the whole
     * list is reloaded rather than the new record being inserted locally, so the screen shows what
     * the server stored.
     */
    private void saveSleep(String hours, String time) {
        progressDialog.show();
        RalretoApplication.getApiService().addMemberSleep(PrefsHelper.getString(activity, PrefsHelper.USER_ID), hours, time)
                .enqueue(new Callback<ImageResponse>() {
                    @Override
                    public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            ImageResponse imageResponse = response.body();
                            if (!imageResponse.getError()) {
                                loadSleepList();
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

    private void loadSleepList() {
        progressDialog.show();
        RalretoApplication.getApiService().getMemberSleep(PrefsHelper.getString(activity, PrefsHelper.USER_ID))
                .enqueue(new Callback<SleepResponse>() {
                    @Override
                    public void onResponse(Call<SleepResponse> call, Response<SleepResponse> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            SleepResponse sleepResponse = response.body();
                            // A missing data list is treated like a set error flag and shows the
                            // server message. Any earlier adapter stays in place.
                            if (!sleepResponse.getError() && sleepResponse.getData() != null) {
                                SleepAdapter sleepAdapter = new SleepAdapter(activity, sleepResponse.getData());
                                sleepRecycler.setAdapter(sleepAdapter);
                            } else {
                                AppUtils.showToast(activity, sleepResponse.getMessage());
                            }
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<SleepResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                    }
                });
    }

    private void showAddSleepDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_sleep);
        // Not cancelable, so back presses and outside taps are ignored; only Cancel or a valid
        // Submit closes it.
        dialog.setCancelable(false);
        final MyTextView startTime = dialog.findViewById(R.id.txtStartTime);
        final MyTextView endTime = dialog.findViewById(R.id.txtEndTime);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit reads the start time only from this view's text and rejects it while that
                // text is empty.
                DateUtils.showTimePicker(activity, startTime, false);
            }
        });
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.showTimePicker(activity, endTime, false);
            }
        });
        MyButton submitButton = dialog.findViewById(R.id.btnSubmit);
        MyButton cancelButton = dialog.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both times must be non-empty; the end time is not compared with the start.
                String message = "";
                if (startTime.getText().toString().length() == 0) {
                    message = "Select Sleep Start Time";
                } else if (endTime.getText().toString().length() == 0) {
                    message = "Select Sleep End Time";
                } else {
                    // The dialog is closed before the request starts, so only the loading dialog
                    // stays on screen.
                    AppUtils.hideKeyboard(activity);
                    dialog.dismiss();
                    // DateUtils.getTimeDifference turns the two displayed times into the duration
                    // sent as hours. The label joins the times with " - ", so texts "A" and "B"
                    // give "A - B".
                    String time = DateUtils.getTimeDifference(startTime.getText().toString(), endTime.getText().toString());
                    AppUtils.log("Hours", ":: " + time);
                    saveSleep(time, startTime.getText().toString() + " - " + endTime.getText().toString());
                    return;
                }
                AppUtils.showToast(activity, message);
            }
        });
        dialog.show();
    }
}
