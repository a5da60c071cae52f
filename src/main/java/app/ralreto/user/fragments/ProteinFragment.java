/*
 * Lists the member's protein entries from the server in a RecyclerView and offers a button to
 * Navigator screen 30. onCreate stores the host activity and the loading dialog. onCreateView
 * binds the views, wires the button and calls fetchProteins, so the list is requested again
 * whenever the view is inflated, such as on return from the back stack.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.ProteinAdapter;
import app.ralreto.user.model.ProteinResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProteinFragment extends Fragment {

    private Activity activity;

    private RecyclerView proteinRecycler;

    private MyButton addProteinButton;

    private LoadingDialog progressDialog;

    public ProteinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_protein, container, false);

        proteinRecycler = rootView.findViewById(R.id.proteinRecycler);
        // activity is set in onCreate, which runs before onCreateView, so the layout manager gets
        // a non-null context.
        proteinRecycler.setLayoutManager(new LinearLayoutManager(activity));

        addProteinButton = rootView.findViewById(R.id.btnAddProtein);

        addProteinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(30);
            }
        });

        fetchProteins();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        progressDialog = new LoadingDialog(activity);

        Navigator.getTitleView().setText(getString(R.string.protein));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    private void fetchProteins() {
        progressDialog.show();
        // Queries getMemberProtein with the user id from PrefsHelper; on Android, Retrofit
        // delivers these callbacks on the main thread, so they can touch the views directly.
        RalretoApplication.getApiService().getMemberProtein(PrefsHelper.getString(activity, PrefsHelper.USER_ID)).enqueue(new Callback<ProteinResponse>() {
            @Override
            public void onResponse(Call<ProteinResponse> call, Response<ProteinResponse> response) {
                // The dialog is dismissed before any branch, so it closes whatever the outcome.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ProteinResponse proteinResponse = response.body();
                    // A 2xx reply with error false and non-null data becomes a new ProteinAdapter,
                    // and error true or null data shows the not-found toast. Any non-2xx status,
                    // such as 404, shows the generic error toast, and onFailure handles network
                    // errors the same way.
                    if (!proteinResponse.getError() && proteinResponse.getData() != null) {

                        ProteinAdapter adapter = new ProteinAdapter(activity, proteinResponse.getData());
                        proteinRecycler.setAdapter(adapter);

                    } else {
                        AppUtils.showToast(activity, "No Protein Found");
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<ProteinResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }
}
