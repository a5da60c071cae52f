/*
 * Shows the exercise records handed over through Navigator.getSlotList() in a RecyclerView backed
 * by ExerciseAdapter, which receives this fragment. openEditExercise fetches the categories and
 * then opens the shared add-exercise dialog, prefilled with the record's type, name, description
 * and day. A valid submit sends the update with the record's id. It then patches the shown list in
 * place: the record is updated when its day is unchanged and removed when it moved to another day.
 * The category fields must be filled by openEditExercise before the dialog reads them.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.ExerciseAdapter;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExerciseWeekFragment extends Fragment {

    private Activity activity;
    private RecyclerView exerciseRecycler;
    /**
     * Read in onCreateView and modified in place by updateExercise after a successful edit.
     */
    private List<ExerciseResponse.ExerciseRecord> exercises;
    /**
     * These are the same labels as in ExerciseFragment, so a record's stored day string can be
     * found here and preselected.
     */
    private String[] weekDays = {"Select", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private List<CategoryItem> exerciseNames;
    private LoadingDialog progressDialog;
    /**
     * Set in the openEditExercise callback. showEditExerciseDialog and its listeners rely on it
     * being filled before the dialog is built.
     */
    private List<CategoryListResponse.CategoryGroup> exerciseTypes;


    public ExerciseWeekFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exercise_week_list, container, false);
        exerciseRecycler = view.findViewById(R.id.exerciseRecycler);
        exerciseRecycler.setLayoutManager(new LinearLayoutManager(activity));
        exercises = Navigator.getSlotList();
        // With an empty list no adapter is attached, and only the "no exercise" toast appears.
        if (exercises.size() > 0) {
            ExerciseAdapter exerciseAdapter = new ExerciseAdapter(this, exercises);
            exerciseRecycler.setAdapter(exerciseAdapter);
        } else
            AppUtils.showToast(activity, getString(R.string.no_exercise_found));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);
    }

    /**
     * Entry point for editing a record. It fetches the categories, builds type labels behind a
     * "Select Type" placeholder, and opens the dialog only when the body has no error flag and
     * carries data.
     */
    public void openEditExercise(final ExerciseResponse.ExerciseRecord exercise) {
        progressDialog.show();
        Call<CategoryListResponse> call = RalretoApplication.getApiService().getAllCategories();
        call.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call,
                                   Response<CategoryListResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    CategoryListResponse typesResponse = response.body();
                    if (!typesResponse.getError() && typesResponse.getData() != null) {
                        exerciseTypes = typesResponse.getData();
                        String[] exerciseTypeData =
                                new String[typesResponse.getData().size() + 1];
                        exerciseTypeData[0] = "Select Type";
                        for (int i = 0; i < typesResponse.getData().size(); i++) {
                            exerciseTypeData[i + 1] = typesResponse.getData().get(i).getName();
                        }
                        showEditExerciseDialog(exerciseTypeData, exercise);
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
     * This dialog reuses the add-exercise layout. The caller passes type labels whose index 0 is a
     * placeholder and whose later indices follow exerciseTypes.
     */
    private void showEditExerciseDialog(String[] exercises,
                                        final ExerciseResponse.ExerciseRecord exercise) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_exercise);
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
                // Besides filling the name spinner, this preselects the subcategory whose id
                // equals the record's title. A match at index 2 selects position 3. If the new
                // type has no matching id, the spinner stays on "Select Name".
                if (position != 0) {
                    exerciseNames = exerciseTypes.get(position - 1).getSubCategories();
                    String[] exerciseNamesData = new String[exerciseNames.size() + 1];
                    exerciseNamesData[0] = "Select Name";
                    for (int i = 0; i < exerciseNames.size(); i++) {
                        exerciseNamesData[i + 1] = exerciseNames.get(i).getName();
                    }
                    spinName.setAdapter(new ArrayAdapter<>(activity, android.R.layout
                            .simple_spinner_dropdown_item, exerciseNamesData));
                    for (int i = 0; i < exerciseNames.size(); i++) {
                        if (exerciseNames.get(i).getId().equals(exercise.getTitle())) {
                            spinName.setSelection(i + 1);
                            break;
                        }
                    }
                } else spinName.setAdapter(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Types are matched by id against the record's type, with a plus-one offset for the
        // placeholder. Changing the selection fires the listener above, which fills the name
        // spinner and preselects the name. If no type matches, the spinner stays on the
        // placeholder.
        for (int i = 0; i < exerciseTypes.size(); i++) {
            if (exerciseTypes.get(i).getId().equals(exercise.getType())) {
                spinType.setSelection(i + 1);
                break;
            }
        }
        // The description is prefilled, so submitting unchanged text still passes the empty check.
        editDesc.setText(exercise.getExerciseDescription());

        // The match is exact and case-sensitive, unlike the equalsIgnoreCase sort in
        // ExerciseFragment. A stored "Wed" selects index 3, while "wed" leaves the spinner on
        // "Select".
        for (int i = 0; i < weekDays.length; i++) {
            if (weekDays[i].equals(exercise.getDay())) {
                spinWeekDay.setSelection(i);
                break;
            }
        }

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
                // These are the same ordered checks as the add dialog. The first failure shows a
                // toast and keeps the dialog open.
                if (spinType.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(activity, "Select Exercise Type");
                } else if (spinName.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(activity, "Select Exercise Name");
                } else if (editDesc.getText().toString().length() == 0) {
                    AppUtils.showToast(activity, "Enter Exercise Description");
                } else if (spinWeekDay.getSelectedItemPosition() == 0) {
                    AppUtils.showToast(activity, "Select Exercise Day");
                } else {
                    AppUtils.hideKeyboard(activity);
                    dialog.dismiss();
                    // Both the ids and the display names are read, because the ids go to the
                    // server and the names patch the local record so the list can redraw without
                    // another fetch.
                    String typeId = exerciseTypes.get(spinType.getSelectedItemPosition() -
                            1).getId();
                    String typeName = exerciseTypes.get(spinType.getSelectedItemPosition() -
                            1).getName();
                    String nameId = exerciseNames.get(spinName.getSelectedItemPosition() -
                            1).getId();
                    String titleName = exerciseNames.get(spinName.getSelectedItemPosition() -
                            1).getName();
                    String description = editDesc.getText().toString();
                    String weekDay = weekDays[spinWeekDay.getSelectedItemPosition()];
                    updateExercise(exercise, typeId, typeName, nameId, titleName, description,
                            weekDay);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the record's id first, so the call updates that record. On success it reconciles the
     * shown list from the values submitted, not from a fresh server response.
     */
    private void updateExercise(final ExerciseResponse.ExerciseRecord exercise, final String typeId,
                                final String typeName, final String nameId, final String titleName,
                                final String description, final String weekDay) {
        progressDialog.show();
        String userId = PrefsHelper.getString(activity, PrefsHelper.USER_ID);
        Call<ImageResponse> call = RalretoApplication.getApiService().addMemberExercise(exercise.getId(),
                userId, typeId, nameId, description, weekDay);
        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call,
                                   Response<ImageResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();
                    if (!imageResponse.getError()) {
                        // Records are matched by id. When the new day equals the record's day, its
                        // fields are overwritten. When the day changed, the record is removed,
                        // since it no longer belongs to this day's list. For example, moving a Mon
                        // record to Tue drops it from the Monday screen.
                        for (int i = 0; i < exercises.size(); i++) {
                            ExerciseResponse.ExerciseRecord exerciseRecord = exercises.get(i);
                            if (exerciseRecord.getId().equals(exercise.getId())
                                    && exerciseRecord.getDay().equals(weekDay)) {
                                // The id and member id are written back unchanged, and only the
                                // remaining fields take the submitted values.
                                exerciseRecord.setId(exercise.getId());
                                exerciseRecord.setMemberId(exercise.getMemberId());
                                exerciseRecord.setType(typeId);
                                exerciseRecord.setTypeName(typeName);
                                exerciseRecord.setTitle(nameId);
                                exerciseRecord.setTitleName(titleName);
                                exerciseRecord.setExerciseDescription(description);
                                exerciseRecord.setDay(weekDay);
                                exercises.set(i, exerciseRecord);
                            } else if (exerciseRecord.getId().equals(exercise.getId()) && !exerciseRecord.getDay().equals(weekDay))
                                exercises.remove(i);
                        }
                        // A fresh adapter is attached so the RecyclerView redraws from the patched
                        // list.
                        ExerciseAdapter exerciseAdapter = new ExerciseAdapter(ExerciseWeekFragment.this, exercises);
                        exerciseRecycler.setAdapter(exerciseAdapter);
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
}
