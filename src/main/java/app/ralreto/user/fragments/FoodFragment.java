/*
 * Shows the member's weekly food log as a seven-day list and lets the member add a new entry
 * through a dialog. loadFoods fetches every entry for the stored user ID and sorts them into one
 * list per weekday. Tapping a day passes that day's list to Navigator and switches screen. The add
 * button first fetches the meal-type tree, then opens a dialog of cascading spinners. A valid
 * submit calls addMeal, which reloads the whole log on success so the day lists match the server.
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

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are shared between the network callbacks and the dialog listeners, all of which run
 * on the main thread.
 */
public class FoodFragment extends Fragment
{
    private Activity activity;
    private ListView weekList;
    private MyButton addButton;
    /**
     * One bucket per weekday, replaced together on each successful loadFoods response. Until the
     * first response arrives they are null.
     */
    private List<FoodResponse.FoodEntry>
            mondayItems,
            tuesdayItems,
            wednesdayItems,
            thursdayItems,
            fridayItems,
            saturdayItems,
            sundayItems;

    /**
     * Meal-type groups from the last successful loadMealTypes call. Spinner position p (p > 0) in
     * the type spinner maps to mealTypes.get(p - 1).
     */
    private List<WeightCategoryGroup> mealTypes;
    /**
     * Subcategories of the type currently chosen in the add dialog. They are set by the type
     * spinner listener and read by the submit handler, so name spinner position p maps to
     * meals.get(p - 1).
     */
    private List<CategoryNode> meals;

    /**
     * Index 0 is a placeholder, so spinner positions 1 to 7 line up with these tokens. The chosen
     * token is sent to the server as the day, and loadFoods matches entries on the same tokens.
     */
    private String[] shortDayNames = new String[]{"Select", "Mon", "Tue", "Wed", "Thu", "Fri",
            "Sat", "Sun"};

