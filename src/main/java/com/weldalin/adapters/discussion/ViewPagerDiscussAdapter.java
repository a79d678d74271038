/*
 * Hosts the two discussion tabs: index 0 is all posts and index 1 is the user's own posts, titled
 * "ALL POSTS" and "MY POSTS". Each fragment instance the pager creates or restores is recorded by
 * position in registeredFragments. The hosting screen's result handling goes through
 * UpdateDetailsInFragment, which uses that record to reach the live fragment for a given request
 * code.
 */
package com.weldalin.adapters.discussion;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.weldalin.fragments.discussion.AllPostsFragment;
import com.weldalin.fragments.discussion.MyPostsFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerDiscussAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private int numberOfFragments;
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    int position = 0;

    public ViewPagerDiscussAdapter(FragmentManager fm, int numberOfFragments) {
        super(fm);
        this.numberOfFragments = numberOfFragments;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AllPostsFragment();
            case 1:
                return new MyPostsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return numberOfFragments;
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of calling
        // getItem, so the record keeps whichever instance is actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    public void getFragment(int position) {
        this.position = position;
        switch (position) {
            case 0:
                AllPostsFragment allPostsFragment = (AllPostsFragment) registeredFragments.get(position);
                break;
            case 1:
                MyPostsFragment myPostsFragment = (MyPostsFragment) registeredFragments.get(position);
                break;
        }
    }

    /**
     * Code 100 refreshes all posts if that tab exists. Code 200 expects fragmentName and ListPos
     * string extras, as the post adapter sends them, and removes the post at that position from
     * the named tab, e.g. "all_post_fragment" with "4" removes index 4 in tab 0. Code 300 passes
     * the result data to tab 0 and code 400 passes it to tab 1.
     */
    public void UpdateDetailsInFragment(Intent data, int requestcode) {
        if (requestcode == 100){
            AllPostsFragment allPostsFragment = (AllPostsFragment) registeredFragments.get(0);
                if (allPostsFragment != null)
                    allPostsFragment.getPosts();

        } else if (requestcode == 200) {
            String fragmentName = data.getStringExtra("fragmentName");
            String listPos = data.getStringExtra("ListPos");
            if (fragmentName.equals("all_post_fragment")){
                ((AllPostsFragment)registeredFragments.get(0)).DeletePost(Integer.parseInt(listPos));
            }else if (fragmentName.equals("my_post_fragment")){
                ((MyPostsFragment)registeredFragments.get(1)).DeletePost(Integer.parseInt(listPos));
            }
        }
        else if (requestcode == 300){
            ((AllPostsFragment)registeredFragments.get(0)).UpdateDataFromCommentDetailActivity(data);
        } else if (requestcode == 400) {
            ((MyPostsFragment)registeredFragments.get(1)).UpdateDataFromCommentDetailActivity(data);
        }
    }

    /**
     * Resets the all-posts list through setAdapterDiscussion; nothing happens if that tab has not
     * been created yet.
     */
    public void RemoveFilterData() {
        AllPostsFragment frag = (AllPostsFragment) registeredFragments.get(0);
        if (frag != null)
            frag.setAdapterDiscussion();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "ALL POSTS";

            case 1:
                return "MY POSTS";

        }
        return null;
    }
}
