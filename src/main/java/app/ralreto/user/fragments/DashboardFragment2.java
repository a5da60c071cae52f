/*
 * Hosts the navigation drawer and the toolbar, and registers both with Navigator, which then shows
 * the child screens. onCreateView sets up the toolbar, binds the header views, fills the header,
 * wires the menu, and gives Navigator the drawer and the child fragment manager before opening
 * screen 11. The header views and the activity are kept in static fields so that
 * updateProfileHeader can be called without an instance, but it only works after onCreate and
 * bindViews have run. A menu choice closes the drawer and passes a screen number to
 * Navigator.showScreen, except logout, which opens a dialog.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.util.DateFormatter;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.CustomTypefaceSpan;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

public class DashboardFragment2 extends Fragment {

    private DrawerLayout drawerLayout;
    private ImageView menuImage;
    /**
     * Static fields so the static updateProfileHeader can reach them; they are assigned in
     * bindViews.
     */
    private static ImageView profileImage;
    private MyBoldTextView titleText;
    private static MyBoldTextView memberNameText;
    private static MyTextView userEmailText;
    private NavigationView navigationView;
    private View headerView;
    /**
     * Static and assigned in onCreate, so the static header update and the menu listener can use
     * it.
     */
    private static Activity activity;

    private void setupNavigation() {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer is closed first for every item, including logout and any id that no
                // case matches.
                drawerLayout.closeDrawer(Gravity.START);
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        Navigator.showScreen(11);
                        return true;
                    case R.id.nav_my_track_record:
                        Navigator.showScreen(15);
                        return true;
                    case R.id.nav_my_class:
                        Navigator.showScreen(14);
                        return true;
                    case R.id.nav_my_diet:
                        Navigator.showScreen(17);
                        return true;
                    case R.id.nav_qr_code:
                        Navigator.showScreen(16);
                        return true;
                    case R.id.nav_health_monitor:
                        Navigator.showScreen(18);
                        return true;
                    case R.id.nav_products:
                        Navigator.showScreen(19);
                        return true;
                    case R.id.nav_support_and_feedback:
                        Navigator.showScreen(31);
                        return true;
                    case R.id.nav_profile:
                        Navigator.showScreen(32);
                        return true;
                    case R.id.nav_logout:
                        DateFormatter.showLogoutDialog(activity);
                        return true;
                }
                // An id that no case matches still returns true, so the NavigationView shows that
                // item as selected.
                return true;
            }
        });

        // Only the top-level menu items are walked here, and the font is applied once when the
        // drawer is set up.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            applyMenuFont(menu.getItem(i));
        }
    }


    /**
     * The title and icon views given to Navigator here are the ones other screens change in their
     * onCreate. That is why this must run before any child screen is shown.
     */
    private void setupToolbar(View rootView) {
        menuImage = rootView.findViewById(R.id.imgMenu);
        menuImage.setImageResource(R.drawable.ic_menu_1);
        titleText = rootView.findViewById(R.id.txtHeaderTitle);
        titleText.setText(getString(R.string.app_name));
        menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the home screen (11) the menu icon opens the drawer, elsewhere it goes back
                if (Navigator.getCurrentPosition() == 11) {
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    activity.onBackPressed();
                }

            }
        });
        Navigator.setTitleView(titleText);
        Navigator.setImageView(menuImage);
    }


    /**
     * Refreshes the drawer header from preferences: the owner name, email, image URL and gender.
     * It can be called from outside to show profile changes.
     */
    public static void updateProfileHeader() {
        memberNameText.setText(String.format("%s", PrefsHelper.getString(activity,
                PrefsHelper.OWNER_NAME)));
        userEmailText.setText(String.format("%s", PrefsHelper.getString(activity,
                PrefsHelper.EMAIL)));

        // The same gender-based icon goes to both placeholder(...) and error(...).
        com.bumptech.glide.Glide.with(activity).
                load(PrefsHelper.getString(activity, PrefsHelper.IMAGE)).
                placeholder(DateFormatter.getGenderIconRes(PrefsHelper.getString(activity, PrefsHelper.GENDER))).
                error(DateFormatter.getGenderIconRes(PrefsHelper.getString(activity, PrefsHelper.GENDER))).
                dontAnimate().
                into(profileImage);
    }

    private void bindViews(View rootView) {
        drawerLayout = rootView.findViewById(R.id.drawerLayout);
        navigationView = rootView.findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon's own colours instead of tinting them.
        navigationView.setItemIconTintList(null);
        headerView = navigationView.getHeaderView(0);

        memberNameText = headerView.findViewById(R.id.txtMemberName);
        userEmailText = headerView.findViewById(R.id.txtUserEmail);
        profileImage = headerView.findViewById(R.id.img_profile);
    }

    private void applyMenuFont(MenuItem item) {
        // The typeface is loaded from assets again for each item, and the span covers the whole
        // title.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/ClanPro-NarrNews.otf");
        SpannableString title = new SpannableString(item.getTitle());
        title.setSpan(new CustomTypefaceSpan("", font), 0, title.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmnt_dashboard, container, false);
        // Order matters: bindViews must come before updateProfileHeader, which writes into the
        // header views. The toolbar and the fragment manager must be registered before showScreen
        // opens the first child screen.
        setupToolbar(rootView);
        bindViews(rootView);
        updateProfileHeader();
        setupNavigation();
        Navigator.setDrawer(drawerLayout);
        // The child fragment manager is used, so screens are placed inside this fragment's layout.
        Navigator.setFragmentManager(getChildFragmentManager());
        // Start on the home screen
        Navigator.showScreen(11);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }
}
