/*
 * Builds the pages of a tabbed current-affairs pager from a list of tab settings. The constructor
 * keeps only the entries whose checked flag is set, in their original order. getItem compares the
 * tab title of the entry at the requested page position against eight fixed strings and returns a
 * matching new fragment. The page count comes from the number the caller passes in, not from that
 * filtered list, so the caller must keep the two consistent. Because the class extends
 * FragmentStatePagerAdapter, getItem is asked for a fragment only when the pager needs a fresh
 * instance for a page.
 */
package com.weldalin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.fragments.BusinessEcoAffairsFragment;
import com.weldalin.fragments.EnvironmentAffairsFragment;
import com.weldalin.fragments.InternationAffairsFragment;
import com.weldalin.fragments.LatestAffairsFragment;
import com.weldalin.fragments.MonthlyAffairsFragment;
import com.weldalin.fragments.NationalAffairsFragment;
import com.weldalin.fragments.ScienceTechnologyFragment;
import com.weldalin.fragments.SportsGamesAffairsFragment;

import java.util.ArrayList;

/**
 * Page positions map to checked entries by index: position 0 is the first checked entry, position
 * 1 the second, and so on. The tab order therefore follows the order of the list given to the
 * constructor.
 */
public class CurrentAffairsViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Value reported by getCount. getItem reads storeArray at every position below it, so it must
     * not exceed the number of checked entries or storeArray.get throws IndexOutOfBoundsException.
     */
    int numTab;
    /**
     * Holds only the checked entries and is filled once in the constructor. Flags changed later in
     * the caller's list do not add or drop entries here.
     */
    ArrayList<StoreShowHideFragModal> storeArray=new ArrayList<>();


    /**
     * storeData must not be null because its size is read directly. Its entries are added by
     * reference, not copied, and numtab is stored as given without being checked against the list.
     */
    public CurrentAffairsViewPagerAdapter(FragmentManager fm, int numtab, ArrayList<StoreShowHideFragModal> storeData) {
        super(fm);
        this.numTab = numtab;

        // to filter true status from array storeData
        for (int i=0;i<storeData.size();i++){
            // Example: flags [true, false, true] with titles "Latest Affairs", "National",
            // "Monthly" leave storeArray as [Latest Affairs, Monthly]. Page 1 then becomes a
            // MonthlyAffairsFragment and "National" gets no page.
            if (storeData.get(i).getIsChecked()){
                this.storeArray.add(storeData.get(i));
            }
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Stays null when a title matches none of the eight strings, and null is then returned for
        // that page.
        Fragment fragment = null;
        // Each case from 0 to 7 runs the same title lookup on the entry at that position, so at
        // most eight pages can get a fragment.
        switch (position) {
            case 0:
                // The comparison uses String.equals, so it is exact and case-sensitive;
                // "national", or a title with extra spaces, matches nothing. A null title throws
                // NullPointerException here. A new fragment is created on every call and this
                // adapter caches none.
                if (storeArray.get(0).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(0).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(0).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(0).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(0).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(0).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(0).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(0).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                // Returning inside each case keeps control from falling through into the next
                // case's checks.
                return fragment;

            case 1:
                // Second checked entry, with the same mapping as position 0. Example: with
                // storeArray [National, Sports and Games], this branch yields a
                // SportsGamesAffairsFragment.
                if (storeArray.get(1).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(1).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(1).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(1).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(1).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(1).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(1).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(1).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                return fragment;

            case 2:
                // Third checked entry. If numTab allows a third page but fewer than three entries
                // were checked, getItem(2) throws IndexOutOfBoundsException here.
                if (storeArray.get(2).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(2).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(2).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(2).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(2).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(2).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(2).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(2).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                return fragment;

            case 3:
                // Fourth checked entry, mapped with the same eight title strings.
                if (storeArray.get(3).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(3).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(3).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(3).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(3).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(3).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(3).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(3).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                return fragment;

            case 4:
                // Fifth checked entry. The order of the else-if chain does not change the result,
                // because each title string can match only one branch.
                if (storeArray.get(4).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(4).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(4).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(4).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(4).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(4).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(4).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(4).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                return fragment;

            case 5:
                // Sixth checked entry, mapped the same way as the others.
                if (storeArray.get(5).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(5).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(5).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(5).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(5).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(5).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(5).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(5).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                return fragment;

            case 6:
                // Seventh checked entry, mapped the same way as the others.
                if (storeArray.get(6).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(6).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(6).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(6).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(6).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(6).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(6).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(6).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                return fragment;

            case 7:
                // Eighth checked entry, the last position that can produce a fragment. With eight
                // titles and eight cases, every title gets a page when all of them are checked.
                if (storeArray.get(7).getTabTitle().equals("Latest Affairs")) {
                    fragment = new LatestAffairsFragment();
                } else if (storeArray.get(7).getTabTitle().equals("National")) {
                    fragment = new NationalAffairsFragment();
                } else if (storeArray.get(7).getTabTitle().equals("International")) {
                    fragment = new InternationAffairsFragment();
                } else if (storeArray.get(7).getTabTitle().equals("Environmental")) {
                    fragment = new EnvironmentAffairsFragment();
                } else if (storeArray.get(7).getTabTitle().equals("Sports and Games")) {
                    fragment = new SportsGamesAffairsFragment();
                } else if (storeArray.get(7).getTabTitle().equals("Science and Technology")) {
                    fragment = new ScienceTechnologyFragment();
                } else if (storeArray.get(7).getTabTitle().equals("Business and Economy")) {
                    fragment = new BusinessEcoAffairsFragment();
                } else if (storeArray.get(7).getTabTitle().equals("Monthly")) {
                    fragment = new MonthlyAffairsFragment();
                }
                return fragment;

            // Positions 8 and above give no fragment, however many entries are checked.
            default:
                return null;
        }


    }

    @Override
    public int getCount() {
        // Returns the constructor argument unchanged, not storeArray.size(). A value of 0 gives an
        // empty pager, and getItem is then never called.
        return numTab;
    }
}
