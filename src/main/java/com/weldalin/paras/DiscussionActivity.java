/*
 * Hosts the discussion screen: a two-page ViewPagerDiscussAdapter in a ViewPager linked to a
 * TabLayout, plus an add button that opens AddDiscussPost for a result. Results coming back are
 * sent to the adapter's UpdateDetailsInFragment, chosen by resultCode. currentFragmentTag, which
 * is set from outside through setcurrentFragmentTag, decides whether back clears a filter instead
 * of closing, and whether results with code 300 are applied.
 */
package com.weldalin.paras;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weldalin.adapters.discussion.ViewPagerDiscussAdapter;
import com.weldalin.fragments.discussion.AllPostsFragment;

public class DiscussionActivity extends AppCompatActivity {

    Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    ViewPagerDiscussAdapter viewPagerDiscussAdapter;
    FrameLayout fragment_container;
    Menu menu;
    ImageView floatActionButton_add_post;
    /**
     * Empty until setcurrentFragmentTag is called; while empty, back always finishes and results
     * with code 300 are ignored.
     */
    String currentFragmentTag = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);

        fragmentManager = getSupportFragmentManager();
        setWidgets();
    }

    public void setcurrentFragmentTag(String fragmentTag) {
        currentFragmentTag = fragmentTag;
    }

    private void setWidgets() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar();
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The adapter must be set before setupWithViewPager so that the tabs are built from its
        // pages.
        setupViewPager(viewPager);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        floatActionButton_add_post = (ImageView) findViewById(R.id.floatActionButton_add_post);

        setListeners();

    }

    private void setListeners() {
        floatActionButton_add_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscussionActivity.this,AddDiscussPost.class);


                // Request code 100; onActivityResult dispatches on resultCode only and never reads
                // requestCode.
                startActivityForResult(i,100);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                viewPager.setCurrentItem(position);

                viewPagerDiscussAdapter.getFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 with postSent "true" switches to the first page before forwarding. Code 300 is
        // forwarded only while the all-posts fragment is current. Codes 400 and 200 are always
        // forwarded. A null intent is ignored.
        if (data != null && resultCode == 100) {
            if (data.getStringExtra("postSent").equals("true")){
                viewPager.setCurrentItem(0);
                viewPagerDiscussAdapter.UpdateDetailsInFragment(data, resultCode);
            }

        } else if (data != null && (currentFragmentTag.equals("all_post_fragment") && resultCode == 300)) {
            viewPagerDiscussAdapter.UpdateDetailsInFragment(data, resultCode);
        } else if(data != null && (resultCode == 400)) {

            viewPagerDiscussAdapter.UpdateDetailsInFragment(data,resultCode);
        } else if(data != null && (resultCode == 200)) {
            viewPagerDiscussAdapter.UpdateDetailsInFragment(data,resultCode);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        viewPagerDiscussAdapter = new ViewPagerDiscussAdapter(getSupportFragmentManager(), 2);
        viewPager.setAdapter(viewPagerDiscussAdapter);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line above.
        getSupportActionBar().setTitle("Discuss");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * On the all-posts page with a filter active, the first back press clears the filter and stays
     * on the screen; every other case closes the activity.
     */
    @Override
    public void onBackPressed() {

        if (currentFragmentTag.equals("all_post_fragment")) {
            if (AllPostsFragment.IsFilter) {

                viewPagerDiscussAdapter.RemoveFilterData();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
