/*
 * Shows current-affairs sections as tabs over a swipeable pager. The tab list is stored in shared
 * preferences as a serialized list of title, checked flag and position entries, and is seeded from
 * a string-array resource when the stored list is empty. onCreateView loads that list, binds the
 * views, adds a tab for each checked entry and then builds the pager adapter from the tab count
 * and the list. A floating button switches between the pager and a show/hide list built from a
 * fresh copy of the stored list. The static removeTab and addTab rebuild the tabs and adapter, and
 * getPosition moves the pager.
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

import com.weldalin.adapters.CurrenAffairsShowHideFragAdapter;
import com.weldalin.adapters.CurrentAffairsViewPagerAdapter;
import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * The pager, tab layout, tab list and adapter are static so that static removeTab, addTab and
 * getPosition can rebuild or move them. They refer to the views of the most recently
 * created instance while that view exists.
 */
public class CurrentAffairsFragment extends Fragment {
    /**
     * Set in onAttach and cleared in onDetach only while it still matches this fragment's
     * activity, so a newer instance's value is not wiped.
     */
    private static FragmentActivity myContext;
    public static ViewPager view_pager;
    public static TabLayout tab_layout;
    /**
     * Starts empty and is replaced with the resource array on every onCreateView.
     */
    public static String currentAffairsArray[] = {};

