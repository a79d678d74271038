/*
 * Builds a tabbed news screen whose tabs come from a list of title entries, each with a checked
 * flag and a position, read from shared preferences as a serialized list and seeded from the
 * newsarray resource when that list is empty. onCreateView finds the views, adds one tab per
 * checked entry, then builds a pager adapter sized to the tab count and links pager and tabs in
 * both directions. The views, the list, the adapter and the child fragment manager sit in static
 * fields, so the static addTab and removeTab can rebuild tabs and adapter without an instance.
 * Those two must run only while a view is live, since onDestroyView nulls the fields. A floating
 * button swaps the pager for a show/hide list read from the same stored list.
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

import com.weldalin.adapters.NewsShowHideFragAdapter;
import com.weldalin.adapters.NewsViewPagerAdapter;
import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The news tabs (Latest News, India, Sports, Business, Entertainment, Technology). The tab choice
 * is kept under "news_array_list"; NewsShowHideFragAdapter calls the static addTab and removeTab.
 */
public class NewsFragment extends Fragment {
    private static FragmentActivity myContext;
    /**
     * Child fragment manager of the fragment whose view is current; the pager adapter is built on
     * it, so the page fragments belong to this fragment rather than to the activity.
     */
    private static FragmentManager pagerFragmentManager;
    public static ViewPager view_pager;
    public static TabLayout tab_layout;
    /**
     * Tab titles from the newsarray resource; empty until onCreateView loads them, and used here
     * to seed the stored list when that list is empty.
     */
    public static String newsArray[] = {};

    /**
     * Entries with title, checked flag and position, in stored order; both tab building and the
     * pager adapter read it, and each deserialize replaces the whole list object.
     */
    public static ArrayList<StoreShowHideFragModal> localArrayList;
    public static NewsViewPagerAdapter mPagerAdapter;
    /**
     * Kept so the previous listener can be removed before a new one is added on each adapter
     * rebuild; otherwise repeated addTab or removeTab calls would stack listeners on the pager.
     */
    private static TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Utilites utilites;
    RelativeLayout layoutParent;
    ImageView floatActionButton;
    public ListView lst_ShowHideListView;
    NewsShowHideFragAdapter showhideAdapter;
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
        // Clears the shared statics only if they still point at this fragment's pager, so
        // destroying an older instance does not wipe the views a newer instance has already set.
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
        // Same guard as in onDestroyView: the static context is dropped only if it still holds
        // this fragment's activity.
        if (myContext == getActivity()) {
            myContext = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        // Analytics is obtained only when a Firebase app is initialized; otherwise the field stays
        // null and the logging below is skipped.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        }

        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, NewsFragment.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, NewsFragment.class.getName());
            mFirebaseAnalytics.logEvent("NewsFragment", bundle);
        }

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();
        newsArray = getResources().getStringArray(R.array.newsarray);
        // Fallback for when deserializing throws, so the size check below still has a list to
        // test.
        localArrayList = new ArrayList<StoreShowHideFragModal>();

        try {
            // When the key is absent the default is a freshly serialized empty list, so a first
            // run deserializes to an empty list and falls into the seeding branch.
            localArrayList = (ArrayList<StoreShowHideFragModal>)
                    ObjectSerializer.deserialize(prefs.getString("news_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing stored yet: one entry per news title, all shown, and the list is stored
        if (localArrayList.size() == 0) {
            for (int i = 0; i < newsArray.length; i++) {
                StoreShowHideFragModal p = new StoreShowHideFragModal();
                p.setTabTitle(newsArray[i]);
                p.setIsChecked(true);
                // Position is the index in newsArray, e.g. the third title gets 2; it is stored
                // with the entry and does not change when earlier titles are hidden.
                p.setTabPosition(i);
                localArrayList.add(p);
            }

            try {
                editor.putString("news_array_list", ObjectSerializer.serialize(localArrayList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit writes synchronously, so the seeded list is stored before the show/hide list
            // can read it.
            editor.commit();
        }

        // The views must be found before the tabs are added, and the tabs must exist before the
        // adapter reads getTabCount.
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

    /**
     * Appends tabs in list order, so with entries A checked, B unchecked and C checked the tabs
     * are A at 0 and C at 1, and tab positions then differ from stored positions. It only appends,
     * so callers clear existing tabs first or tabs would repeat.
     */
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

                // Toggles between the pager and the show/hide list, re-reading the stored list
                if (lst_ShowHideListView.getVisibility() == View.VISIBLE) {
                    floatActionButton.setImageResource(R.drawable.add_button);
                    view_pager.setVisibility(View.VISIBLE);
                    lst_ShowHideListView.setVisibility(View.GONE);

                    try {
                        // Reloads so the in-memory list reflects what the show/hide list stored
                        // while it was open; this branch does not rebuild the tabs.
                        localArrayList = (ArrayList<StoreShowHideFragModal>)
                                ObjectSerializer.deserialize(prefs.getString("news_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view_pager.setVisibility(View.GONE);
                    floatActionButton.setImageResource(R.drawable.min_button);
                    lst_ShowHideListView.setVisibility(View.VISIBLE);

                    try {
                        localArrayList = (ArrayList<StoreShowHideFragModal>)
                                ObjectSerializer.deserialize(prefs.getString("news_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A new adapter over the freshly read list each time the show/hide list is
                    // opened.
                    showhideAdapter = new NewsShowHideFragAdapter(getActivity(), localArrayList);
                    lst_ShowHideListView.setAdapter(showhideAdapter);
                }
            }
        });
    }

    private static void setViewPagerAdapter() {
        // Rebuilt on every call, since the tab count changes when a tab is shown or hidden
        mPagerAdapter = new NewsViewPagerAdapter
                (pagerFragmentManager, tab_layout.getTabCount(), localArrayList);
        view_pager.setAdapter(mPagerAdapter);

        if (pageChangeListener != null) {
            view_pager.removeOnPageChangeListener(pageChangeListener);
        }
        // Pager swipes move the selected tab, and the tab listener below moves the pager on tab
        // taps, which keeps the two in step.
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tab_layout);
        view_pager.addOnPageChangeListener(pageChangeListener);
        // setOnTabSelectedListener replaces the listener set by the previous call, so rebuilding
        // does not stack tab listeners.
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
        // Clears first because setTabsInTabLayout only appends; the adapter is then rebuilt with
        // the new tab count.
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }

    //ADD Tabs
    public static void addTab() {
        // Same steps as removeTab: the whole tab set is rebuilt from localArrayList, so which
        // entry changed does not matter here.
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }
}
