/*
 * Fills a ListView with the labels of R.array.nav_drawer_labels. On a tap it closes the drawer,
 * then either hands positions 0 to 3 to the registered FragmentDrawerListener or starts the screen
 * found at that position minus 4 in the screens table. The activity must call setUp after its
 * layout is set, since only setUp supplies the drawer layout and the container view that the tap
 * handler closes. Taps made before setUp still route but close nothing. setUp also builds the
 * toolbar toggle, which asks the activity to redraw its options menu whenever the drawer opens or
 * closes.
 */
package com.weldalin.paras;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Navigation drawer of HomeActivity. Positions 0 to 3 are Home's four tabs and go to the
 * listener; the other entries open their own screens.
 */
public class FragmentDrawer extends Fragment {

    private ListView drawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Receives the tab positions. It stays null until setDrawerListener is called, and until then
     * taps on the four tabs do nothing.
     */
    private FragmentDrawerListener drawerListener;
    private String[] titles;

    // Screens of the entries after the four tabs, in the order of R.array.nav_drawer_labels
    private static final Class[] screens = new Class[]{
            BankLogicAndFormulas.class,
            InterviewTricksActivity.class,
            OldPaperActivity.class,
            AllIndiaTestSeriesActivity.class,
            MyMockTests.class,
            MyEbooks.class,
            MyfavoriteTestActivity.class,
            DiscussionActivity.class,
            NotificationActivity.class,
            Add_To_CartActivity.class,
            SendFeedbackActivity.class,
            U_ChangePasswordActivity.class};

    /**
     * Fragments need an empty public constructor so the framework can recreate them.
     */
    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        titles = getResources().getStringArray(R.array.nav_drawer_labels);

        drawerList = (ListView) layout.findViewById(R.id.drawerList);
        // Row i shows titles[i], so the tapped position indexes the same label array that the
        // screens table follows.
        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_drawer_row, titles));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both fields stay null until setUp has run. The drawer is closed before the tap
                // is handled so it is shut when the next screen appears.
                if (mDrawerLayout != null)
                    mDrawerLayout.closeDrawer(containerView);

                // Example: position 2 is the third tab and goes to the listener; position 5 opens
                // screens[1], InterviewTricksActivity.
                if (position < 4) {
                    if (drawerListener != null)
                        drawerListener.onDrawerItemSelected(view, position);
                } else {
                    startActivity(new Intent(getActivity(), screens[position - 4]));
                }
            }
        });
        return layout;
    }

    /**
     * Called by the activity once its layout is set: ties the drawer to the toolbar's menu icon.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // The toggle draws the menu icon on the toolbar and opens or closes the drawer when that
        // icon is tapped. The two strings are its accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Rebuilds the activity's options menu so the menu can reflect whether the drawer
                // is open.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };

        // Registering the toggle lets its icon follow the drawer's slide and its open or closed
        // state.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the layout pass, when the drawer's restored state
        // is known.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * Implemented by the activity that shows the four tabs, so it can switch to the tapped one.
     */
    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }
}
