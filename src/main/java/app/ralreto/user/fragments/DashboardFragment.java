/*
 * Builds a dashboard screen of six cards above a rotating banner carousel, where each card hands
 * its own fixed screen number to Navigator.showScreen. onCreate runs first and stores the host
 * activity that loadBanners passes to PrefsHelper and ImagePagerAdapter. onCreateView binds the
 * views, wires the cards and then calls loadBanners. loadBanners turns the stored banner JSON into
 * an array of image strings and starts a Timer that rotates the pager. onDestroyView cancels that
 * Timer so it stops touching the pager once the view is gone.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.adapters.ImagePagerAdapter;
import app.ralreto.user.model.Banner;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardFragment extends android.support.v4.app.Fragment {
    private Activity activity;
    private CardView classCard;
    private CardView trackRecordCard;
    private CardView qrCodeCard;
    private CardView dietCard;
    private CardView healthMonitorCard;
    private CardView productsCard;
    private CardView pagerCard;
    private ViewPager bannerPager;
    /**
     * Holds one image string per stored banner, in stored order. Its length is the modulus for the
     * rotation, and it stays null when no banner JSON is stored.
     */
    private String[] bannerImages;
    private TabLayout tabLayout;
    /**
     * Created only when at least one banner exists and null otherwise, which is why onDestroyView
     * checks it.
     */
    private Timer bannerTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_dashboard, container, false);
        pagerCard = view.findViewById(R.id.cardPager);
        classCard = view.findViewById(R.id.cardMyClass);
        trackRecordCard = view.findViewById(R.id.cardMyTrackRecord);
        qrCodeCard = view.findViewById(R.id.cardQRCode);
        dietCard = view.findViewById(R.id.cardMyDiet);
        healthMonitorCard = view.findViewById(R.id.cardHealthMonitor);
        productsCard = view.findViewById(R.id.cardProducts);
        bannerPager = view.findViewById(R.id.bannerPager);
        tabLayout = view.findViewById(R.id.tabMakers);
        // Each card only passes its screen number to Navigator; the numbers run from 14 to 19 in
        // card order.
        classCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(14);
            }
        });
        trackRecordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(15);
            }
        });
        qrCodeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(16);
            }
        });
        dietCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(17);
            }
        });
        healthMonitorCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(18);
            }
        });
        productsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(19);
            }
        });
        loadBanners();
        return view;
    }

    /**
     * Reads the PROMOTIONAL_BANNER preference twice, once to test it for content and once to parse
     * it. An empty value skips both the adapter and the timer but still links the tab indicator to
     * the pager. Any exception, such as malformed JSON, is printed and leaves the carousel as it
     * was.
     */
    private void loadBanners() {
        try {
            if (PrefsHelper.getString(activity, PrefsHelper.PROMOTIONAL_BANNER).length() > 0) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Banner objects rather than plain maps.
                Type type = new TypeToken<ArrayList<Banner>>() {
                }.getType();
                List<Banner> promotionalBanners = new Gson().fromJson(PrefsHelper.getString(activity, PrefsHelper.PROMOTIONAL_BANNER), type);
                if (promotionalBanners.size() > 0) {
                    bannerImages = new String[promotionalBanners.size()];
                    for (int i = 0; i < promotionalBanners.size(); i++) {
                        bannerImages[i] = promotionalBanners.get(i).getImage();
                    }
                    bannerPager.setAdapter(new ImagePagerAdapter(activity, bannerImages));
                    // Advance the banner pager every five seconds on the UI thread
                    TimerTask bannerTimerTask = new TimerTask() {

                        @Override
                        public void run() {
                            // Timer runs the task on its own background thread, so the page change
                            // is handed to the pager's view thread through post.
                            bannerPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Wraps round at the end: with three images and page 2
                                    // showing, (2 + 1) % 3 gives 0, which goes back to the first
                                    // banner.
                                    bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % bannerImages.length);
                                }
                            });
                        }
                    };
                    bannerTimer = new Timer();
                    // The first change comes after five seconds and then repeats every five
                    // seconds until onDestroyView cancels the timer.
                    bannerTimer.schedule(bannerTimerTask, 5000, 5000);
                } else {
                    // An empty list still gets an empty adapter, so the pager shows no pages and
                    // no timer starts.
                    bannerImages = new String[0];
                    bannerPager.setAdapter(new ImagePagerAdapter(activity, bannerImages));
                }
            }
            // Builds one tab indicator per adapter page, and runs even when no banner preference
            // is stored.
            tabLayout.setupWithViewPager(bannerPager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        if (bannerTimer != null) {
            // Stops the timer's background thread, so it no longer posts page changes to a pager
            // whose view has been destroyed.
            bannerTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreate runs before onCreateView, so loadBanners already has a
        // context to use.
        activity = getActivity();
    }
}
