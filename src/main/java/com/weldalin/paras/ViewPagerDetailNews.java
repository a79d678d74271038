/*
 * Shows a tab's news items as swipeable pages, and opens the tapped item's web page in another
 * screen. onCreate reads the intent extras into fields and builds the list, then sets the toolbar,
 * gives the inner adapter to the pager and moves to the starting page. The adapter reads the outer
 * newsArrayList, context, TitleBarTitle and date helper for each page it builds, so the list is
 * complete before the adapter is set. Analytics logging runs last and only when Firebase is set
 * up.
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

import com.weldalin.beans.NewsModal;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Pages through the news items of a tab, starting at "pos". The list comes in the "BUNDLE" extra
 * ("arraylist"); without it, the one item of the extras (PostTitle, ContentDetails, NewsImageUrl,
 * NewsDatetime, WebPageUrl) is the only page.
 */
public class ViewPagerDetailNews extends AppCompatActivity {

    /**
     * The activity itself; the adapter uses it for the layout inflater and for image loading.
     */
    private Context context = this;
    private Toolbar toolbar;
    private ImageView imgCancel;
    private TextView txtToolbar;
    private ViewPager view_pager;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts empty; onCreate either replaces it with the list from the bundle or adds the one item
     * built from the extras.
     */
    ArrayList<NewsModal> newsArrayList = new ArrayList<NewsModal>();
    String TitleBarTitle = "";
    String NewsDatetime = "";
    int pos = 0;
    Utilites utilites = new Utilites();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_detail_news);

        Intent intent = getIntent();
        TitleBarTitle = intent.getStringExtra("TitleBarTitle");
        NewsDatetime = intent.getStringExtra("NewsDatetime");
        pos = intent.getIntExtra("pos", 0);

        Bundle args = intent.getBundleExtra("BUNDLE");
        if (args != null) {
            newsArrayList = (ArrayList<NewsModal>) args.getSerializable("arraylist");
        } else {
            // Only the clicked item came, so it is the one page
            NewsModal modal = new NewsModal();
            modal.setPost_Title(intent.getStringExtra("PostTitle"));
            modal.setContent(intent.getStringExtra("ContentDetails"));
            modal.setFeturedImage(intent.getStringExtra("NewsImageUrl"));
            modal.setWebPageUrl(intent.getStringExtra("WebPageUrl"));
            newsArrayList.add(modal);
            // The single-item list has only index 0, so any passed position is dropped.
            pos = 0;
        }

        // Runs after TitleBarTitle is read, because it writes that title into the toolbar.
        setToolbar();

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new NewsDetailPagerAdapter());
        // Set after the adapter, so the pager already knows how many pages exist.
        view_pager.setCurrentItem(pos);

        // getApps is empty when no Firebase app was initialised, and then analytics is neither set
        // up nor logged.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are milliseconds: a session counts after 5 seconds, and it ends after
        // 1000000 ms, about 16.7 minutes, without activity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        // Item id and item name are both the fully qualified class name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ViewPagerDetailNews.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, ViewPagerDetailNews.class.getName());
        mFirebaseAnalytics.logEvent("ViewPagerDetailNews", bundle);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(TitleBarTitle);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * "yyyy-MM-dd hh:mm:ss" is shown as "dd Mon yyyy". The item built from the extras has no
     * created date, so it shows NewsDatetime.
     */
    private String getNewsDate(NewsModal modal) {
        // Takes the part before the first space and splits it on dashes; a date part that splits
        // into [year, "03", day] gives day + " Mar " + year, while one with fewer than three
        // parts, such as an empty string, falls back to NewsDatetime.
        String[] date = modal.getCreatedDate().split(" ")[0].split("-");
        if (date.length < 3) {
            return NewsDatetime;
        }
        return date[2] + " " + utilites.getMonthName(date[1]) + " " + date[0];
    }

    /**
     * One page a news item: image, title, date, the content and the link to the web page.
     */
    public class NewsDetailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return newsArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view matches only its
            // own key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching, because the view is added to the container by hand
            // below.
            View itemView = mInflater.inflate(R.layout.item_news_detail_pager, container, false);

            // Final so that the link listener can still read this page's item after this method
            // returns.
            final NewsModal modal = newsArrayList.get(position);

            ImageView img_NewsImage = (ImageView) itemView.findViewById(R.id.img_NewsImage);
            TextView txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            TextView txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTime);
            WebView txtImgDetailsWebView = (WebView) itemView.findViewById(R.id.txtImgDetailsWebView);
            TextView txtOpenWebUrl = (TextView) itemView.findViewById(R.id.txtOpenWebUrl);

            // No load starts for a null or empty URL, so the image view keeps whatever the layout
            // gives it.
            if (modal.getFeturedImage() != null && modal.getFeturedImage().length() != 0) {
                Picasso.with(context).load(modal.getFeturedImage()).into(img_NewsImage);
            }
            txtTitle.setText(modal.getPost_Title());
            txtDateTime.setText(getNewsDate(modal));

            txtImgDetailsWebView.getSettings().setDefaultFontSize(14);
            txtImgDetailsWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // The content is an HTML string loaded as data with no base URL.
            txtImgDetailsWebView.loadDataWithBaseURL(null, modal.getContent(), "text/html", "utf-8", null);

            txtOpenWebUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each page's link opens its own item's URL, under the same toolbar title as
                    // this screen.
                    Intent intent = new Intent(ViewPagerDetailNews.this, NewsDetailsWithWebLoadActivity.class);
                    intent.putExtra("TitleBarTitle", TitleBarTitle);
                    intent.putExtra("WebPageUrl", modal.getWebPageUrl());
                    startActivity(intent);
                }
            });

            // The pager expects instantiateItem to add the page itself; destroyItem removes it
            // again.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
