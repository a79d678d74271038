/*
 * Supplies one fragment per checked job category to a tabbed ViewPager. The constructor copies
 * only the StoreShowHideFragModal entries whose isChecked is true into storeArray, keeping their
 * order. getItem reads the entry at the requested position and picks a fragment class by an exact
 * match on its tab title. The page count is the number given to the constructor, not the size of
 * storeArray, so the two must agree for every position the pager asks for. Filtering happens only
 * once, so later flag changes take effect only through a new adapter.
 */
package com.weldalin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.fragments.BankJobsFragment;
import com.weldalin.fragments.DefenceJobsFragment;
import com.weldalin.fragments.EngineeringJobsFragment;
import com.weldalin.fragments.GovtJobsFragment;
import com.weldalin.fragments.RailwaysJobFragment;
import com.weldalin.fragments.SSCJobsFragment;
import com.weldalin.fragments.StateJobsFragment;
import com.weldalin.fragments.TeachingJobsFragment;

import java.util.ArrayList;

public class JobsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count reported by getCount. getItem indexes storeArray with every position below this
     * count, so the count must not exceed the number of checked entries, or storeArray.get throws
     * IndexOutOfBoundsException.
     */
    int mNumOfTabs;

    /**
     * Checked entries in their original order; pager position N maps to the N-th checked entry.
     * The list holds the same modal objects as the caller's list, not copies.
     */
    ArrayList<StoreShowHideFragModal> storeArray=new ArrayList<>();
    /**
     * ary must be non-null, and each entry's flag is read once here. NumOfTabs is stored as given,
     * without a check against the filtered size.
     */
    public JobsPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<StoreShowHideFragModal> ary) {
        super(fm);
        mNumOfTabs=NumOfTabs;
        // Example: for Govt. Jobs (checked), Bank Jobs (unchecked), SSC Jobs (checked), storeArray
        // becomes Govt. Jobs, SSC Jobs, so position 1 shows SSC Jobs. An empty or all-unchecked
        // list leaves storeArray empty.
        for (int i=0;i<ary.size();i++)
        {
            if (ary.get(i).getIsChecked())
            {
                storeArray.add(ary.get(i));
            }
        }
    }

    /**
     * FragmentStatePagerAdapter calls this whenever it needs a page that has no saved fragment,
     * and each call builds a new instance. The result is null for a position of eight or more, or
     * for a title matching none of the eight category strings. The match uses equals, so case,
     * spacing and the dot in "Govt. Jobs" must be exact.
     */
    @Override
    public Fragment getItem(int index)
    {

        // Every case runs the same eight-way title check on storeArray at its own index; only
        // positions zero to seven are handled.
        switch (index)
        {
            // Position 0 reads the first checked entry; in the example above it returns
            // GovtJobsFragment.
            case 0 :
                // A null tab title throws NullPointerException here, since equals is called on the
                // title itself.
                if (storeArray.get(0).getTabTitle().equals("Govt. Jobs"))
                {
                    // Each match builds a fragment through its no-argument constructor, with no
                    // arguments bundle attached.
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(0).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(0).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(0).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(0).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(0).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(0).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(0).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                // No title matched, so break falls through to the final return null.
                break;
            // Position 1 reads the second checked entry; in the example above, SSC Jobs gives
            // SSCJobsFragment.
            case 1 :
                if (storeArray.get(1).getTabTitle().equals("Govt. Jobs"))
                {
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(1).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(1).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(1).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(1).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(1).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(1).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(1).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                break;
            // Position 2 reads the third checked entry; for checked titles Bank Jobs, Railway
            // Jobs, Teaching Jobs it returns TeachingJobsFragment.
            case 2 :
                if (storeArray.get(2).getTabTitle().equals("Govt. Jobs"))
                {
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(2).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(2).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(2).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(2).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(2).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(2).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(2).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                break;
            // Position 3 reads the fourth checked entry, so at least four entries must be checked
            // for this case to run without an exception.
            case 3 :
                if (storeArray.get(3).getTabTitle().equals("Govt. Jobs"))
                {
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(3).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(3).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(3).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(3).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(3).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(3).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(3).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                break;
            // Position 4 reads the fifth checked entry; if Defence Jobs is fifth in the caller's
            // order, DefenceJobsFragment is returned.
            case 4 :
                if (storeArray.get(4).getTabTitle().equals("Govt. Jobs"))
                {
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(4).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(4).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(4).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(4).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(4).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(4).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(4).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                break;
            // Position 5 reads the sixth checked entry; a title such as "Govt Jobs" without the
            // dot matches nothing and yields null.
            case 5 :
                if (storeArray.get(5).getTabTitle().equals("Govt. Jobs"))
                {
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(5).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(5).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(5).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(5).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(5).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(5).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(5).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                break;
            // Position 6 reads the seventh checked entry and follows the same title rules.
            case 6 :
                if (storeArray.get(6).getTabTitle().equals("Govt. Jobs"))
                {
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(6).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(6).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(6).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(6).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(6).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(6).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(6).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                break;
            // Position 7 is the last handled case. It reads the eighth checked entry, which is the
            // final one in the caller's order when all eight categories are checked.
            case 7 :
                if (storeArray.get(7).getTabTitle().equals("Govt. Jobs"))
                {
                    return  new GovtJobsFragment();
                }
                else if (storeArray.get(7).getTabTitle().equals("Engineering Jobs"))
                {
                    return new EngineeringJobsFragment();
                }
                else if (storeArray.get(7).getTabTitle().equals("Bank Jobs"))
                {
                    return new BankJobsFragment();
                }
                else if (storeArray.get(7).getTabTitle().equals("Railway Jobs"))
                {
                    return new RailwaysJobFragment();
                }
                else if (storeArray.get(7).getTabTitle().equals("Defence Jobs"))
                {
                    return new DefenceJobsFragment();
                }
                else if (storeArray.get(7).getTabTitle().equals("SSC Jobs"))
                {
                    return new SSCJobsFragment();
                }
                else if (storeArray.get(7).getTabTitle().equals("Teaching Jobs"))
                {
                    return new TeachingJobsFragment();
                }
                else if (storeArray.get(7).getTabTitle().equals("State Jobs"))
                {
                    return new StateJobsFragment();
                }
                break;
            // Positions above seven return null directly, whatever storeArray holds.
            default:
                return null;
        }

        // Reached only through a break after an unmatched title.
        return null;
    }




    /**
     * Returns the constructor's count, not storeArray.size(). The pager requests exactly this many
     * positions from getItem.
     */
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
