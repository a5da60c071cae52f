/*
 * Lists the member's logged water intake and lets them add an entry through a dialog that asks for
 * an amount, a unit and a time. onCreate must run before onCreateView, because it sets the
 * activity and loading dialog that every request uses. loadWater fetches the list and installs a
 * fresh adapter. The Add button opens showAddWaterDialog, which validates the input and calls
 * addWater. A successful add calls loadWater again, so the list is refetched in full. Every
 * callback dismisses the loading dialog before acting on the result.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.WaterAdapter;
import app.ralreto.user.model.WaterIntakeResponse;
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

/**
 * Displays water intake with + button to add water
 */
public class WaterFragment extends Fragment {

    private Activity activity;
    private LoadingDialog progressDialog;

    private RecyclerView recyclerView;
    private MyButton addButton;
    /**
     * These are the spinner entries. Index 0 is a prompt, not a unit, and the submit check rejects
     * it, so only "ML" or "Ltr" is ever sent.
     */
    private String[] waterUnits = {"Select", "ML", "Ltr"};

    public WaterFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_water, container, false);

        recyclerView = view.findViewById(R.id.waterRecycler);
        // This is a vertical list, and it stays empty until loadWater attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        addButton = view.findViewById(R.id.btnAddWater);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddWaterDialog();
            }
        });

        loadWater();

        return view;
    }

    private void loadWater() {
        progressDialog.show();
        // Fetches by the member id stored in preferences. On an error flag or null data, the
        // server's message is toasted and any adapter already attached stays in place.
        RalretoApplication.getApiService().getMemberWater(PrefsHelper.getString(activity, PrefsHelper.USER_ID)).enqueue(new Callback<WaterIntakeResponse>() {
            @Override
            public void onResponse(Call<WaterIntakeResponse> call, Response<WaterIntakeResponse> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    WaterIntakeResponse body = response.body();
                    if (!body.getError() && body.getData() != null) {
                        // Each successful load builds a new adapter, which replaces the previous
                        // one wholesale.
                        WaterAdapter adapter = new WaterAdapter(activity, body.getData());
                        recyclerView.setAdapter(adapter);
                    } else AppUtils.showToast(activity, body.getMessage());
                } else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(Call<WaterIntakeResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    private void showAddWaterDialog() {
        // Custom Dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_water);
        // The dialog is not cancelable, so back presses and outside taps do not close it. Only
        // Cancel or a Submit that passes every check dismisses it.
        dialog.setCancelable(false);

        // Initialize Views
        final MyEditText text = dialog.findViewById(R.id.editWater);
        final MyTextView timeText = dialog.findViewById(R.id.txtTime);
        final Spinner typeSpinner = dialog.findViewById(R.id.spinType);
        typeSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.
                simple_spinner_dropdown_item, waterUnits));
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes the chosen time into timeText, which the submit check later
                // requires to be non-empty.
                DateUtils.showTimePicker(activity, timeText, true);
            }
        });
        final MyButton submitButton = dialog.findViewById(R.id.btnSubmit);
        final MyButton cancelButton = dialog.findViewById(R.id.btnCancel);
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
                // The checks run in order and stop at the first failure: empty amount, an amount
                // for which parseAmount returns 0, the unit still on the prompt, and finally an
                // empty time.
                if (text.getText().toString().length() == 0)
                    AppUtils.showToast(activity, "Enter Water");
                else {
                    if (AppUtils.parseAmount(text.getText().toString()) == 0)
                        AppUtils.showToast(activity, "Water must be greater than 0");
                    else if (typeSpinner.getSelectedItemPosition() == 0)
                        AppUtils.showToast(activity, "Select Water Weight Type");
                    else if (timeText.getText().toString().length() == 0) {
                        AppUtils.showToast(activity, "Select Time");
                    } else {
                        AppUtils.hideKeyboard(activity);
                        dialog.dismiss();
                        // The spinner position indexes the same waterUnits array, so position 2
                        // sends "Ltr". The amount goes out as the raw typed text, such as "250",
                        // not as the parsed number.
                        addWater(text.getText().toString(), waterUnits[typeSpinner.getSelectedItemPosition()], timeText.getText().toString());
                    }
                }
            }
        });

        // Show Dialog
        dialog.show();
    }

    private void addWater(String water, String waterType, String time) {
        progressDialog.show();

        // Only the error flag and message of the reply are used. The new entry is not read back
        // from it.
        RalretoApplication.getApiService().addMemberWater(PrefsHelper.getString(activity, PrefsHelper.USER_ID), water, waterType, time).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    ImageResponse body = response.body();
                    // On success the whole list is refetched from the server instead of the new
                    // entry being appended locally.
                    if (!body.getError()) {
                        // On Success
                        loadWater();
                    } else AppUtils.showToast(activity, body.getMessage());
                } else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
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

        Navigator.getTitleView().setText(getString(R.string.water));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

}
