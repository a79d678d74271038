/*
 * Shows a store screen of scrollable tabs over a view pager, where each tab comes from an entry in
 * a list saved as a serialized string in shared preferences under "store_array_list". The first
 * time that saved list is empty, it is filled with one checked entry per title in the store string
 * array and written back. Tabs are added only for checked entries, and the pager adapter is then
 * built from the tab count and the full list. A floating button switches between the pager and a
 * list that shows the entries through StoreShowHideFragAdapter, and the entries are read again
 * from preferences on each switch. The pager, tabs and adapter sit in static fields so the static
 * methods at the end can rebuild or move them; onDestroyView clears those fields only when they
 * still belong to this instance's view.
 */
package com.weldalin.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.weldalin.adapters.StoreShowHideFragAdapter;
import com.weldalin.adapters.StoreViewPagerAdapter;
import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.paras.R;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;
import com.weldalin.views.CustomViewPager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class StoreFragment extends Fragment {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    private static FragmentActivity myContext;
    private static FragmentManager pagerFragmentManager;
    ImageView floatActionButton;
    public ListView lst_ShowHideListView;

    /**
     * The working copy of every tab entry, checked or not, which the static rebuild methods read;
     * each reload from preferences replaces the list object rather than changing it in place.
     */
    public static ArrayList<StoreShowHideFragModal> localArrayList;
    StoreShowHideFragAdapter showhideAdapter;

    /**
     * The default tab titles; a title's index becomes the tab position of the entry seeded from
     * it.
     */
    public static String[] storeArray = new String[]{};

    public static Typeface UbuntuRegular;
    private FirebaseAnalytics mFirebaseAnalytics;
    public static CustomViewPager view_pager;
    public static TabLayout tab_layout;
    public static StoreViewPagerAdapter mPagerAdapter;
    private static TabLayout.TabLayoutOnPageChangeListener pageChangeListener;
    Utilites utilites;
    RelativeLayout layoutParent;

    @Override
    public void onAttach(Activity activity) {
        // The pages belong to this fragment's child fragment manager, which the static
        // setViewPagerAdapter reaches through pagerFragmentManager.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The statics are cleared only when view_pager is still this view's pager, so if a newer
        // instance has already put its own views there, they are left alone.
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
        // This follows the same rule as onDestroyView: myContext is cleared only if it still holds
        // this fragment's activity.
        if (myContext == getActivity()) {
            myContext = null;
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // Obtain the FirebaseAnalytics instance.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5 * 1000);
        mFirebaseAnalytics.setSessionTimeoutDuration(50 * 1000 * 20);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, StoreFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, StoreFragment.class.getName());
        mFirebaseAnalytics.logEvent("StoreFragment", bundle);
        }


        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();


        storeArray = getResources().getStringArray(R.array.storearray);
        localArrayList = new ArrayList<>();
        // Because the default is a serialized empty list, a missing key deserializes to an empty
        // list, so the size check below sees 0 instead of a missing value.
        localArrayList = (ArrayList<StoreShowHideFragModal>) ObjectSerializer.deserialize(prefs.getString("store_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));

        // Seeding example: with three titles, the entries get positions 0, 1 and 2, all are
        // checked, and so all three tabs appear.
        if (localArrayList.size() == 0) {
            for (int i = 0; i < storeArray.length; i++) {
                StoreShowHideFragModal sList = new StoreShowHideFragModal();
                sList.setTabTitle(storeArray[i]);
                sList.setIsChecked(true);
                sList.setTabPosition(i);
                localArrayList.add(sList);
            }
            try {
                editor.putString("store_array_list", ObjectSerializer.serialize(localArrayList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit writes synchronously, so the read-back on the next line already sees the
            // seeded list.
            editor.commit();
            ArrayList<StoreShowHideFragModal> license_local_mactch = (ArrayList<StoreShowHideFragModal>) ObjectSerializer.deserialize(prefs.getString("store_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
            Log.e("===================", "==============================" + license_local_mactch);
        } else {
            localArrayList = (ArrayList<StoreShowHideFragModal>) ObjectSerializer.deserialize(prefs.getString("store_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
        }


        // These steps must run in this order: the widgets are looked up first, then the tabs are
        // added, and then the adapter is built, because the adapter takes
        // tab_layout.getTabCount().
        setWidgetIDs(view);
        setTabsInTabLayout();
        setViewPagerAdapter();
        layoutParent.setBackgroundColor(getResources().getColor(R.color.white));
        setClickListner();
        return view;
    }

    /*----------------------------------------------
        * Setting Widget ID's
         * */
    private void setWidgetIDs(View view) {

        view_pager = (CustomViewPager) view.findViewById(R.id.view_pager);

        // The child fragment manager keeps the pager's pages nested under this fragment rather
        // than under the activity.
        pagerFragmentManager = getChildFragmentManager();
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        layoutParent = (RelativeLayout) view.findViewById(R.id.layoutParent);


        floatActionButton = (ImageView) view.findViewById(R.id.floatActionButton);
        lst_ShowHideListView = (ListView) view.findViewById(R.id.lst_ShowHideListView);
    }

    private static void setTabsInTabLayout() {
        // Only checked entries become tabs. For example, with entries A (checked), B (unchecked)
        // and C (checked), two tabs are shown, A and C, at tab indexes 0 and 1, while the entries
        // keep tab positions 0 and 2.
        for (int i = 0; i < localArrayList.size(); i++) {
            if (localArrayList.get(i).getIsChecked()) {
                tab_layout.addTab(tab_layout.newTab().setText(localArrayList.get(i).getTabTitle()));
            }
        }
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Scrollable mode lets the row of tabs scroll sideways when there are more tabs than fit
        // on the screen.
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void setClickListner() {

        floatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between two states: the pager with the add icon, or the entry
                // list with the minus icon.
                if (lst_ShowHideListView.getVisibility() == View.VISIBLE) {
                    view_pager.setVisibility(View.VISIBLE);
                    lst_ShowHideListView.setVisibility(View.GONE);
                    floatActionButton.setImageResource(R.drawable.add_button);
                    // Closing the list reloads the entries from preferences, so the list then
                    // holds whatever is stored under the key at that moment.
                    localArrayList = (ArrayList<StoreShowHideFragModal>) ObjectSerializer.deserialize(prefs.getString("store_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
                } else {
                    view_pager.setVisibility(View.GONE);
                    lst_ShowHideListView.setVisibility(View.VISIBLE);
                    floatActionButton.setImageResource(R.drawable.min_button);
                    localArrayList = (ArrayList<StoreShowHideFragModal>) ObjectSerializer.deserialize(prefs.getString("store_array_list", ObjectSerializer.serialize(new ArrayList<StoreShowHideFragModal>())));
                    // A new adapter is created each time the list opens, over the list that was
                    // just read.
                    showhideAdapter = new StoreShowHideFragAdapter(getActivity(), localArrayList);
                    lst_ShowHideListView.setAdapter(showhideAdapter);
                }
            }
        });
    }

    private static void setViewPagerAdapter() {
        // The adapter is rebuilt on every call with the current tab count and the current
        // localArrayList.
        mPagerAdapter = new StoreViewPagerAdapter(pagerFragmentManager, tab_layout.getTabCount(), localArrayList);
        view_pager.setAdapter(mPagerAdapter);
        view_pager.setOffscreenPageLimit(1);
        // The earlier page listener is removed before the new one is added, so only one
        // TabLayoutOnPageChangeListener stays on the pager no matter how many times removeTab or
        // addTab run.
        if (pageChangeListener != null) {
            view_pager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tab_layout);
        view_pager.addOnPageChangeListener(pageChangeListener);

        // Selecting a tab moves the pager to the same index; setOnTabSelectedListener replaces any
        // listener set by an earlier rebuild.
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

    /**
     * Scrolls the pager smoothly to the given page index; this needs a live view, since view_pager
     * is null once the view has been destroyed.
     */
    public static void getPosition(int position) {
        view_pager.setCurrentItem(position, true);
    }

    /**
     * removeTab and addTab do the same work: they clear every tab, add the checked entries again
     * from localArrayList, and rebuild the adapter, so callers must update localArrayList first.
     */
    public static void removeTab() {
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }

    public static void addTab() {
        tab_layout.removeAllTabs();
        setTabsInTabLayout();
        setViewPagerAdapter();
    }
}
