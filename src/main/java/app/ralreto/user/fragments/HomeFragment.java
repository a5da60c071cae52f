/*
 * Hosts a two-page pager ("Gyms Nearby", then "Home") with a tab strip using custom tab views.
 * Each page change updates the shared title and stores the page in Navigator, and onCreateView
 * reopens the stored page, so the choice survives when the fragment is recreated.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.adapters.TabsPagerAdapter;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyBoldTextView;

public class HomeFragment extends Fragment {

    private ViewPager pager;
    private TabLayout tabLayout;
    private Activity activity;

    private void setupAdapter() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        TabsPagerAdapter tabsPagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(tabsPagerAdapter);
        // This creates the tabs from the adapter's pages, so it must run before setupTabs, whose
        // getTabAt(0) and getTabAt(1) need those tabs to exist.
        tabLayout.setupWithViewPager(pager);
    }

    private void setupTabs() {
        MyBoldTextView nearbyTabTextView = (MyBoldTextView) LayoutInflater.from(activity)
                .inflate(R.layout.custom_tab_layout, null);
        nearbyTabTextView.setText("Gyms Nearby");

        tabLayout.getTabAt(0).setCustomView(nearbyTabTextView);

        MyBoldTextView homeTabTextView = (MyBoldTextView) LayoutInflater.from(activity)
                .inflate(R.layout.custom_tab_layout, null);
        homeTabTextView.setText("Home");

        tabLayout.getTabAt(1).setCustomView(homeTabTextView);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_home, container, false);

        pager = parent.findViewById(R.id.homePager);
        tabLayout = parent.findViewById(R.id.tabHome);

        setupAdapter();
        setupTabs();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int pos;
                // Any position other than 0 is treated as the Home page.
                if (position == 0) {
                    Navigator.getTitleView().setText("Gyms Nearby");
                    pos = 0;
                } else {
                    Navigator.getTitleView().setText("Home");
                    pos = 1;
                }
                Navigator.setSelectedPosition(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Reopens the page stored in Navigator by the listener above.
        pager.setCurrentItem(Navigator.getSelectedPosition());

        // The title is set directly here, because selecting the page that is already current does
        // not fire onPageSelected.
        if (Navigator.getSelectedPosition() == 0)
            Navigator.getTitleView().setText("Gyms Nearby");
        return parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Shows the menu icon instead of the back arrow used on the other screens.
        Navigator.getImageView().setImageResource(R.drawable.ic_menu_1);
    }
}
