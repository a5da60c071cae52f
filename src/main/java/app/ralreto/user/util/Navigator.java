/*
 * Keeps navigation state in static fields and swaps screens with fragment transactions.
 * showFragment places positions 8, 9, 10 and 12 into main_frame through the main fragment manager.
 * showScreen places positions 11 and 13 to 51 into content_frame through the other manager. Both
 * methods record the shown screen in currentPosition, which their same-position checks read, and
 * in currentFragment. Each manager must be set before the method that uses it is called. Six
 * positions reuse an instance from fragmentCache, and the rest get a new fragment on every visit.
 * The remaining fields are plain slots for objects handed in and read back through the accessors.
 */
package app.ralreto.user.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.fragments.AddProteinFragment;
import app.ralreto.user.fragments.AppSupportFragment;
import app.ralreto.user.fragments.AttendanceFragment;
import app.ralreto.user.fragments.BloodPressureFragment;
import app.ralreto.user.fragments.DashboardFragment2;
import app.ralreto.user.fragments.ExerciseDetailsFragment;
import app.ralreto.user.fragments.ExerciseDetailsFragment2;
import app.ralreto.user.fragments.ExerciseFragment;
import app.ralreto.user.fragments.ExerciseWeekFragment;
import app.ralreto.user.fragments.FeesPaidFragment;
import app.ralreto.user.fragments.FoodFragment;
import app.ralreto.user.fragments.FoodListFragment;
import app.ralreto.user.fragments.GymDetailFragment;
import app.ralreto.user.fragments.GymListFragment;
import app.ralreto.user.fragments.GymYogaListFragment;
import app.ralreto.user.fragments.HealthMonitorFragment;
import app.ralreto.user.fragments.HelpAndSupportFragment;
import app.ralreto.user.fragments.HelpSupportFragment;
import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.LoginFragment;
import app.ralreto.user.fragments.MyActivityFragment;
import app.ralreto.user.fragments.MyClassFragment;
import app.ralreto.user.fragments.MyDietFragment;
import app.ralreto.user.fragments.MyPlanFragment;
import app.ralreto.user.fragments.MyTrackRecordFragment;
import app.ralreto.user.fragments.NotificationsFragment;
import app.ralreto.user.fragments.ProfileFragment;
import app.ralreto.user.fragments.ProteinFragment;
import app.ralreto.user.fragments.QrCodeFragment;
import app.ralreto.user.fragments.RegisterFragment;
import app.ralreto.user.fragments.SleepFragment;
import app.ralreto.user.fragments.SplashFragment;
import app.ralreto.user.fragments.TargetFragment;
import app.ralreto.user.fragments.UpdateProfileFragment;
import app.ralreto.user.fragments.WaterFragment;
import app.ralreto.user.fragments.WeightFragment;
import app.ralreto.user.fragments.WeightGainFragment;
import app.ralreto.user.fragments.WeightGainFragment2;
import app.ralreto.user.fragments.WeightLoseFragment;
import app.ralreto.user.fragments.WeightLossFragment;
import app.ralreto.user.fragments.YogaExerciseFragment;
import app.ralreto.user.fragments.YogaListFragment;
import app.ralreto.user.model.CategoryItem;
import app.ralreto.user.model.CategoryNode;
import app.ralreto.user.model.ExerciseResponse;
import app.ralreto.user.model.FoodResponse;
import app.ralreto.user.model.GymSearchResponse;
import app.ralreto.user.views.MyBoldTextView;

import java.util.List;

public class Navigator {
    /**
     * Set by both show methods to the fragment they place. Nothing in this class clears it.
     */
    private static Fragment currentFragment;
    private static DrawerLayout drawer;
    /**
     * Manager for main_frame, used only by showFragment. It stays null until
     * setMainFragmentManager is called.
     */
    private static FragmentManager mainFragmentManager = null;
    /**
     * Manager for content_frame, used only by showScreen. While it is null, showScreen throws a
     * NullPointerException.
     */
    private static FragmentManager fragmentManager = null;
    /**
     * currentPosition is the last screen placed by either method and is what every same-position
     * check compares against. It starts at 0, which no case uses, so the first request for any
     * position goes through. selectedPosition is only stored and returned by its accessors.
     */
    private static int currentPosition = 0, selectedPosition = 0;
    /**
     * These fields hold the view and data objects passed to the setters and return them unchanged
     * from the getters. No method here reads them otherwise.
     */
    private static ImageView imageView;
    private static List<CategoryNode> itemList;
    private static CategoryNode itemModel;
    private static List<CategoryItem> recordList;
    private static CategoryItem categoryItem;
    private static List<FoodResponse.FoodEntry> entryList;
    private static GymSearchResponse.GymProfile gym;
    private static MyBoldTextView titleView;
    private static List<ExerciseResponse.ExerciseRecord> slotList;
    /**
     * Position-keyed store of reused fragments, filled by showScreen for positions 15, 18, 19, 31,
     * 34 and 35. This class only adds entries and never removes them.
     */
    public static SparseArray<Fragment> fragmentCache = new SparseArray<>();

