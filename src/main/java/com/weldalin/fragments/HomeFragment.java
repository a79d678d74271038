/*
 * Shows the job-category tabs: a TabLayout and ViewPager built from a list of
 * StoreShowHideFragModal entries, each with a title, a checked flag and a position, kept
 * serialized in preferences under jobs_array_list. On first run that list is built from the
 * jobsarray resource with every entry checked, and saved. onDestroyView and onDetach clear the
 * static fields only while they still belong to this instance. A floating button switches between
 * the pager and a chooser list driven by GovtJShowHideFragmentAdapter.
 */
package com.weldalin.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.weldalin.adapters.GovtJShowHideFragmentAdapter;
import com.weldalin.adapters.JobsPagerAdapter;
import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Home's first tab: the job category tabs. The pager, tab layout and tab list are static so that
 * the chooser adapter can rebuild them through addTab and removeTab.
 */
public class HomeFragment extends Fragment {
    /**
     * Set in onAttach, and cleared in onDetach only when it is still this fragment's activity.
     */
    private static FragmentActivity myContext;
    /**
     * Child fragment manager of the instance whose view is current; each new JobsPagerAdapter is
     * given it.
     */
    private static FragmentManager pagerFragmentManager;
    /**
     * Kept so a rebuild can remove the previous pager listener before adding a new one, leaving
     * one listener on the pager.
     */
    private static ViewPager.OnPageChangeListener pageChangeListener;
    public static ViewPager view_pager;
    public static TabLayout tab_layout;
    /**
     * Category titles from the jobsarray resource; used only when building the first stored list.
     */
    public static String jobsArray[] = {};

    /**
     * Replaced by a fresh deserialized copy in onCreateView and on each button press; the tab and
     * adapter rebuilds read whatever object it holds at that time.
     */
    public static ArrayList<StoreShowHideFragModal> localArrayList;
    public static JobsPagerAdapter mPagerAdapter;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Utilites utilites;
    RelativeLayout layoutParent;
    ImageView floatActionButton;
    public ListView lst_ShowHideListView;
    GovtJShowHideFragmentAdapter showhideAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Activity activity) {
        //getting at correct context for inner fragment
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // Clears the statics only when they still point at this view's pager, so an older
        // instance's teardown can't wipe a newer instance's pager.
        if (root != null && view_pager == root.findViewById(R.id.view_pager)) {
            view_pager = null;
            tab_layout = null;
            mPagerAdapter = null;
            pageChangeListener = null;
            pagerFragmentManager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (myContext == getActivity()) {
            myContext = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        }
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, HomeFragment.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, HomeFragment.class.getName());
            mFirebaseAnalytics.logEvent("HomeFragment", bundle);
        }

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();
        jobsArray = getResources().getStringArray(R.array.jobsarray);
        localArrayList = new ArrayList<StoreShowHideFragModal>();

        try {
            // The default is the serialized empty list, so with nothing stored this yields an
            // empty list; if deserializing throws, the empty list made just above stays.
            localArrayList = (ArrayList<StoreShowHideFragModal>)
                    ObjectSerializer.deserialize(prefs.getString("jobs_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing stored yet: one entry per job category, all shown, and saved
        if (localArrayList.size() == 0) {
            // Each entry's tab position is its index in the resource array, e.g. the third title
            // gets position 2.
            for (int i = 0; i < jobsArray.length; i++) {
                StoreShowHideFragModal p = new StoreShowHideFragModal();
                p.setTabTitle(jobsArray[i]);
                p.setIsChecked(true);
                p.setTabPosition(i);
                localArrayList.add(p);
            }

            try {
                editor.putString("jobs_array_list", ObjectSerializer.serialize(localArrayList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit writes synchronously, so the list is stored before the tabs are built.
            editor.commit();
        }

        // Views first, then tabs, then the adapter that takes the tab count
        setWidgetIDs(rootView);
        setTabsInTabLayout();
        setViewPagerAdapter();

        layoutParent.setBackgroundColor(getResources().getColor(R.color.white));
        setClickListner();

        return rootView;
    }

    private void setWidgetIDs(View rootView) {
        view_pager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerFragmentManager = getChildFragmentManager();
        tab_layout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        layoutParent = (RelativeLayout) rootView.findViewById(R.id.layoutParent);
        floatActionButton = (ImageView) rootView.findViewById(R.id.floatActionButton);
        lst_ShowHideListView = (ListView) rootView.findViewById(R.id.lst_ShowHideListView);
    }

    private static void setTabsInTabLayout() {
        // Only checked entries become tabs
        for (int i = 0; i < localArrayList.size(); i++) {
            if (localArrayList.get(i).getIsChecked()) {
                tab_layout.addTab(tab_layout.newTab().setText(localArrayList.get(i).getTabTitle()));
            }
        }
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void setClickListner() {
        floatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Closing the chooser rereads the stored list but doesn't rebuild the tabs;
                    // that happens only through addTab or removeTab.
                    if (lst_ShowHideListView.getVisibility() == View.VISIBLE) {
                        floatActionButton.setImageResource(R.drawable.add_button);
                        view_pager.setVisibility(View.VISIBLE);
                        lst_ShowHideListView.setVisibility(View.GONE);

                        localArrayList = (ArrayList<StoreShowHideFragModal>)
                                ObjectSerializer.deserialize(prefs.getString("jobs_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
                    } else {
                        view_pager.setVisibility(View.GONE);
                        floatActionButton.setImageResource(R.drawable.min_button);
                        lst_ShowHideListView.setVisibility(View.VISIBLE);

                        // The chooser edits this same list, so addTab and removeTab see its changes
                        localArrayList = (ArrayList<StoreShowHideFragModal>)
                                ObjectSerializer.deserialize(prefs.getString("jobs_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));

                        // A new chooser adapter is made on each open, over the list just read.
                        showhideAdapter = new GovtJShowHideFragmentAdapter(getActivity(), localArrayList);
                        lst_ShowHideListView.setAdapter(showhideAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static void setViewPagerAdapter() {
        // The tab count is passed along with the whole list, checked and unchecked entries alike.
        mPagerAdapter = new JobsPagerAdapter
                (pagerFragmentManager, tab_layout.getTabCount(), localArrayList);
        view_pager.setAdapter(mPagerAdapter);

        // Swiping moves the tab, and picking a tab moves the pager
        if (pageChangeListener != null) {
            view_pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tab_layout);
        view_pager.addOnPageChangeListener(pageChangeListener);
        // setOnTabSelectedListener replaces any earlier listener, so repeated rebuilds leave just
        // one.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //Remove Tabs
    public static void removeTab() {
        // Clears all tabs and rebuilds tabs and adapter from the current localArrayList; this uses
        // the static views directly, so an instance's view must exist when it is called.
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }

    //ADD Tabs
    public static void addTab() {
        // The same rebuild as removeTab.
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }
}
