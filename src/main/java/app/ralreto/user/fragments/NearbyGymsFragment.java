/*
 * Requests the gyms near the stored latitude and longitude and lists them through GymAdapter in a
 * vertical list. A progress bar shows while loading and gives way to the list only on a usable
 * response. Both callbacks wrap their work in try/catch and print any exception instead of letting
 * it propagate.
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
import android.widget.ProgressBar;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.GymAdapter;
import app.ralreto.user.model.GymSearchResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.PrefsHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearbyGymsFragment extends Fragment {

    private Activity activity;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    private void loadNearbyGyms() {
        progressBar.setVisibility(View.VISIBLE);
        // The list stays hidden until a usable response arrives.
        recyclerView.setVisibility(View.GONE);
        AppUtils.log("Lat - Long", PrefsHelper.getString(activity, PrefsHelper.LATITUDE) + " - " +
                PrefsHelper.getString(activity, PrefsHelper.LONGITUDE));

        // Latitude and longitude are sent as the strings stored in prefs, the same values logged
        // just above.
        RalretoApplication.getApiService().getNearbyGyms(PrefsHelper.getString(activity,
                PrefsHelper.LATITUDE), PrefsHelper.getString(activity, PrefsHelper.LONGITUDE))
                .enqueue(new Callback<GymSearchResponse>() {
                    @Override
                    public void onResponse(Call<GymSearchResponse> call,
                                           Response<GymSearchResponse> response) {
                        // Anything thrown here, such as from a null body, is caught and printed
                        // instead of ending the app.
                        try {
                            AppUtils.log("NEAR BY GYMS", ": " + response.raw().toString());
                            if (response.isSuccessful()) {
                                GymSearchResponse gymSearchResponse = response.body();

                                // Here a false status together with non-null data means success;
                                // any other body leaves the progress bar showing and the list
                                // hidden.
                                if (!gymSearchResponse.getStatus() && gymSearchResponse.getData() !=
                                        null) {
                                    progressBar.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    GymAdapter gymAdapter = new GymAdapter(activity,
                                            gymSearchResponse.getData());
                                    recyclerView.setAdapter(gymAdapter);
                                }
                            } else
                                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GymSearchResponse> call, Throwable t) {
                        // The progress bar is hidden and the toast reports the failure.
                        try {
                            progressBar.setVisibility(View.GONE);
                            AppUtils.log("MY ERROR MSG", t.getMessage());
                            AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_gym_list, container, false);

        progressBar = parent.findViewById(R.id.progress);
        recyclerView = parent.findViewById(R.id.gymListRecycler);
        // A vertical list; activity is already set because onCreate runs first.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A fresh request is sent each time the view is created.
        loadNearbyGyms();
        return parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the prefs lookups, the adapter and the toasts in the callbacks.
        activity = getActivity();
    }
}