    /**
     * Places a full-window screen in main_frame: 8 splash, 9 login, 10 register, 12 dashboard. Any
     * other position leaves fragment null, and nothing happens.
     */
    public static void showFragment(int pos) {

        Fragment fragment = null;
        switch (pos) {
            // Position 8 has no same-position check, so selecting it again replaces the screen
            // with a new SplashFragment.
            case 8:
                fragment = new SplashFragment();
                break;
            // Positions 9, 10 and 12 are skipped when already current, so selecting the same
            // screen twice does not rebuild it.
            case 9:
                if (getCurrentPosition() != 9)
                    fragment = new LoginFragment();
                break;
            case 10:
                if (getCurrentPosition() != 10)
                    fragment = new RegisterFragment();
                break;
            case 12:
                if (getCurrentPosition() != 12)
                    fragment = new DashboardFragment2();
                break;

        }
        if (fragment != null) {
            try {
                // The position and current fragment are recorded once the transaction is
                // committed, so they stay as they were if it throws. The exception, including one
                // from a null main fragment manager, is logged and not rethrown.
                FragmentTransaction ft = getMainFragmentManager().beginTransaction();
                // replace takes out whatever fragment main_frame holds before adding the new one.
                // commit only schedules the change.
                ft.replace(R.id.main_frame, fragment);
                // No addToBackStack call is made, so the system back action does not return to the
                // replaced screen.
                ft.commit();
                setCurrentPosition(pos);
                setCurrentFragment(fragment);
            } catch (Exception e) {
                AppUtils.log("OPEN FRAGMENT", "::  " + e.getMessage());
            }
        }
    }

