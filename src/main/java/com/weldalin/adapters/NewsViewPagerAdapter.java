/*
 * Supplies the fragments of a news ViewPager, one page per news category that has been checked.
 * The constructor keeps only the checked StoreShowHideFragModal entries, in their original order.
 * getItem maps the tab title at the requested position to one of six category fragment classes.
 * The page count is not taken from that list but from the numOfTabs argument, so it must not
 * exceed the number of checked entries. FragmentStatePagerAdapter calls getItem when a page needs
 * a new fragment, and it may destroy off-screen pages after saving their state.
 */
package com.weldalin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weldalin.beans.StoreShowHideFragModal;
import com.weldalin.fragments.BusinessNewsFragment;
import com.weldalin.fragments.EntertainmentNewsFragment;
import com.weldalin.fragments.IndiaNewsFragment;
import com.weldalin.fragments.LatestNewsFragment;
import com.weldalin.fragments.SportsNewsFragment;
import com.weldalin.fragments.TechnologyNewsFragment;

import java.util.ArrayList;

public class NewsViewPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * Returned unchanged by getCount and set only in the constructor, so a changed selection needs
     * a new adapter.
     */
    int numTab;
    /**
     * Filled only by the constructor with the checked entries; pager position n reads element n of
     * this list.
     */
    ArrayList<StoreShowHideFragModal> newsArrayList=new ArrayList<>();
    public NewsViewPagerAdapter(FragmentManager fm, int numOfTabs, ArrayList<StoreShowHideFragModal> showArrayList)
    {
        super(fm);

        this.numTab = numOfTabs;

        // Example: Latest News (checked), India (unchecked) and Sports (checked) give [Latest
        // News, Sports], so page 0 is Latest News and page 1 is Sports.
        for(int i=0;i<showArrayList.size();i++)
        {
            if (showArrayList.get(i).getIsChecked()){
                newsArrayList.add(showArrayList.get(i));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {

        // Each case compares the title at that position with six fixed strings using exact,
        // case-sensitive equals. A title that matches none leaves the fragment null, and that null
        // is returned.
        switch (position){

            // The first checked category; with no checked entries this index throws
            // IndexOutOfBoundsException.
            case 0:
                Fragment fragment=null;
                if(newsArrayList.get(0).getTabTitle().equals("Latest News")){
                    fragment=new LatestNewsFragment();
                }
                else if(newsArrayList.get(0).getTabTitle().equals("India")){
                    fragment=new IndiaNewsFragment();
                }
                else if(newsArrayList.get(0).getTabTitle().equals("Sports")){
                    fragment=new SportsNewsFragment();
                }
                else if(newsArrayList.get(0).getTabTitle().equals("Business")){
                    fragment=new BusinessNewsFragment();
                }
                else if(newsArrayList.get(0).getTabTitle().equals("Entertainment")){
                    fragment=new EntertainmentNewsFragment();
                }
                else if(newsArrayList.get(0).getTabTitle().equals("Technology")){
                    fragment=new TechnologyNewsFragment();
                }
                return fragment;

            // Same title mapping for the second checked entry, so at least two entries must be
            // checked to reach it.
            case 1:
                Fragment fragment1=null;
                if(newsArrayList.get(1).getTabTitle().equals("Latest News")){
                    fragment1=new LatestNewsFragment();
                }
                else if(newsArrayList.get(1).getTabTitle().equals("India")){
                    fragment1=new IndiaNewsFragment();
                }
                else if(newsArrayList.get(1).getTabTitle().equals("Sports")){
                    fragment1=new SportsNewsFragment();
                }
                else if(newsArrayList.get(1).getTabTitle().equals("Business")){
                    fragment1=new BusinessNewsFragment();
                }
                else if(newsArrayList.get(1).getTabTitle().equals("Entertainment")){
                    fragment1=new EntertainmentNewsFragment();
                }
                else if(newsArrayList.get(1).getTabTitle().equals("Technology")){
                    fragment1=new TechnologyNewsFragment();
                }
                return fragment1;
            // Same mapping for the third checked entry; at least three must be checked.
            case 2:
                Fragment fragment2=null;
                if(newsArrayList.get(2).getTabTitle().equals("Latest News")){
                    fragment2=new LatestNewsFragment();
                }
                else if(newsArrayList.get(2).getTabTitle().equals("India")){
                    fragment2=new IndiaNewsFragment();
                }
                else if(newsArrayList.get(2).getTabTitle().equals("Sports")){
                    fragment2=new SportsNewsFragment();
                }
                else if(newsArrayList.get(2).getTabTitle().equals("Business")){
                    fragment2=new BusinessNewsFragment();
                }
                else if(newsArrayList.get(2).getTabTitle().equals("Entertainment")){
                    fragment2=new EntertainmentNewsFragment();
                }
                else if(newsArrayList.get(2).getTabTitle().equals("Technology")){
                    fragment2=new TechnologyNewsFragment();
                }
                return fragment2;

            // Same mapping for the fourth checked entry; at least four must be checked.
            case 3:
                Fragment fragment3=null;
                if(newsArrayList.get(3).getTabTitle().equals("Latest News")){
                    fragment3=new LatestNewsFragment();
                }
                else if(newsArrayList.get(3).getTabTitle().equals("India")){
                    fragment3=new IndiaNewsFragment();
                }
                else if(newsArrayList.get(3).getTabTitle().equals("Sports")){
                    fragment3=new SportsNewsFragment();
                }
                else if(newsArrayList.get(3).getTabTitle().equals("Business")){
                    fragment3=new BusinessNewsFragment();
                }
                else if(newsArrayList.get(3).getTabTitle().equals("Entertainment")){
                    fragment3=new EntertainmentNewsFragment();
                }
                else if(newsArrayList.get(3).getTabTitle().equals("Technology")){
                    fragment3=new TechnologyNewsFragment();
                }
                return fragment3;

            // Same mapping for the fifth checked entry; at least five must be checked.
            case 4:
                Fragment fragment4=null;
                if(newsArrayList.get(4).getTabTitle().equals("Latest News")){
                    fragment4=new LatestNewsFragment();
                }
                else if(newsArrayList.get(4).getTabTitle().equals("India")){
                    fragment4=new IndiaNewsFragment();
                }
                else if(newsArrayList.get(4).getTabTitle().equals("Sports")){
                    fragment4=new SportsNewsFragment();
                }
                else if(newsArrayList.get(4).getTabTitle().equals("Business")){
                    fragment4=new BusinessNewsFragment();
                }
                else if(newsArrayList.get(4).getTabTitle().equals("Entertainment")){
                    fragment4=new EntertainmentNewsFragment();
                }
                else if(newsArrayList.get(4).getTabTitle().equals("Technology")){
                    fragment4=new TechnologyNewsFragment();
                }
                return fragment4;

            // The sixth and last handled position, matching the six category titles, so no more
            // than six pages can resolve to fragments.
            case 5:
                Fragment fragment5=null;
                if(newsArrayList.get(5).getTabTitle().equals("Latest News")){
                    fragment5=new LatestNewsFragment();
                }
                else if(newsArrayList.get(5).getTabTitle().equals("India")){
                    fragment5=new IndiaNewsFragment();
                }
                else if(newsArrayList.get(5).getTabTitle().equals("Sports")){
                    fragment5=new SportsNewsFragment();
                }
                else if(newsArrayList.get(5).getTabTitle().equals("Business")){
                    fragment5=new BusinessNewsFragment();
                }
                else if(newsArrayList.get(5).getTabTitle().equals("Entertainment")){
                    fragment5=new EntertainmentNewsFragment();
                }
                else if(newsArrayList.get(5).getTabTitle().equals("Technology")){
                    fragment5=new TechnologyNewsFragment();
                }
                return fragment5;
        }

        // Reached for any position above 5, which produces no fragment.
        return null;
    }


    @Override
    public int getCount() {
        // The pager asks for pages 0 to numTab - 1. For example, a numTab of 3 calls getItem with
        // 0, 1 and 2, and each needs a checked entry at that index.
        return numTab;
    }


}
