/*
 * Lists the member's weight history and lets them log a new weight from a dialog. onCreate runs
 * before onCreateView and sets the activity and loading dialog that both requests use. It also
 * sets the toolbar title and back icon through Navigator. loadWeights fetches the list and
 * installs a fresh adapter. The Add button opens showAddWeightDialog, whose Submit validates the
 * text and calls addWeight. A successful add calls loadWeights to refetch the whole list. Each
 * callback dismisses the loading dialog first, whatever the outcome.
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
import app.ralreto.user.adapters.WeightAdapter;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.model.WeightHistoryResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displays Weights of the user and a plus button to add weight.
 */
public class WeightFragment extends Fragment {

    private Activity activity;
    private LoadingDialog progressDialog;

    private RecyclerView recyclerView;
    private MyButton addButton;

    public WeightFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weight, container, false);

        recyclerView = view.findViewById(R.id.weightRecycler);
        // This is a vertical list, and it stays empty until loadWeights attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        addButton = view.findViewById(R.id.btnAddweight);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddWeightDialog();
            }
        });

        loadWeights();

        return view;
    }

    // Load Weights
    private void loadWeights() {
        progressDialog.show();
        // Uses the member id saved under USER_ID. An error flag or null data toasts the server's
        // message and leaves any earlier adapter showing.
        RalretoApplication.getApiService().getMemberWeight(PrefsHelper.getString(activity, PrefsHelper.USER_ID)).enqueue(new Callback<WeightHistoryResponse>() {
            @Override
            public void onResponse(Call<WeightHistoryResponse> call, Response<WeightHistoryResponse> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    WeightHistoryResponse body = response.body();
                    if (!body.getError() && body.getData() != null) {
                        // A new adapter is built on every successful load, so the list always
                        // mirrors the latest server reply.
                        WeightAdapter adapter = new WeightAdapter(activity, body.getData());
                        recyclerView.setAdapter(adapter);
                    } else AppUtils.showToast(activity, body.getMessage());
                } else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(Call<WeightHistoryResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    private void showAddWeightDialog() {
        // Custom Dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_weight);
        // Back presses and outside taps are ignored, so only Cancel or a Submit that passes the
        // checks can close the dialog.
        dialog.setCancelable(false);

        // Initialize Views
        final MyEditText text = dialog.findViewById(R.id.editWeight);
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
                // An empty field is rejected first. After that, any text for which parseAmount
                // returns 0 is rejected, so only a non-zero amount reaches addWeight.
                if (text.getText().toString().length() == 0)
                    AppUtils.showToast(activity, "Enter Weight");
                else {
                    if (AppUtils.parseAmount(text.getText().toString()) != 0) {
                        AppUtils.hideKeyboard(activity);
                        dialog.dismiss();
                        // The typed text is sent unchanged, for example "72.5", not the parsed
                        // number.
                        addWeight(text.getText().toString());
                    } else AppUtils.showToast(activity, "Weight must be greater than 0");
                }
            }
        });

        // Show Dialog
        dialog.show();
    }

    private void addWeight(String weight) {
        progressDialog.show();

        // Only the error flag and message of the reply are read. The saved weight is not taken
        // from it.
        RalretoApplication.getApiService().addMemberWeight(PrefsHelper.getString(activity, PrefsHelper.USER_ID), weight).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    ImageResponse body = response.body();
                    // On success the list is reloaded from the server, which runs a second
                    // show-and-dismiss cycle of the loading dialog.
                    if (!body.getError()) {
                        // On Success
                        loadWeights();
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
        Navigator.getTitleView().setText(getString(R.string.weight));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

}