    // Some screens keep one cached instance in fragmentCache
    public static void showScreen(int pos) {
        // Picks a fragment for positions 11 and 13 to 51. The fragment stays null for the current
        // position or any position outside that range, and then nothing changes.
        Fragment fragment = null;
        switch (pos) {
            case 11:
                if (getCurrentPosition() != 11)
                    fragment = new HomeFragment();
                break;
            case 13:
                if (getCurrentPosition() != 13)
                    fragment = new GymDetailFragment();
                break;
            case 14:
                if (getCurrentPosition() != 14)
                    fragment = new MyClassFragment();
                break;
            case 15:
                if (getCurrentPosition() != 15){
                    // A cached instance is reused, so its own fields survive between visits. The
                    // first visit creates it and stores it under the same key.
                    Fragment trackRecordFragment = fragmentCache.get(15);
                    if (trackRecordFragment != null)
                        fragment = trackRecordFragment;
                    else{
                        fragment = new MyTrackRecordFragment();
                        fragmentCache.put(15, fragment);
                    }
                }
                break;
            case 16:
                if (getCurrentPosition() != 16)
                    fragment = new QrCodeFragment();
                break;
            case 17:
                if (getCurrentPosition() != 17)
                    fragment = new MyDietFragment();
                break;
            case 18:
                if (getCurrentPosition() != 18){
                    // Same reuse as position 15, keyed by 18.
                    Fragment healthMonitorFragment = fragmentCache.get(18);
                    if (healthMonitorFragment != null) {
                        fragment = healthMonitorFragment;
                    }else {
                        fragment = new HealthMonitorFragment();
                        fragmentCache.put(18, fragment);
                    }
                }
                break;
            case 19:
                if (getCurrentPosition() != 19){
                    // Same reuse as position 15, keyed by 19.
                    Fragment notificationsFragment = fragmentCache.get(19);
                    if (notificationsFragment != null) {
                        fragment = notificationsFragment;
                    }else {
                        fragment = new NotificationsFragment();
                        fragmentCache.put(19, fragment);
                    }
                }
                break;
            case 20:
                if (getCurrentPosition() != 20)
                    fragment = new AttendanceFragment();
                break;
            case 21:
                if (getCurrentPosition() != 21)
                    fragment = new TargetFragment();
                break;
            case 22:
                if (getCurrentPosition() != 22)
                    fragment = new FeesPaidFragment();
                break;
            case 23:
                if (getCurrentPosition() != 23)
                    fragment = new ExerciseFragment();
                break;
            case 24:
                if (getCurrentPosition() != 24)
                    fragment = new SleepFragment();
                break;
            case 25:
                if (getCurrentPosition() != 25)
                    fragment = new FoodFragment();
                break;
            case 26:
                if (getCurrentPosition() != 26)
                    fragment = new WeightFragment();
                break;
            case 27:
                if (getCurrentPosition() != 27)
                    fragment = new WaterFragment();
                break;
            case 28:
                if (getCurrentPosition() != 28)
                    fragment = new BloodPressureFragment();
                break;
            case 29:
                if (getCurrentPosition() != 29)
                    fragment = new ProteinFragment();
                break;
            case 30:
                if (getCurrentPosition() != 30)
                    fragment = new AddProteinFragment();
                break;
            case 31:
                if (getCurrentPosition() != 31){
                    // Same reuse as position 15, keyed by 31. Positions 34 and 35 below follow the
                    // same pattern.
                    Fragment helpAndSupportFragment = fragmentCache.get(31);
                    if (helpAndSupportFragment != null) {
                        fragment = helpAndSupportFragment;
                    }else {
                        fragment = new HelpAndSupportFragment();
                        fragmentCache.put(31, fragment);
                    }
                }
                break;
            case 32:
                if (getCurrentPosition() != 32)
                    fragment = new ProfileFragment();
                break;
            case 33:
                if (getCurrentPosition() != 33)
                    fragment = new UpdateProfileFragment();
                break;
            case 34:
                if (getCurrentPosition() != 34){
                    Fragment appSupportFragment = fragmentCache.get(34);
                    if (appSupportFragment != null) {
                        fragment = appSupportFragment;
                    }else {
                        fragment = new AppSupportFragment();
                        fragmentCache.put(34, fragment);
                    }
                }
                break;
            case 35:
                if (getCurrentPosition() != 35){
                    Fragment helpSupportFragment = fragmentCache.get(35);
                    if (helpSupportFragment != null) {
                        fragment = helpSupportFragment;
                    }else {
                        fragment = new HelpSupportFragment();
                        fragmentCache.put(35, fragment);
                    }
                }
                break;
            case 36:
                if (getCurrentPosition() != 36)
                    fragment = new MyActivityFragment();
                break;
            case 37:
                if (getCurrentPosition() != 37)
                    fragment = new MyPlanFragment();
                break;
            case 38:
                if (getCurrentPosition() != 38)
                    fragment = new GymYogaListFragment();
                break;
            case 39:
                if (getCurrentPosition() != 39)
                    fragment = new YogaExerciseFragment();
                break;
            case 40:
                if (getCurrentPosition() != 40)
                    fragment = new ExerciseWeekFragment();
                break;
            case 41:
                if (getCurrentPosition() != 41)
                    fragment = new GymListFragment();
                break;
            case 42:
                if (getCurrentPosition() != 42)
                    fragment = new YogaListFragment();
                break;
            case 43:
                // Positions 43 and 44 both show ExerciseDetailsFragment2. Because the positions
                // differ, moving from one to the other still builds a new instance.
                if (getCurrentPosition() != 43)
                    fragment = new ExerciseDetailsFragment2();
                break;
            case 44:
                if (getCurrentPosition() != 44)
                    fragment = new ExerciseDetailsFragment2();
                break;
            case 45:
                if (getCurrentPosition() != 45)
                    fragment = new FoodListFragment();
                break;
            case 46:
                if (getCurrentPosition() != 46)
                    fragment = new WeightGainFragment2();
                break;
            case 47:
                if (getCurrentPosition() != 47)
                    fragment = new WeightGainFragment();
                break;
            case 48:
                if (getCurrentPosition() != 48)
                    fragment = new WeightLossFragment();
                break;
            case 49:
                if (getCurrentPosition() != 49)
                    fragment = new WeightLoseFragment();
                break;
            case 50:
                // Positions 50 and 51 both show ExerciseDetailsFragment, and moving between them
                // builds a new instance.
                if (getCurrentPosition() != 50)
                    fragment = new ExerciseDetailsFragment();
                break;
            case 51:
                if (getCurrentPosition() != 51)
                    fragment = new ExerciseDetailsFragment();
                break;

        }
        // As in showFragment, the position and the current fragment change only with a new
        // fragment, so they stay those of the screen that is shown. There is no try/catch here, so
        // a null fragment manager or a failing transaction throws to the caller.
        if (fragment != null) {
            // The position and fragment are recorded before the transaction starts. If
            // beginTransaction or commit throws, they already name the requested screen.
            setCurrentPosition(pos);
            setCurrentFragment(fragment);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            // As in showFragment, nothing is added to the back stack.
            ft.commit();
        }
    }

