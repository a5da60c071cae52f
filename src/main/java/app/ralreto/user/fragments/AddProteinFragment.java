/*
 * Collects a protein product entry (brand, name, description, weight, scoop size and what it is
 * taken with) and posts it to the API for the current user. onCreate must run first: it captures
 * the host activity, builds the loading dialog and sets the shared title bar, and onCreateView and
 * the click handler use all of these later. A tap on the add button runs validateInput, and
 * submitProtein sends the request only when every field passes. The response either switches
 * screens or just shows the server's message.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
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

public class AddProteinFragment extends Fragment {
    private Activity activity;
    private MyEditText brandName;
    private MyEditText proteinName;
    private MyEditText description;
    private MyEditText weight;
    private MyEditText scoopSize;
    private Spinner typeSpinner;
    private MyButton addButton;
    private LoadingDialog progressDialog;
    /**
     * Spinner entries. Index 0 is a placeholder that validateInput rejects, and the selected index
     * also picks the string sent to the server.
     */
    private String[] takingWithOptions = {"Select", "Milk", "Water"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_protein, container, false);
        brandName = view.findViewById(R.id.editBrandName);
        proteinName = view.findViewById(R.id.editProteinName);
        description = view.findViewById(R.id.editDescription);
        weight = view.findViewById(R.id.editWeight);
        scoopSize = view.findViewById(R.id.editScoopSize);
        typeSpinner = view.findViewById(R.id.spinType);
        addButton = view.findViewById(R.id.btnAddProtein);
        // The adapter is fed straight from takingWithOptions, so a spinner position and an array
        // index always point at the same entry.
        typeSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, takingWithOptions));
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    submitProtein();
                }
            }
        });
        return view;
    }

    /**
     * Checks fields in a fixed order and stops at the first problem, so each tap shows at most one
     * toast. Weight and scoop size must be non-empty, and AppUtils.parseAmount must not read them
     * as zero. An empty field gets its own message before the zero check runs. Returns true only
     * when every check passes.
     */
    private boolean validateInput() {
        boolean isValid = false;
        String errorMsg = "";
        if (brandName.getText().toString().length() == 0) {
            errorMsg = "Enter Brand Name";
        } else if (proteinName.getText().toString().length() == 0) {
            errorMsg = "Enter Protein Name";
        } else if (description.getText().toString().length() == 0) {
            errorMsg = "Enter Description";
        } else if (weight.getText().toString().length() == 0) {
            errorMsg = "Enter Weight";
        } else if (AppUtils.parseAmount(weight.getText().toString()) == 0) {
            errorMsg = "Weight must be greater than 0";
        } else if (scoopSize.getText().toString().length() == 0) {
            errorMsg = "Enter Per Scoop Size";
        } else if (AppUtils.parseAmount(scoopSize.getText().toString()) == 0) {
            errorMsg = "Scoop Sizes must be greater than 0";
        } else if (typeSpinner.getSelectedItemPosition() == 0) {
            errorMsg = "Select Taking With";
        } else {
            isValid = true;
        }
        if (!isValid) {
            AppUtils.showToast(activity, errorMsg);
        }
        return isValid;
    }

    private void submitProtein() {
        progressDialog.show();
        // The user id comes from preferences, where RegisterFragment.saveUser writes it. The
        // taking-with value is the label at the selected position, so position 2 sends "Water".
        RalretoApplication.getApiService().addMemberProtein(PrefsHelper.getString(activity, PrefsHelper.USER_ID), brandName.getText().toString(), proteinName.getText().toString(), description.getText().toString(),
                weight.getText().toString(), scoopSize.getText().toString(), takingWithOptions[typeSpinner.getSelectedItemPosition()], "")
                .enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                progressDialog.dismiss();
                // The server's message is toasted whether or not its error flag is set; only a
                // clear error flag also switches screens. Non-2xx replies and network failures
                // both show the generic error string.
                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();
                    if (!imageResponse.getError()) {
                        Navigator.showScreen(29);
                    }
                    AppUtils.showToast(activity, imageResponse.getMessage());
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because onCreateView, which needs it for the adapter, runs after onCreate in
        // the fragment lifecycle.
        activity = this.getActivity();
        progressDialog = new LoadingDialog(activity);
        Navigator.getTitleView().setText(getString(R.string.add_protein));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