    /**
     * Rows of the week list. Position 0 is Monday, which is the ordering that showDayFoods relies
     * on.
     */
    private String[] dayNames = new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
            "Saturday", "Sunday"};

    private LoadingDialog loadingDialog;


    public FoodFragment()
    {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_food, container, false);

        addButton = view.findViewById(R.id.btnAddFood);
        weekList = view.findViewById(R.id.weekList);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadMealTypes();
            }
        });

        // The adapter and loadFoods below both read activity and loadingDialog, which this class
        // assigns only in onCreate(Bundle).
        ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.li_week, R.id.txtWeekName,
                dayNames);
        // The adapter shows the fixed day names, not food data, so the list can be bound before
        // loadFoods returns.
        weekList.setAdapter(adapter);
        weekList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The day list is handed to Navigator before the screen switch, so the next screen
                // can read it as soon as it is created.
                showDayFoods(position);
                Navigator.showScreen(45);
            }
        });

        // The log is fetched again every time the view is created, so returning to this screen
        // refreshes the buckets.
        loadFoods();

        return view;
    }

    /**
     * Fragment lifecycle calls onCreate before onCreateView, so activity and loadingDialog are set
     * before the view code uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        loadingDialog = new LoadingDialog(activity);

        // Resets the shared title bar text and the back icon for this screen.
        Navigator.getTitleView().setText(getString(R.string.food));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    /**
     * Fetches the meal-type tree fresh for every add, so the dialog always offers current server
     * data. The loading dialog is dismissed on every outcome.
     */
    private void loadMealTypes()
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
                    // When the body's error flag is set or its data is null, the dialog is not
                    // opened and no toast is shown.
                    if(!mealTypesResponse.getError())
                    {
                        if(mealTypesResponse.getData() != null)
                        {
                            mealTypes = mealTypesResponse.getData();

                            // Slot 0 holds a prompt, and slot i + 1 holds the name of
                            // mealTypes[i]. With two types A and B the array is ["Select Type",
                            // "A", "B"].
                            String[] mealTypeArray = new String[mealTypes.size() + 1];
                            mealTypeArray[0] = "Select Type";
                            for(int i = 0; i < mealTypes.size(); i++)
                            {
                                mealTypeArray[i + 1] = mealTypes.get(i).getName();
                            }

                            showAddDialog(mealTypeArray);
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
     * The parameter holds display names and shadows the field of the same name, so the listeners
     * use FoodFragment.this.mealTypes to reach the group objects.
     */
    private void showAddDialog(String[] mealTypes)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_food);
        // The dialog can only be closed through Cancel or a valid Submit.
        dialog.setCancelable(false);

        final Spinner spinType = dialog.findViewById(R.id.spinType);
        final Spinner spinName = dialog.findViewById(R.id.spinName);
        final Spinner spinDay = dialog.findViewById(R.id.spinWeekDay);
        final MyTextView txtTime = dialog.findViewById(R.id.txtTime);
        final MyEditText editDescription = dialog.findViewById(R.id.editFoodDesc);

        ArrayAdapter daysAdapter = new ArrayAdapter(activity,
                android.R.layout.simple_spinner_dropdown_item, shortDayNames);
        spinDay.setAdapter(daysAdapter);

        ArrayAdapter mealTypeAdapter = new ArrayAdapter(activity,
                android.R.layout.simple_spinner_dropdown_item, mealTypes);

        spinType.setAdapter(mealTypeAdapter);
        spinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The prompt row clears the name spinner, so a stale name list from the previous
                // type cannot be submitted.
                if(position == 0)
                {
                    spinName.setAdapter(null);
                    return;
                }
                // Position 2 in the example above gives mealTypes.get(1), which is type B, and its
                // subcategories become the name choices.
                meals = FoodFragment.this.mealTypes.get(position - 1).getSubCategories();
                String[] mealArray = new String[meals.size() + 1];
                mealArray[0] = "Select Name";
                for(int i = 0; i < meals.size(); i++)
                {
                    mealArray[i + 1] = meals.get(i).getName();
                }
                ArrayAdapter mealAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item,
                        mealArray);
                spinName.setAdapter(mealAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picked time is written into txtTime, and the submit check and addMeal read
                // it from there.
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
                // Checks run in field order and stop at the first failure, so only one toast
                // appears. A position of 0 means a prompt row is still selected.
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
                // Each spinner position is shifted back by one to skip its prompt. If type
                // position 1 and name position 3 are chosen, the IDs come from mealTypes[0] and
                // meals[2]. The day is sent as the short token itself, for example "Wed" for
                // position 3.
                addMeal(FoodFragment.this.mealTypes.get(spinType.getSelectedItemPosition() - 1).getId(),
                        FoodFragment.this.meals.get(spinName.getSelectedItemPosition() - 1).getId(),
                        shortDayNames[spinDay.getSelectedItemPosition()],
                        txtTime.getText().toString(),
                        editDescription.getText().toString());
            }
        });

        dialog.show();
    }

    /**
     * Posts the new entry under the user ID stored in PrefsHelper. The server reply carries only
     * an error flag and a message.
     */
    private void addMeal(String mealTypeId, String mealNameId, String day, String time, String description)
    {
        loadingDialog.show();
        retrofit2.Call<ImageResponse> call = RalretoApplication.getApiService().addMemberFoodLog(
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
                    if(imageResponse.getError())
                        AppUtils.showToast(activity, imageResponse.getMessage());
                    else
                    {
                        // Rather than inserting the entry locally, the full log is refetched so
                        // the new entry lands in the correct day bucket.
                        loadFoods();
                        AppUtils.showToast(activity, "Food Added Successfully");
                    }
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

    /**
     * Rebuilds all seven day buckets from the server's list for the stored user ID.
     */
    private void loadFoods()
    {
        loadingDialog.show();
        retrofit2.Call<FoodResponse> call = RalretoApplication.getApiService().getMemberFood(
                PrefsHelper.getString(activity, PrefsHelper.USER_ID));
        call.enqueue(new retrofit2.Callback<FoodResponse>()
        {
            @Override
            public void onResponse(retrofit2.Call<FoodResponse> call, retrofit2.Response<FoodResponse> response)
            {
                loadingDialog.dismiss();
                if(response.isSuccessful())
                {
                    FoodResponse foodResponse = response.body();
                    // The buckets are reset before the error flag is checked. A successful HTTP
                    // reply with the error flag set therefore leaves every day empty.
                    mondayItems = new ArrayList<>();
                    tuesdayItems = new ArrayList<>();
                    wednesdayItems = new ArrayList<>();
                    thursdayItems = new ArrayList<>();
                    fridayItems = new ArrayList<>();
                    saturdayItems = new ArrayList<>();
                    sundayItems = new ArrayList<>();

                    if(!foodResponse.getError())
                    {
                        if(foodResponse.getData() != null)
                        {
                            for(int i = 0; i < foodResponse.getData().size(); i++)
                            {
                                // Days are matched case-insensitively against the short tokens, so
                                // "MON" and "mon" both go to Monday. An entry whose day matches no
                                // token is left out of all buckets.
                                if(foodResponse.getData().get(i).getDays().equalsIgnoreCase("Mon"))
                                    mondayItems.add(foodResponse.getData().get(i));
                                else if(foodResponse.getData().get(i).getDays().equalsIgnoreCase("Tue"))
                                    tuesdayItems.add(foodResponse.getData().get(i));
                                else if(foodResponse.getData().get(i).getDays().equalsIgnoreCase("Wed"))
                                    wednesdayItems.add(foodResponse.getData().get(i));
                                else if(foodResponse.getData().get(i).getDays().equalsIgnoreCase("Thu"))
                                    thursdayItems.add(foodResponse.getData().get(i));
                                else if(foodResponse.getData().get(i).getDays().equalsIgnoreCase("Fri"))
                                    fridayItems.add(foodResponse.getData().get(i));
                                else if(foodResponse.getData().get(i).getDays().equalsIgnoreCase("Sat"))
                                    saturdayItems.add(foodResponse.getData().get(i));
                                else if(foodResponse.getData().get(i).getDays().equalsIgnoreCase("Sun"))
                                    sundayItems.add(foodResponse.getData().get(i));
                            }
                        }
                    }
                }
                else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(retrofit2.Call<FoodResponse> call, Throwable t)
            {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    private int selectedPosition = 0;

    /**
     * Maps a week-list row to its bucket, using the same 0 = Monday order as dayNames. Any
     * position outside 0 to 6 returns without touching Navigator.
     */
    private void showDayFoods(int position)
    {
        List<FoodResponse.FoodEntry> foodItems = null;
        if(position == 0)
            foodItems = mondayItems;
        else if(position == 1)
            foodItems = tuesdayItems;
        else if(position == 2)
            foodItems = wednesdayItems;
        else if(position == 3)
            foodItems = thursdayItems;
        else if(position == 4)
            foodItems = fridayItems;
        else if(position == 5)
            foodItems = saturdayItems;
        else if(position == 6)
            foodItems = sundayItems;
        else
            return;

        // The list reference itself is passed on, so it reflects whatever the last loadFoods
        // response put into that bucket.
        Navigator.setEntryList(foodItems);
    }

}
