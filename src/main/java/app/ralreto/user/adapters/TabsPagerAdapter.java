/*
 * Supplies the two pages of a ViewPager. Page 0 is a NearbyGymsFragment and page 1 a
 * DashboardFragment. Being a FragmentStatePagerAdapter, it lets the fragment manager save and
 * remove fragments that go out of range, and getItem builds a new instance whenever a page is
 * needed again.
 */
package app.ralreto.user.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.ralreto.user.fragments.DashboardFragment;
import app.ralreto.user.fragments.NearbyGymsFragment;

public class TabsPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    public TabsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        // Because getCount returns 2, the default branch only serves index 1. Any index other than
        // 0 would also give the dashboard.
        switch (i){
            case 0 : return new NearbyGymsFragment();
            default: return new DashboardFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