    /**
     * Shared by the static rebuild methods; reassigned from preferences in onCreateView and on
     * every floating-button click.
     */
    public static ArrayList<StoreShowHideFragModal> localArrayList;
    public static CurrentAffairsViewPagerAdapter mPagerAdapter;
    private static FragmentManager pagerFragmentManager;
    /**
     * Kept so a rebuild can remove the previous pager listener before adding a new one; otherwise
     * each rebuild would stack another listener on the pager.
     */
    private static ViewPager.OnPageChangeListener tabPageListener;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Utilites utilites;
    RelativeLayout layoutParent;
    ImageView floatActionButton;
    public ListView lst_ShowHideListView;
    CurrenAffairsShowHideFragAdapter showhideAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Activity activity) {
        //getting at correct context for inner fragment
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // The statics may already point at the views of a newer instance, so they are cleared only
        // when the pager still belongs to this view.
        if (getView() != null && view_pager == getView().findViewById(R.id.view_pager)) {
            view_pager = null;
            tab_layout = null;
            mPagerAdapter = null;
            pagerFragmentManager = null;
            tabPageListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Uses the same ownership check as onDestroyView.
        if (myContext == getActivity()) {
            myContext = null;
        }
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_current_affairs, container, false);


        // getInstance is only reached when a FirebaseApp is initialized; otherwise the field stays
        // null and the analytics block below is skipped.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        }


        if (mFirebaseAnalytics != null) {
            //Enable analytics data collection
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            //Sets the minimum engagement time required before starting a session (5s)
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            //Sets the duration of inactivity that terminates the current session.
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);


            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, CurrentAffairsFragment.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CurrentAffairsFragment.class.getName());
            mFirebaseAnalytics.logEvent("CurrentAffairsFragment", bundle);
        }


        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();
        currentAffairsArray = getResources().getStringArray(R.array.currentaffairsarray);
        localArrayList = new ArrayList<StoreShowHideFragModal>();


        try {
            // The default is a serialized empty list, so a missing key yields an empty list. If
            // deserializing throws, the empty list from the line above stays in place and default
            // seeding follows.
            localArrayList = (ArrayList<StoreShowHideFragModal>)
                    ObjectSerializer.deserialize(prefs.getString("currentaffairs_arraylist", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seeding example: a resource array of three titles gives three checked entries with
        // positions 0, 1 and 2. They are saved so the next load finds them.
        if (localArrayList.size() == 0) {
            for (int i = 0; i < currentAffairsArray.length; i++) {
                StoreShowHideFragModal p = new StoreShowHideFragModal();
                p.setTabTitle(currentAffairsArray[i]);
                p.setIsChecked(true);
                p.setTabPosition(i);
                localArrayList.add(p);

            }

            try {
                editor.putString("currentaffairs_arraylist", ObjectSerializer.serialize(localArrayList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit writes synchronously. It runs even if serializing failed, in which case the
            // key is left unset.
            editor.commit();

        } else {
            // Reloads the same stored string, replacing the loaded list with a new copy.
            localArrayList = (ArrayList<StoreShowHideFragModal>)
                    ObjectSerializer.deserialize(prefs.getString("currentaffairs_arraylist", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
        }


        // Must run first, because the tab and adapter setup read the static tab_layout, view_pager
        // and pagerFragmentManager set here.
        setWidgetIDs(rootView);

        setTabsInTabLayout();
        // Runs after the tabs are added, because the adapter takes its page count from
        // tab_layout.getTabCount().
        setViewPagerAdapter();

        layoutParent.setBackgroundColor(getResources().getColor(R.color.white));
        setClickListner();

        return rootView;
    }

    private void setWidgetIDs(View rootView) {
        view_pager = (ViewPager) rootView.findViewById(R.id.view_pager);
        // Uses the child manager, so the pager's pages are nested inside this fragment.
        pagerFragmentManager = getChildFragmentManager();
        tab_layout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        layoutParent = (RelativeLayout) rootView.findViewById(R.id.layoutParent);
        floatActionButton = (ImageView) rootView.findViewById(R.id.floatActionButton);
        lst_ShowHideListView = (ListView) rootView.findViewById(R.id.lst_ShowHideListView);
    }

    private static void setTabsInTabLayout() {
        // Only checked entries become tabs, in list order. For example, A checked, B unchecked and
        // C checked give two tabs, A then C.
        for (int i = 0; i < localArrayList.size(); i++) {
            if (localArrayList.get(i).getIsChecked()) {
                tab_layout.addTab(tab_layout.newTab().setText(localArrayList.get(i).getTabTitle()));
            }
        }
        tab_layout.setTabGravity(tab_layout.GRAVITY_FILL);
        tab_layout.setTabMode(tab_layout.MODE_SCROLLABLE);
    }


    private void setClickListner() {
        floatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing the list shows the pager again and reloads the list from preferences.
                // The tabs themselves are rebuilt only through removeTab or addTab.
                if (lst_ShowHideListView.getVisibility() == View.VISIBLE) {
                    floatActionButton.setImageResource(R.drawable.add_button);
                    view_pager.setVisibility(View.VISIBLE);
                    lst_ShowHideListView.setVisibility(View.GONE);

                    localArrayList = (ArrayList<StoreShowHideFragModal>)
                            ObjectSerializer.deserialize(prefs.getString("currentaffairs_arraylist", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
                } else {
                    view_pager.setVisibility(View.GONE);
                    floatActionButton.setImageResource(R.drawable.min_button);
                    lst_ShowHideListView.setVisibility(View.VISIBLE);

                    localArrayList = (ArrayList<StoreShowHideFragModal>)
                            ObjectSerializer.deserialize(prefs.getString("currentaffairs_arraylist", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));

                    // A new adapter is built each time the list opens, over the copy just loaded.
                    showhideAdapter = new CurrenAffairsShowHideFragAdapter(getActivity(), localArrayList);
                    lst_ShowHideListView.setAdapter(showhideAdapter);

                }
            }
        });
    }

    private static void setViewPagerAdapter() {
        // The page count is fixed at the current tab count, so this adapter must be rebuilt
        // whenever tabs are added or removed.
        mPagerAdapter = new CurrentAffairsViewPagerAdapter
                (pagerFragmentManager, tab_layout.getTabCount(), localArrayList);
        view_pager.setAdapter(mPagerAdapter);

        if (tabPageListener != null) {
            view_pager.removeOnPageChangeListener(tabPageListener);
        }
        // This listener moves the tab selection when the pager is swiped, and the tab listener
        // below moves the pager when a tab is tapped, keeping the two in step.
        tabPageListener = new TabLayout.TabLayoutOnPageChangeListener(tab_layout);
        view_pager.addOnPageChangeListener(tabPageListener);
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


    public static void getPosition(int position) {


        // Scrolls smoothly to the given page index, whose valid range is 0 up to one less than the
        // current tab count. It needs a live view, because view_pager is null once the owning view
        // is destroyed.
        view_pager.setCurrentItem(position, true);

    }

    //Remove Tabs
    public static void removeTab() {
        // Rebuilds from whatever localArrayList holds now, so callers must update it before
        // calling. It needs an existing view, because the statics are null otherwise.
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }

    //ADD Tabs
    public static void addTab() {
        // Performs the same clear, re-add and adapter rebuild as removeTab.
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }
}
