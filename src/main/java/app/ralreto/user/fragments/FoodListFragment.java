/*
 * Lists one weekday's food entries and lets the member edit one of them. On view creation it takes
 * the entry list from Navigator, which FoodFragment.showDayFoods fills before switching screen,
 * and binds it to a FoodAdapter that receives this fragment. startEdit fetches the meal-type tree
 * and opens the add-food dialog prefilled from the entry. A valid submit sends the changes under
 * the entry's ID, then patches the local list and rebinds the adapter instead of refetching.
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
import app.ralreto.user.adapters.FoodAdapter;
import app.ralreto.user.model.CategoryNode;
import app.ralreto.user.model.FoodResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.model.WeightCategoriesResponse;
import app.ralreto.user.model.WeightCategoriesResponse.WeightCategoryGroup;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class FoodListFragment extends Fragment
{
    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * The list object that came from Navigator. updateMeal changes it in place, so any other
     * holder of the same reference sees the edits too.
     */
    private List<FoodResponse.FoodEntry> foodItems;
    private List<WeightCategoryGroup> mealTypes;
    private List<CategoryNode> meals;

    private LoadingDialog loadingDialog;

    /**
     * Index 0 is a placeholder, so positions 1 to 7 line up with the short day tokens stored on
     * entries.
     */
    private String[] dayNames = new String[]{"Select", "Mon", "Tue", "Wed", "Thu", "Fri",
            "Sat", "Sun"};

    public FoodListFragment()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_food_week_list, container, false);

        // Here activity and loadingDialog are set in onCreateView itself, before any use below.
        activity = getActivity();
        loadingDialog = new LoadingDialog(activity);

        recyclerView = view.findViewById(R.id.foodRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // An empty list shows a toast and leaves the recycler without an adapter.
        foodItems = Navigator.getEntryList();
        if(foodItems.size() > 0)
            recyclerView.setAdapter(new FoodAdapter(this, foodItems));
        else
            AppUtils.showToast(activity, getString(R.string.no_food));

        return view;
    }

    /**
     * Public entry point for editing a given entry. It fetches the current meal-type tree so the
     * dialog's type and name choices match the server. On an error flag or null data, no dialog is
     * shown.
     */
    public void startEdit(final FoodResponse.FoodEntry entry)
    {
        loadingDialog.show();
        retrofit2.Call<WeightCategoriesResponse> call = RalretoApplication.getApiService().getAllWeightCategories();
        call.enqueue(new retrofit2.Callback<WeightCategoriesResponse>()
        {
            @Override
            public void onResponse(retrofit2.Call<WeightCategoriesResponse> call, retrofit2.Response<WeightCategoriesResponse> response)
            {
                loadingDialog.dismiss();
                if(response.isSuccessful())
                {
                    WeightCategoriesResponse mealTypesResponse = response.body();
                    if(!mealTypesResponse.getError())
                    {
                        if(mealTypesResponse.getData() != null)
                        {
                            mealTypes = mealTypesResponse.getData();

                            String[] mealTypeArray = new String[mealTypes.size() + 1];
                            mealTypeArray[0] = "Select Type";
                            for(int i = 0; i < mealTypes.size(); i++)
                            {
                                mealTypeArray[i + 1] = mealTypes.get(i).getName();
                            }

                            showEditDialog(mealTypeArray, entry);
                        }
                    }
                }
                else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));

            }

            @Override
            public void onFailure(retrofit2.Call<WeightCategoriesResponse> call, Throwable t)
            {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    /**
     * Reuses the add-food layout, prefilled from the entry. The entry's type field is matched
     * against type-group IDs and its title field against meal-name IDs.
     */
    private void showEditDialog(String[] mealTypeArray, final FoodResponse.FoodEntry entry)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_food);
        dialog.setCancelable(false);

        final Spinner spinType = dialog.findViewById(R.id.spinType);
        final Spinner spinName = dialog.findViewById(R.id.spinName);
        final Spinner spinDay = dialog.findViewById(R.id.spinWeekDay);
        final MyTextView txtTime = dialog.findViewById(R.id.txtTime);
        final MyEditText editDescription = dialog.findViewById(R.id.editFoodDesc);

        ArrayAdapter daysAdapter = new ArrayAdapter(activity,
                android.R.layout.simple_spinner_dropdown_item, dayNames);
        spinDay.setAdapter(daysAdapter);

        ArrayAdapter mealTypeAdapter = new ArrayAdapter(activity,
                android.R.layout.simple_spinner_dropdown_item, mealTypeArray);
        spinType.setAdapter(mealTypeAdapter);
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if(position == 0)
                {
                    spinName.setAdapter(null);
                    return;
                }
                // Rebuilds the name choices for the chosen type, then selects the name whose ID
                // equals the entry's title. If the title is not among this type's meals, the
                // prompt row stays selected.
                meals = FoodListFragment.this.mealTypes.get(position - 1).getSubCategories();
                String[] mealArray = new String[meals.size() + 1];
                mealArray[0] = "Select Name";
                for(int i = 0; i < meals.size(); i++)
                {
                    mealArray[i + 1] = meals.get(i).getName();
                }
                ArrayAdapter mealAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item,
                        mealArray);
                spinName.setAdapter(mealAdapter);
                for(int i = 0; i < meals.size(); i++)
                {
                    if(meals.get(i).getId().equals(entry.getTitle()))
                    {
                        spinName.setSelection(i + 1);
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The type listener is attached before this selection, so choosing the entry's type also
        // builds and preselects the name list. With no matching ID the type spinner stays on its
        // prompt and the name spinner stays empty.
        for(int i = 0; i < mealTypes.size(); i++)
        {
            if(mealTypes.get(i).getId().equals(entry.getType()))
            {
                spinType.setSelection(i + 1);
                break;
            }
        }

        editDescription.setText(entry.getDescription());
        txtTime.setText(entry.getTime());

        // Day matching here is exact and case-sensitive. An entry day such as "mon" finds no match
        // and leaves the spinner on "Select".
        for(int i = 0; i < dayNames.length; i++)
        {
            if(dayNames[i].equals(entry.getDays()))
            {
                spinDay.setSelection(i);
                break;
            }
        }

        txtTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DateUtils.showTimePicker(activity, txtTime, true);
            }
        });

        MyButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
        MyButton btnCancel = dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AppUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(spinType.getSelectedItemPosition() == 0)
                {
                    AppUtils.showToast(activity, "Select Meal Type");
                    return;
                }
                else if(spinName.getSelectedItemPosition() == 0)
                {
                    AppUtils.showToast(activity, "Select Meal Name");
                    return;
                }
                else if(spinDay.getSelectedItemPosition() == 0)
                {
                    AppUtils.showToast(activity, "Select Meal Day");
                    return;
                }
                else if(txtTime.getText().toString().length() == 0)
                {
                    AppUtils.showToast(activity, "Select Meal Time");
                    return;
                }
                else if(editDescription.getText().toString().length() == 0)
                {
                    AppUtils.showToast(activity, "Enter Meal Description");
                    return;
                }

                AppUtils.hideKeyboard(activity);
                dialog.dismiss();
                // The type and meal names are passed along with their IDs, so updateMeal can patch
                // the local entry's display fields without a refetch.
                updateMeal(entry, FoodListFragment.this.mealTypes.get(spinType.getSelectedItemPosition() - 1).getId(),
                        FoodListFragment.this.mealTypes.get(spinType.getSelectedItemPosition() - 1).getName(),
                        FoodListFragment.this.meals.get(spinName.getSelectedItemPosition() - 1).getId(),
                        FoodListFragment.this.meals.get(spinName.getSelectedItemPosition() - 1).getName(),
                        dayNames[spinDay.getSelectedItemPosition()],
                        txtTime.getText().toString(),
                        editDescription.getText().toString());
            }
        });

        dialog.show();
    }

    /**
     * Sends the edit under the entry's existing ID. On success it brings the in-memory day list in
     * line with the edit instead of reloading from the server.
     */
    private void updateMeal(final FoodResponse.FoodEntry entry, final String mealTypeId, final String mealType, final String mealNameId, final String mealName, final String day, final String time, final String description)
    {
        loadingDialog.show();
        retrofit2.Call<ImageResponse> call = RalretoApplication.getApiService().addMemberFood(entry.getId(),
                PrefsHelper.getString(activity, PrefsHelper.USER_ID),
                mealTypeId, mealNameId, day, time, description);
        call.enqueue(new retrofit2.Callback<ImageResponse>()
        {
            @Override
            public void onResponse(retrofit2.Call<ImageResponse> call, retrofit2.Response<ImageResponse> response)
            {
                loadingDialog.dismiss();
                if(response.isSuccessful())
                {
                    ImageResponse imageResponse = response.body();
                    if(!imageResponse.getError())
                    {
                        for(int i = 0; i < foodItems.size(); i++)
                        {
                            FoodResponse.FoodEntry foodEntry = foodItems.get(i);
                            // Entries with the edited ID on the same day get the new values
                            // written in place. If the day changed, for example from "Mon" to
                            // "Wed", the entry is removed, since it no longer belongs to this
                            // day's list.
                            if(foodEntry.getId().equals(entry.getId()) && foodEntry.getDays().equals(day))
                            {
                                foodEntry.setId(entry.getId());
                                foodEntry.setMemberId(entry.getMemberId());
                                foodEntry.setType(mealTypeId);
                                foodEntry.setTypeName(mealType);
                                foodEntry.setTitle(mealNameId);
                                foodEntry.setTitleName(mealName);
                                foodEntry.setTime(time);
                                foodEntry.setDays(day);
                                foodEntry.setDescription(description);
                                foodItems.set(i, foodEntry);
                            }
                            else if(foodEntry.getId().equals(entry.getId()) &&
                                    !foodEntry.getDays().equals(day))
                                foodItems.remove(i);

                        }
                        AppUtils.showToast(activity, "Food Updated Successfully.");
                        // A new adapter is bound, so the recycler redraws from the patched list.
                        recyclerView.setAdapter(new FoodAdapter(FoodListFragment.this, foodItems));
                    }
                    else
                        AppUtils.showToast(activity, imageResponse.getMessage());
                }
                else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(retrofit2.Call<ImageResponse> call, Throwable t)
            {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }
}