    /**
     * Changes only the stored reference; no transaction is made.
     */
    public static void setCurrentFragment(Fragment fragment) {
        Navigator.currentFragment = fragment;
    }

    /**
     * Returns null until a fragment has been set by a show method or by setCurrentFragment.
     */
    public static Fragment getCurrentFragment() {
        return currentFragment;
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Changing the position by hand also changes which request is skipped. After
     * setCurrentPosition(15), showScreen(15) does nothing, and after any other value it places
     * that screen again.
     */
    public static void setCurrentPosition(int position) {
        Navigator.currentPosition = position;
    }

    /**
     * Must be called before showFragment. The manager is read on each call, so a later call
     * switches the manager for later transactions.
     */
    public static void setMainFragmentManager(FragmentManager mainFragmentManager) {
        Navigator.mainFragmentManager = mainFragmentManager;
    }

    /**
     * Must be called before showScreen, which reads this manager on each call without a null
     * check.
     */
    public static void setFragmentManager(FragmentManager fragmentManager) {
        Navigator.fragmentManager = fragmentManager;
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stored only; neither show method reads it.
     */
    public static void setSelectedPosition(int selectedPosition) {
        Navigator.selectedPosition = selectedPosition;
    }

    /**
     * Null until setMainFragmentManager is called.
     */
    public static FragmentManager getMainFragmentManager() {
        return mainFragmentManager;
    }

    /**
     * Null until setFragmentManager is called.
     */
    public static FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public static ImageView getImageView() {
        return imageView;
    }

    public static void setImageView(ImageView imageView) {
        Navigator.imageView = imageView;
    }

    public static void setItemModel(CategoryNode itemModel) {
        Navigator.itemModel = itemModel;
    }

    /**
     * Stores the list reference itself, so later changes the caller makes to that list are seen
     * through getEntryList.
     */
    public static void setEntryList(List<FoodResponse.FoodEntry> entryList) {
        Navigator.entryList = entryList;
    }

    /**
     * Like setEntryList, keeps the caller's list object rather than a copy.
     */
    public static void setItemList(List<CategoryNode> itemList) {
        Navigator.itemList = itemList;
    }

    public static CategoryNode getItemModel() {
        return itemModel;
    }

    public static List<FoodResponse.FoodEntry> getEntryList() {
        return entryList;
    }

    public static List<CategoryNode> getItemList() {
        return itemList;
    }

    /**
     * Holds one gym profile at a time; a new call replaces the previous one.
     */
    public static void setGym(GymSearchResponse.GymProfile gym) {
        Navigator.gym = gym;
    }

    public static GymSearchResponse.GymProfile getGym() {
        return gym;
    }

    /**
     * Keeps the caller's list object, as the other list setters do.
     */
    public static void setRecordList(List<CategoryItem> recordList) {
        Navigator.recordList = recordList;
    }

    public static void setCategoryItem(CategoryItem categoryItem) {
        Navigator.categoryItem = categoryItem;
    }

    public static List<CategoryItem> getRecordList() {
        return recordList;
    }

    public static CategoryItem getCategoryItem() {
        return categoryItem;
    }

    public static MyBoldTextView getTitleView() {
        return titleView;
    }

    public static void setTitleView(MyBoldTextView titleView) {
        Navigator.titleView = titleView;
    }

    public static List<ExerciseResponse.ExerciseRecord> getSlotList() {
        return slotList;
    }

    /**
     * Keeps the caller's list object, so getSlotList returns that same list.
     */
    public static void setSlotList(List<ExerciseResponse.ExerciseRecord> slotList) {
        Navigator.slotList = slotList;
    }

    public static DrawerLayout getDrawer() {
        return drawer;
    }

    /**
     * Holds the drawer for code that reads getDrawer; neither show method opens or closes it.
     */
    public static void setDrawer(DrawerLayout drawer) {
        Navigator.drawer = drawer;
    }
}
