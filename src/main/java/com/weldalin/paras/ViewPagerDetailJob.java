/*
 * Shows posts one per swipeable page, each with its title and its HTML content. onCreate picks the
 * list to page through: first a list passed in the intent bundle, then a shared DataCollection
 * list chosen by the toolbar title. It keeps that list only if the entry at pos has the title the
 * caller sent; otherwise it builds a one-post list from the title and content extras. The pager
 * adapter reads jobsArrayList, so the list must be settled before setAdapter. When the screen was
 * opened from a notification, back also brings HomeActivity forward.
 */
package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.beans.JobsModal;
import com.weldalin.data_collection.DataCollection;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Detail pager of the job and current-affairs rows. It pages through the list the caller shows:
 * the one passed in "BUNDLE", else the shared list named by "TitleBarTitle", starting at "pos".
 * If that list does not hold the tapped post at "pos", only the post of the extras is shown.
 */
public class ViewPagerDetailJob extends AppCompatActivity {

    private Context context = this;
    private Toolbar toolbar;
    private ImageView imgCancel;
    private TextView txtToolbar;
    private ViewPager viewPagerDetailJob;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Backs the pager. After onCreate it is never null, and pos indexes an entry in it.
     */
    private ArrayList<JobsModal> jobsArrayList;
    /**
     * Read only by getCallerList, for the category lists.
     */
    DataCollection singleton = DataCollection.getInstance();

    /**
     * Overwritten from the extras in onCreate; PostTitle and ContentDetails serve both the title
     * check and the one-post fallback.
     */
    public String TitleBarTitle = "", PostTitle = "", ContentDetails = "";
    public int pos = 0;
    public boolean isNoti = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_detail_job);

        TitleBarTitle = getIntent().getStringExtra("TitleBarTitle");
        PostTitle = getIntent().getStringExtra("PostTitle");
        ContentDetails = getIntent().getStringExtra("ContentDetails");
        // pos is 0 when the caller sends none.
        pos = getIntent().getIntExtra("pos", 0);
        isNoti = getIntent().getBooleanExtra("isNoti", false);

        jobsArrayList = getCallerList();
        // Example: pos 3 in a 10-item list is kept only when item 3's title equals PostTitle. With
        // pos 10, a null list or a different title, the pager shows just the post from the extras.
        // String.valueOf turns a null title into "null", so the equals call cannot throw.
        if (jobsArrayList == null || pos < 0 || pos >= jobsArrayList.size()
                || !String.valueOf(jobsArrayList.get(pos).getPost_Title()).equals(PostTitle)) {
            JobsModal modal = new JobsModal();
            modal.setPost_Title(PostTitle);
            modal.setContent(ContentDetails);
            jobsArrayList = new ArrayList<JobsModal>();
            jobsArrayList.add(modal);
            // pos is reset to match the one-item list before setCurrentItem uses it.
            pos = 0;
        }

        setToolbar();
        viewPagerDetailJob = (ViewPager) findViewById(R.id.viewPagerDetailJob);
        // The adapter is set first, since setCurrentItem needs pages to move to.
        viewPagerDetailJob.setAdapter(new DetailPagerAdapter());
        viewPagerDetailJob.setCurrentItem(pos);

        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ViewPagerDetailJob.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ViewPagerDetailJob.class.getName());
        mFirebaseAnalytics.logEvent("ViewPagerDetailJob", bundle);
        }
    }

    /**
     * The list the caller shows: its own list in "BUNDLE", else the shared list of its category.
     */
    private ArrayList<JobsModal> getCallerList() {
        // A list passed by the caller wins over the shared lists, whatever the title.
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        if (args != null) {
            // Returns null when the bundle has no arraylist key, which leads onCreate to the
            // one-post fallback.
            return (ArrayList<JobsModal>) args.getSerializable("arraylist");
        }
        if ("Govt. Jobs".equals(TitleBarTitle)) {
            return singleton.getGovtJobList();
        } else if ("Engineering Jobs".equals(TitleBarTitle)) {
            return singleton.getEnggJobList();
        } else if ("Bank Jobs".equals(TitleBarTitle)) {
            return singleton.getBankJobList();
        } else if ("Railway Jobs".equals(TitleBarTitle)) {
            return singleton.getRailwayJobsList();
        } else if ("Defence Jobs".equals(TitleBarTitle)) {
            return singleton.getDefenceJobList();
        } else if ("SSC Jobs".equals(TitleBarTitle)) {
            return singleton.getSSCJobList();
        } else if ("Teaching Jobs".equals(TitleBarTitle)) {
            return singleton.getTeachJobList();
        } else if ("Latest Affairs".equals(TitleBarTitle)) {
            return singleton.getLatestAffairsList();
        } else if ("National".equals(TitleBarTitle)) {
            return singleton.getNationalAffairsList();
        } else if ("International".equals(TitleBarTitle)) {
            return singleton.getInternationalAffairsList();
        } else if ("Environmental".equals(TitleBarTitle)) {
            return singleton.getEnvironamentalAffairsList();
        } else if ("Sports and Games".equals(TitleBarTitle)) {
            return singleton.getsportsandGamaesAffairsList();
        } else if ("Science and Technology".equals(TitleBarTitle)) {
            return singleton.getScienceandTechAffairsList();
        } else if ("Business and Economy".equals(TitleBarTitle)) {
            return singleton.getBusinessandEcoAffairsList();
        }
        // Titles must match these strings exactly; any other or missing title leads to the
        // one-post fallback in onCreate.
        return null;
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar's own title is cleared so that only txtToolbar shows one.
        getSupportActionBar().setTitle("");
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(TitleBarTitle);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification there is no screen below, so Home is opened
        if (isNoti) {
            Intent intent = new Intent(context, HomeActivity.class);
            // CLEAR_TOP reuses a HomeActivity already in the task and closes the screens above it,
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs in both cases, so this screen also closes after Home is started.
        super.onBackPressed();
    }

    /**
     * One page a post: its title and its content as HTML.
     */
    private class DetailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per list entry, which is at least one because of onCreate's fallback.
            return jobsArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container by hand below, because
            // PagerAdapter expects instantiateItem to add the page itself.
            View page = LayoutInflater.from(context).inflate(R.layout.item_detail_job, container, false);
            TextView txtDetailTitle = (TextView) page.findViewById(R.id.txtDetailTitle);
            WebView webViewDetailContent = (WebView) page.findViewById(R.id.webViewDetailContent);

            JobsModal modal = jobsArrayList.get(position);
            txtDetailTitle.setText(modal.getPost_Title());
            webViewDetailContent.getSettings().setDefaultTextEncodingName("utf-8");
            // With a null base URL the HTML loads as given, and it is decoded as UTF-8 so
            // non-ASCII text shows correctly.
            webViewDetailContent.loadDataWithBaseURL(null, modal.getContent(), "text/html", "utf-8", null);

            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page once the pager drops it from the pages it keeps around the current
            // one, so only nearby pages stay inflated.
            container.removeView((View) object);
        }
    }
}
