/*
 * Fetches the signed-in member's attendance records from the API and hands them to a custom
 * calendar view, along with the present and absent count views. onCreate must run first, because
 * it captures the host activity and builds the loading dialog that loadAttendance uses. It also
 * sets the shared toolbar title and back icon through Navigator. onCreateView binds the three
 * views and starts the request. The callback dismisses the dialog on every outcome, then either
 * updates the calendar or shows a toast.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.AttendanceResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.CustomCalendarView;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displays User Attendance
 */
public class AttendanceFragment extends Fragment {

    private Activity activity;
    private LoadingDialog progressDialog;

    private CustomCalendarView attendanceCalendar;
    private MyTextView presentCount;
    private MyTextView absentCount;
    private Calendar currentCalendar;


    /**
     * The framework recreates fragments through this no-argument constructor, so all setup happens
     * in onCreate and onCreateView instead.
     */
    public AttendanceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);

        attendanceCalendar = view.findViewById(R.id.custom_calendar);
        presentCount = view.findViewById(R.id.txtPresentCount);
        absentCount = view.findViewById(R.id.txtAbsentCount);

        // In the fragment lifecycle this runs after onCreate, so activity and progressDialog are
        // already set when the request starts.
        loadAttendance();

        return view;
    }

    // Load Attendance
    private void loadAttendance() {
        progressDialog.show();

        // The member id is read from stored preferences under USER_ID. The call is queued
        // asynchronously, and its outcome arrives on the callback below.
        RalretoApplication.getApiService().getMemberAttendanceInfo(PrefsHelper.getString(activity, PrefsHelper.USER_ID)).enqueue(new Callback<AttendanceResponse>() {
            @Override
            public void onResponse(Call<AttendanceResponse> call, Response<AttendanceResponse> response) {
                progressDialog.dismiss();

                // When the response check fails, the dialog closes, the calendar is not updated
                // and the error is shown.
                if (response.isSuccessful()) {
                    AttendanceResponse body = response.body();
                    List<AttendanceResponse.AttendanceRecord> events = new ArrayList<>();

                    // An error flag or null data leaves the list empty, but setEvents is still
                    // called below. The calendar is therefore given zero records instead of
                    // keeping whatever it showed before.
                    if (!body.getError() && body.getData() != null) {
                        events.addAll(body.getData());
                    }
                    // The two count views are passed in with the records, so the calendar receives
                    // the records and both counters in one call.
                    attendanceCalendar.setEvents(events, presentCount, absentCount);
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<AttendanceResponse> call, Throwable t) {
                // A thrown error closes the loading dialog and shows the error.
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

        currentCalendar = Calendar.getInstance();

        Navigator.getTitleView().setText(getString(R.string.attendance));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

}
