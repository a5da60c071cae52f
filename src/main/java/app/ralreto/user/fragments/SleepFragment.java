package app.ralreto.user.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.g;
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
import c.b_2;
import c.d;
import c.l;

public class SleepFragment extends g {
    private Activity activity;
    private RecyclerView sleepRecycler;
    private MyButton addSleepButton;
    private LoadingDialog progressDialog;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sleep, container, false);
        sleepRecycler = view.findViewById(R.id.sleepRecycler);
        sleepRecycler.setLayoutManager(new LinearLayoutManager(activity));
        addSleepButton = view.findViewById(R.id.btnAddSleep);
        addSleepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddSleepDialog();
            }
        });
        loadSleepList();
        return view;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        activity = this.m();
        progressDialog = new LoadingDialog(activity);
        Navigator.getTitleView().setText(a(R.string.sleep));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    private void saveSleep(String hours, String time) {
        progressDialog.show();
        RalretoApplication.getApiService().addSleep(PrefsHelper.getString(activity, PrefsHelper.USER_ID), hours, time)
                .a(new d<ImageResponse>() {
                    @Override
                    public void a(b_2<ImageResponse> call, l<ImageResponse> response) {
                        progressDialog.dismiss();
                        if (response.c()) {
                            ImageResponse imageResponse = response.d();
                            if (!imageResponse.getError()) {
                                loadSleepList();
                            } else {
                                AppUtils.showToast(activity, imageResponse.getMessage());
                            }
                        } else {
                            AppUtils.showToast(activity, SleepFragment.this.a(R.string.oops_error));
                        }
                    }

                    @Override
                    public void a(b_2<ImageResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showToast(activity, SleepFragment.this.a(R.string.oops_error));
                    }
                });
    }

    private void loadSleepList() {
        progressDialog.show();
        RalretoApplication.getApiService().getSleepList(PrefsHelper.getString(activity, PrefsHelper.USER_ID))
                .a(new d<SleepResponse>() {
                    @Override
                    public void a(b_2<SleepResponse> call, l<SleepResponse> response) {
                        progressDialog.dismiss();
                        if (response.c()) {
                            SleepResponse imageResponse = response.d();
                            if (!imageResponse.getError() && imageResponse.getData() != null) {
                                SleepAdapter sleepAdapter = new SleepAdapter(activity, imageResponse.getData());
                                sleepRecycler.setAdapter(sleepAdapter);
                            } else {
                                AppUtils.showToast(activity, imageResponse.getMessage());
                            }
                        } else {
                            AppUtils.showToast(activity, SleepFragment.this.a(R.string.oops_error));
                        }
                    }

                    @Override
                    public void a(b_2<SleepResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showToast(activity, SleepFragment.this.a(R.string.oops_error));
                    }
                });
    }

    private void showAddSleepDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_sleep);
        dialog.setCancelable(false);
        final MyTextView startTime = dialog.findViewById(R.id.txtStartTime);
        final MyTextView endTime = dialog.findViewById(R.id.txtEndTime);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                String message = "";
                if (startTime.getText().toString().length() == 0) {
                    message = "Select Sleep Start Time";
                } else if (endTime.getText().toString().length() == 0) {
                    message = "Select Sleep End Time";
                } else {
                    AppUtils.hideKeyboard(activity);
                    dialog.dismiss();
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
