/*
 * Builds a seven-day list, fetches the member's exercises on every view creation and sorts them
 * into one list per weekday. Tapping a day passes that day's list to Navigator before showing
 * screen 40. The add button first fetches the categories, then opens a dialog where the chosen
 * type fills the name spinner. A valid submit posts the new record and reloads everything. The
 * fields exerciseTypes and exerciseNames carry the fetched categories from the network callback
 * and the spinner listener to the submit handler, and onCreate must set activity and
 * progressDialog before onCreateView uses them.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.CategoryItem;
import app.ralreto.user.model.CategoryListResponse;
import app.ralreto.user.model.ExerciseResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExerciseFragment extends Fragment {


    private Activity activity;
    private MyButton addButton;
    private ListView weekList;
    /**
     * Index 0 is the "Select" placeholder, so indices 1 to 7 are Mon to Sun. The chosen short
     * label, for example "Tue", is sent as the day value, and loadExercises matches records
     * against the same labels.
     */
    private String[] weekDays = {"Select", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * List positions 0 to 6 line up with the branches in showDayExercises, so Monday at position 0
     * maps to mondayExercises.
     */
    private String[] dayNames = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private LoadingDialog progressDialog;
    /**
     * These stay null until the first successful exercise response. Each successful load then
     * replaces all seven with fresh lists rather than appending to the old ones.
     */
    private List<ExerciseResponse.ExerciseRecord> mondayExercises, tuesdayExercises,
            wednesdayExercises, thursdayExercises, fridayExercises, saturdayExercises, sundayExercises;
    private int selectedIndex = 0;
    /**
     * Filled by loadExerciseTypes. A type spinner position p refers to entry p - 1, because the
     * spinner has an extra placeholder at position 0.
     */
    private List<CategoryListResponse.CategoryGroup> exerciseTypes;
    /**
     * Subcategories of the type currently picked in the dialog. They are replaced on every type
     * change, and the submit handler reads them with the same minus-one offset.
     */
    private List<CategoryItem> exerciseNames;

    public ExerciseFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        addButton = view.findViewById(R.id.btnAddExercise);
        weekList = view.findViewById(R.id.weekList);
        // The dialog cannot open directly, because it needs the type names, so the click starts
        // the category fetch and the dialog opens from that callback.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExerciseTypes();
            }
        });
        weekList.setAdapter(new ArrayAdapter<>(activity, R.layout.li_week, R.id.txtWeekName,
                dayNames));
        weekList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The slot list is set before the screen switch, so a screen that reads
                // Navigator.getSlotList() while building its view, as ExerciseWeekFragment does,
                // sees this day's records.
                showDayExercises(position);
                Navigator.showScreen(40);
            }
        });
        // This runs each time the view is created, so coming back to this screen rebuilds the day
        // lists from the server.
        loadExercises();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here because onCreate runs before onCreateView, which uses both the activity for
        // adapters and the dialog in loadExercises.
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);
        // The title and back icon belong to views shared through Navigator, so each screen sets
        // its own on creation.
        Navigator.getTitleView().setText(getString(R.string.exercise));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    /**
     * The exercises array holds "Select Type" at index 0, then the type names in the same order as
     * exerciseTypes.
     */
    private void showAddExerciseDialog(String[] exercises) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_exercise);
        // The dialog cannot be cancelled, so it closes only through Cancel or a submit that passes
        // every check.
        dialog.setCancelable(false);
        final Spinner spinType = dialog.findViewById(R.id.spinType);
        final Spinner spinName = dialog.findViewById(R.id.spinName);
        final MyEditText editDesc = dialog.findViewById(R.id.editExerciseDesc);
        final Spinner spinWeekDay = dialog.findViewById(R.id.spinWeekDay);
        spinWeekDay.setAdapter(new ArrayAdapter<>(activity, android.R.layout
                .simple_spinner_dropdown_item, weekDays));
        spinType.setAdapter(new ArrayAdapter<>(activity, android.R.layout
                .simple_spinner_dropdown_item, exercises));
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder. For example, position 2 takes
                // exerciseTypes.get(1). If that type has 3 subcategories, the name array has 4
                // entries, with "Select Name" first.
                if (position != 0) {
                    exerciseNames = exerciseTypes.get(position - 1).getSubCategories();
                    String[] exerciseNamesData = new String[exerciseNames.size() + 1];
                    exerciseNamesData[0] = "Select Name";
                    for (int i = 0; i < exerciseNames.size(); i++) {
                        exerciseNamesData[i + 1] = exerciseNames.get(i).getName();
                    }
                    spinName.setAdapter(new ArrayAdapter<>(activity, android.R.layout
                            .simple_spinner_dropdown_item, exerciseNamesData));
                } else spinName.setAdapter(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        MyButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
        MyButton btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows its toast and leaves
                // the dialog open. The description check tests only for zero length, so spaces
                // alone pass.
                if (spinType.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(activity, "Select Exercise Type");
                } else if (spinName.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(activity, "Select Exercise Name");
                } else if (editDesc.getText().toString().length() == 0) {
                    AppUtils.showToast(activity, "Enter Exercise Description");
                } else if (spinWeekDay.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(activity, "Select Exercise Day");
                } else {
                    // The dialog is dismissed before the request starts, so the loading dialog is
                    // the only feedback while it runs.
                    AppUtils.hideKeyboard(activity);
                    dialog.dismiss();
                    // Both spinners carry a placeholder, so one is subtracted. For example, type
                    // position 3 reads exerciseTypes.get(2).
                    String typeId = exerciseTypes.get(spinType.getSelectedItemPosition() - 1).getId();
                    String nameId = exerciseNames.get(spinName.getSelectedItemPosition() - 1).getId();
                    String description = editDesc.getText().toString();
                    // No offset is needed here because weekDays itself contains the placeholder.
                    // Position 2 yields "Tue".
                    String weekDay = weekDays[spinWeekDay.getSelectedItemPosition()];
                    saveExercise(typeId, nameId, description, weekDay);
                }
            }
        });
        dialog.show();
    }

    private void loadExercises() {
        // Every outcome in the callback dismisses this loading dialog, on both the response path
        // and the failure path.
        progressDialog.show();
        String userId = PrefsHelper.getString(activity, PrefsHelper.USER_ID);
        Call<ExerciseResponse> call = RalretoApplication.getApiService().getMemberExercise(userId);
        call.enqueue(new Callback<ExerciseResponse>() {
            @Override
            public void onResponse(Call<ExerciseResponse> call,
                                   Response<ExerciseResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ExerciseResponse exerciseResponse = response.body();
                    // The lists are recreated on any successful HTTP response. If the body has the
                    // error flag set or null data, all seven end up empty.
                    mondayExercises = new ArrayList<>();
                    tuesdayExercises = new ArrayList<>();
                    wednesdayExercises = new ArrayList<>();
                    thursdayExercises = new ArrayList<>();
                    fridayExercises = new ArrayList<>();
                    saturdayExercises = new ArrayList<>();
                    sundayExercises = new ArrayList<>();
                    if (!exerciseResponse.getError() && exerciseResponse.getData()!= null) {
                        for (int i = 0; i < exerciseResponse.getData().size(); i++) {
                            // Days are matched without regard to case against the short labels, so
                            // "mon" lands in Monday. A record whose day matches none of the seven
                            // is dropped.
                            if (exerciseResponse.getData().get(i).getDay().equalsIgnoreCase("Mon")) {
                                mondayExercises.add(exerciseResponse.getData().get(i));
                            } else if (exerciseResponse.getData().get(i).getDay().equalsIgnoreCase("Tue")) {
                                tuesdayExercises.add(exerciseResponse.getData().get(i));
                            } else if (exerciseResponse.getData().get(i).getDay().equalsIgnoreCase("Wed")) {
                                wednesdayExercises.add(exerciseResponse.getData().get(i));
                            } else if (exerciseResponse.getData().get(i).getDay().equalsIgnoreCase("Thu")) {
                                thursdayExercises.add(exerciseResponse.getData().get(i));
                            } else if (exerciseResponse.getData().get(i).getDay().equalsIgnoreCase("Fri")) {
                                fridayExercises.add(exerciseResponse.getData().get(i));
                            } else if (exerciseResponse.getData().get(i).getDay().equalsIgnoreCase("Sat")) {
                                saturdayExercises.add(exerciseResponse.getData().get(i));
                            } else if (exerciseResponse.getData().get(i).getDay().equalsIgnoreCase("Sun")) {
                                sundayExercises.add(exerciseResponse.getData().get(i));
                            }
                        }
                    }
                } else {
                    // On a non-success response or a network failure, the lists from the previous
                    // successful load stay in place.
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<ExerciseResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    /**
     * The categories are fetched again on every press of the add button, so the dialog always
     * shows the server's current types.
     */
    private void loadExerciseTypes() {
        progressDialog.show();
        Call<CategoryListResponse> call = RalretoApplication.getApiService().getAllCategories();
        call.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call,
                                   Response<CategoryListResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    CategoryListResponse typesResponse = response.body();
                    // If the body has the error flag set or no data, the loading dialog closes and
                    // nothing else is shown.
                    if (!typesResponse.getError() && typesResponse.getData() != null) {
                        exerciseTypes = typesResponse.getData();
                        // The array is one slot longer than the category list to hold the
                        // placeholder. Three categories give four entries: "Select Type" followed
                        // by the three names.
                        String[] typeData = new String[typesResponse.getData().size() + 1];
                        typeData[0] = "Select Type";
                        for (int i = 0; i < typesResponse.getData().size(); i++) {
                            typeData[i + 1] = typesResponse.getData().get(i).getName();
                        }
                        showAddExerciseDialog(typeData);
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    /**
     * A save does not insert the record locally. It reloads all exercises, so the day lists match
     * what the server holds.
     */
    private void saveExercise(String typeId, String nameId, String description, String day) {
        progressDialog.show();
        String userId = PrefsHelper.getString(activity, PrefsHelper.USER_ID);
        Call<ImageResponse> call = RalretoApplication.getApiService().addMemberExerciseLog(userId, typeId, nameId, description, day);
        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call,
                                   Response<ImageResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();
                    if (!imageResponse.getError()) {
                        loadExercises();
                    } else AppUtils.showToast(activity, imageResponse.getMessage());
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


    /**
     * Positions 0 to 6 map to Monday through Sunday. Any other value returns without touching the
     * list held by Navigator.
     */
    private void showDayExercises(int position) {
        List<ExerciseResponse.ExerciseRecord> slotList;
        if (position == 0) slotList = mondayExercises;
        else if (position == 1) slotList = tuesdayExercises;
        else if (position == 2) slotList = wednesdayExercises;
        else if (position == 3) slotList = thursdayExercises;
        else if (position == 4) slotList = fridayExercises;
        else if (position == 5) slotList = saturdayExercises;
        else if (position == 6) slotList = sundayExercises;
        else return;
        Navigator.setSlotList(slotList);
    }
}
