/*
 * Shows the signed-in member's blood pressure readings as a list and lets them add a new reading.
 * onCreate stores the activity and builds the loading dialog; onCreateView sets up the list, wires
 * the add button and starts the first fetch. The add button opens a dialog that checks both fields
 * and then posts the reading. A successful post reloads the whole list from the server instead of
 * inserting the new row locally. Every request shows the shared loading dialog and dismisses it in
 * both its success and failure callbacks.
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
import app.ralreto.user.adapters.BloodPressureAdapter;
import app.ralreto.user.model.BloodPressureResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BloodPressureFragment extends Fragment {

    /**
     * Set in onCreate, which runs before onCreateView, so every later method and callback uses
     * this stored activity rather than calling getActivity again.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    private MyButton addButton;

    /**
     * Sends the two strings exactly as typed, keyed by the USER_ID stored in preferences. On
     * success it only refreshes the list, so the screen always shows the server's copy of the
     * readings.
     */
    private void addBloodPressure(String bpValue, String pulseValue) {
        loadingDialog.show();
        RalretoApplication.getApiService().addMemberBloodPressure(
                PrefsHelper.getString(activity, PrefsHelper.USER_ID),
                bpValue,
                pulseValue
        ).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    ImageResponse res = response.body();
                    // The body's error flag decides the result, not the HTTP status alone: a
                    // successful HTTP response whose flag is true shows the server's message and
                    // does not reload.
                    if (!res.getError()) {
                        loadBloodPressureList();
                    } else {
                        AppUtils.showToast(activity, res.getMessage());
                    }
                } else {
                    // When response.isSuccessful() is false, the generic error string is shown
                    // instead of any server message.
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    /**
     * Fetches the member's full reading list and, on success, builds a new adapter each time, so
     * each reload replaces what was shown before.
     */
    private void loadBloodPressureList() {
        loadingDialog.show();
        RalretoApplication.getApiService().getMemberBloodPressure(
                PrefsHelper.getString(activity, PrefsHelper.USER_ID)
        ).enqueue(new Callback<BloodPressureResponse>() {
            @Override
            public void onResponse(Call<BloodPressureResponse> call, Response<BloodPressureResponse> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    BloodPressureResponse res = response.body();
                    // A body without an error but with null data takes the same branch as an error
                    // and shows the server's message.
                    if (!res.getError() && res.getData() != null) {
                        BloodPressureAdapter adapter = new BloodPressureAdapter(activity, res.getData());
                        recyclerView.setAdapter(adapter);
                    } else {
                        AppUtils.showToast(activity, res.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<BloodPressureResponse> call, Throwable t) {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside tap, so only Cancel, or a
     * Submit that passes every check, closes it.
     */
    private void showAddBloodPressureDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_bp);
        dialog.setCancelable(false);

        final MyEditText bpEditText = dialog.findViewById(R.id.editBP);
        final MyEditText pulseEditText = dialog.findViewById(R.id.editPulse);
        final MyButton submitButton = dialog.findViewById(R.id.btnSubmit);
        final MyButton cancelButton = dialog.findViewById(R.id.btnCancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, which shows its own
                // toast; the dialog stays open so the user can correct the field and submit again.
                if (bpEditText.getText().toString().length() == 0) {
                    AppUtils.showToast(activity, "Enter Blood Pressure");
                } else if (AppUtils.parseAmount(bpEditText.getText().toString()) == 0) {
                    AppUtils.showToast(activity, "Blood Pressure must be greater than 0");
                } else if (pulseEditText.getText().toString().length() == 0) {
                    AppUtils.showToast(activity, "Enter Pulse");
                } else if (AppUtils.parseAmount(pulseEditText.getText().toString()) == 0) {
                    AppUtils.showToast(activity, "Pulse must be greater than 0");
                } else {
                    // The keyboard is hidden and the dialog is closed before the request starts,
                    // so only the loading dialog shows while the call runs.
                    AppUtils.hideKeyboard(activity);
                    dialog.dismiss();
                    addBloodPressure(bpEditText.getText().toString(), pulseEditText.getText().toString());
                }
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_blood_pressure, container, false);
        recyclerView = rootView.findViewById(R.id.bpRecycler);
        // The layout manager is set now, while the adapter is attached later when the fetch
        // returns.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        addButton = rootView.findViewById(R.id.btnAddBP);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddBloodPressureDialog();
            }
        });
        // The list is fetched every time the view is created, not only on the first creation.
        loadBloodPressureList();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loadingDialog = new LoadingDialog(activity);
        // Relies on the shared toolbar title and image views that the dashboard registered with
        // Navigator. It switches the icon to a back arrow for this screen.
        Navigator.getTitleView().setText(getString(R.string.blood_pressure));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
