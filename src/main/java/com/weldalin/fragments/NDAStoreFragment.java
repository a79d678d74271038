/*
 * Builds the NDA exam store screen: an auto-advancing ad pager and three horizontal lists of mock,
 * recommended and latest tests. Tapping an item opens a detail screen, and each section's "more"
 * link opens a full list for the "nda" category. The data lives in lists obtained from the
 * DataCollection singleton. When the latest-test list is empty, an AsyncTask posts the exam and
 * user id to the store service, refills all four lists in place from the JSON reply and rebinds
 * the adapters. A Timer started by pageSwitcher and cancelled in onPause steps the ad pager on the
 * UI thread, while touch listeners stop the outer StoreFragment pager from paging during drags.
 */
package com.weldalin.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.ImageViewPagerAdapter;
import com.weldalin.adapters.StoreExamDataAdapter;
import com.weldalin.beans.ADDSModal;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.MoreLatestTestActivity;
import com.weldalin.paras.MoreMockTests;
import com.weldalin.paras.MoreRecommededForYouActivity;
import com.weldalin.paras.R;
import com.weldalin.paras.StoreExamDetailViewActivity;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.weldalin.views.CirclePageIndicator;
import com.weldalin.views.HorizontalListView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NDAStoreFragment extends Fragment {

	HorizontalListView ebooklistview,mocktestlistview,recommendedlistview;
	HorizontalListView latesttestlistview;

	StoreExamDataAdapter mAdapter;

	TextView ebookstext, mocktesttext;
	TextView recommendedText, bestSellerText;

	TextView moreebook_img, moremocktest_img,morerecommendedtest_img,morelatesttest_img;

	ViewPager viewPager;

	CirclePageIndicator indicator;

	/**
	 * Drives ad auto-scrolling; pageSwitcher replaces it and onPause cancels it, so at most one
	 * schedule is live per fragment.
	 */
	Timer timer;

	/**
	 * Index of the next ad page RemindTask will show; it is reset to 0 once it passes the last ad.
	 */
	int page = 0;

	ProgressDialog progressDialog;
	/**
	 * Kept so onDestroyView can cancel the request and dismiss its dialog if the view goes away
	 * mid-load.
	 */
	NDAStoreData storeData;

	/**
	 * These lists are the objects returned by the singleton getters; onPostExecute clears and
	 * refills these same objects rather than replacing them, so the adapters built from them keep
	 * pointing at current data.
	 */
	ArrayList<ADDSModal> addsArrayList;
	ArrayList<StoreExamDataModal> ebookarraylist;
	ArrayList<StoreExamDataModal> mocktestarraylist;
	ArrayList<StoreExamDataModal> recommededArrayList;
	ArrayList<StoreExamDataModal> latestTestArrayList;

	ImageViewPagerAdapter pagerAdapter;
	SharedPreferences prefs;

	private ConnectionDetector connDe;
	private boolean isInternet;
	LinearLayout layoutInternetConnection;

	private FirebaseAnalytics mFirebaseAnalytics;


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ndastore, container, false);


		if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		// Minimum engagement time in milliseconds before a session starts.
		mFirebaseAnalytics.setMinimumSessionDuration(5000);

		// Sets the time in milliseconds that a session can remain
		// in the foreground with no interactions before it times out.
		mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
		Bundle params1 = new Bundle();
		params1.putString(FirebaseAnalytics.Param.ITEM_ID, NDAStoreFragment.class.getName());
		params1.putString(FirebaseAnalytics.Param.ITEM_NAME, NDAStoreFragment.class.getName());
		mFirebaseAnalytics.logEvent(NDAStoreFragment.class.getSimpleName(), params1);
		}




		connDe = new ConnectionDetector(getActivity());
		isInternet = connDe.isConnectingToInternet();
		// Only shows the no-connection banner; the load below still runs, and a failed request
		// ends in the "Network Problem" toast.
		CheckInternetConnection(view);
		// Must run before any listener or adapter setup, since those methods dereference the views
		// it looks up.
		setWidgets(view);
		utilites = new Utilites();
		prefs = utilites.getSharedPreferences(getActivity());
		// A missing or empty stored id is sent as "0", so the request always carries a userid
		// value.
		if (prefs.getString("user_id", "").equals("")) {
			user_id = "0";
		} else {
			user_id = prefs.getString("user_id", "");
		}

		// The singleton field is initialised when the fragment is constructed, so it is ready
		// here.
		addsArrayList = singleton.getNDADDSArrayList();
		mocktestarraylist = singleton.getNDAMockTestArrayList();
		recommededArrayList = singleton.getNDARecommendedTestArrayList();
		latestTestArrayList = singleton.getNDALatestTestArrayList();
		// Ads are only bound when some are already held; auto-scrolling is not started here but by
		// onResume, which runs after onCreateView.
		if (addsArrayList.size() > 0) {
			setAddsAdapter();
			indicator.setViewPager(viewPager);
		}
		setTouchListnerForAddViewPager();
		setTouchListnerForHS();
		setItemClickListnerForHS();
		setMoreButtonClickListner();
		if (mocktestarraylist.size() > 0) {
			setMockTestAdapter();
		}
		if (recommededArrayList.size() > 0) {
			setRecommendedtAdapter();
		}
		// Only an empty latest-test list triggers a fetch; if it already has items, no request is
		// made and the other lists are shown as they stand, even if empty.
		if (latestTestArrayList.size() > 0) {
			setLatestAdapter();
		} else {
			storeData = new NDAStoreData();
			storeData.execute();
		}
		return view;
	}

	private void setTouchListnerForAddViewPager() {
		// While a finger drags across the ad pager, paging of the outer pager is turned off so the
		// swipe moves the ads instead of switching store tabs; any other action, such as down, up
		// or cancel, turns it back on. Returning false leaves the event to the pager's own
		// handling.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {
					StoreFragment.view_pager.setPagingEnabled(false);
				} else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				return false;
			}
		});
	}

	/**
	 * Same drag rule as the ad pager, applied to each of the three horizontal lists.
	 */
	private void setTouchListnerForHS() {
		mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {
					StoreFragment.view_pager.setPagingEnabled(false);
				} else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				return false;
			}
		});
		recommendedlistview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {
					StoreFragment.view_pager.setPagingEnabled(false);
				} else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				return false;
			}
		});
		latesttestlistview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {
					StoreFragment.view_pager.setPagingEnabled(false);
				} else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				return false;
			}
		});
	}

	private void setItemClickListnerForHS() {
		// Position is used directly as an index into the list backing that adapter, so the list
		// must not change between binding and tap; the chosen model is sent whole under OBJECT
		// along with its section TYPE.
		mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "mock_test");
				intent.putExtra("CATEGORY", "nda");
				intent.putExtra("POSITION", position);
				intent.putExtra("OBJECT", mocktestarraylist.get(position));
				startActivity(intent);
			}
		});

		recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "recommended_test");
				intent.putExtra("CATEGORY", "nda");
				intent.putExtra("POSITION", position);
				intent.putExtra("OBJECT", recommededArrayList.get(position));
				startActivity(intent);
			}
		});

		latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "latest_test");
				intent.putExtra("CATEGORY", "nda");
				intent.putExtra("POSITION", position);
				intent.putExtra("OBJECT", latestTestArrayList.get(position));
				startActivity(intent);
			}
		});
	}

	private void setMoreButtonClickListner() {
		// Each link opens its section only when that list has items, and passes just the category,
		// not the list itself.
		moremocktest_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mocktestarraylist.size() > 0) {
					Intent intent = new Intent(getActivity(), MoreMockTests.class);
					intent.putExtra("CATEGORY", "nda");
					startActivity(intent);
				}
			}
		});
		morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recommededArrayList.size() > 0) {
					Intent intent = new Intent(getActivity(), MoreRecommededForYouActivity.class);
					intent.putExtra("CATEGORY", "nda");
					startActivity(intent);
				}
			}
		});
		morelatesttest_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (latestTestArrayList.size() > 0) {
					Intent intent = new Intent(getActivity(), MoreLatestTestActivity.class);
					intent.putExtra("CATEGORY", "nda");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Shared data holder; every list field in this fragment comes from its getters.
	 */
	DataCollection singleton = DataCollection.getInstance();
	public class NDAStoreData extends AsyncTask<String, String, JSONObject> {
		JSONObject jsonObject;
		String ApiUrl = "https://store.example/storeWebservice/mainPageService_version1.php";
		String response;
		/**
		 * Separate from the fragment's own progressDialog field; onDestroyView dismisses this one.
		 */
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is only created while the fragment is attached, so it may be null later.
			if (isAdded()) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("exam", "NDA"));
			parameters.add(new BasicNameValuePair("userid", user_id));
			response = jsonParser.makeHttpRequest(ApiUrl, "POST", parameters);
			try {
				jsonObject = new JSONObject(response);
				Log.e("SucessFull..", jsonObject.toString());
			} catch (Exception e) {
				Log.e("eRRoRs...........!!!!!!", e.toString());
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == null) {
				if (getActivity() != null)
					Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// The four sections arrive as strings holding JSON arrays, so each is read with
				// getString and then parsed again. Every item must carry all nine keys; one
				// missing key throws, skips the remaining sections and lands in the catch below
				// with lists that may be cleared or only partly filled.
				if (result.getString("success").equals("1")) {
					mocktestarraylist.clear();
					String dataString = result.getString("MockTestData");
					JSONArray mockTestJsonArray = new JSONArray(dataString);
					for (int i = 0; i < mockTestJsonArray.length(); i++) {
						JSONObject jObject = mockTestJsonArray.getJSONObject(i);
						StoreExamDataModal modalObj = new StoreExamDataModal();
						modalObj.setID(jObject.getString("ID"));
						modalObj.setTestName(jObject.getString("testName"));
						modalObj.setImage(jObject.getString("Image"));
						modalObj.setPrice(jObject.getString("Price"));
						modalObj.setStatus(jObject.getString("Status"));
						modalObj.setPublisher(jObject.getString("Publisher"));
						modalObj.setEbookLink(jObject.getString("EbookLink"));
						modalObj.setSeriesId(jObject.getString("seriesId"));
						modalObj.setTestType(jObject.getString("TestType"));
						mocktestarraylist.add(modalObj);
					}
					recommededArrayList.clear();
					String recommendedString = result.getString("SeriesRecommended");
					JSONArray recommededTestArray = new JSONArray(recommendedString);
					for (int i = 0; i < recommededTestArray.length(); i++) {
						JSONObject jObject = recommededTestArray.getJSONObject(i);
						StoreExamDataModal modalObj = new StoreExamDataModal();
						modalObj.setID(jObject.getString("ID"));
						modalObj.setTestName(jObject.getString("testName"));
						modalObj.setImage(jObject.getString("Image"));
						modalObj.setPrice(jObject.getString("Price"));
						modalObj.setStatus(jObject.getString("Status"));
						modalObj.setPublisher(jObject.getString("Publisher"));
						modalObj.setEbookLink(jObject.getString("EbookLink"));
						modalObj.setSeriesId(jObject.getString("seriesId"));
						modalObj.setTestType(jObject.getString("TestType"));
						recommededArrayList.add(modalObj);
					}
					latestTestArrayList.clear();
					String latestString = result.getString("SeriesLatest");
					JSONArray seriesLatestJsonArray = new JSONArray(latestString);
					for (int i = 0; i < seriesLatestJsonArray.length(); i++) {
						JSONObject jObject = seriesLatestJsonArray.getJSONObject(i);
						StoreExamDataModal modalObj = new StoreExamDataModal();
						modalObj.setID(jObject.getString("ID"));
						modalObj.setTestName(jObject.getString("testName"));
						modalObj.setImage(jObject.getString("Image"));
						modalObj.setPrice(jObject.getString("Price"));
						modalObj.setStatus(jObject.getString("Status"));
						modalObj.setPublisher(jObject.getString("Publisher"));
						modalObj.setEbookLink(jObject.getString("EbookLink"));
						modalObj.setSeriesId(jObject.getString("seriesId"));
						modalObj.setTestType(jObject.getString("TestType"));
						latestTestArrayList.add(modalObj);
					}
					// Slider entries only need ID and Image.
					addsArrayList.clear();
					String sliderString  = result.getString("SeriesSliderImage");
					JSONArray sliderTestArray = new JSONArray(sliderString);
					for (int i = 0; i < sliderTestArray.length(); i++) {
						JSONObject jObject = sliderTestArray.getJSONObject(i);
						ADDSModal modalObj = new ADDSModal();
						modalObj.setID(jObject.getString("ID"));
						modalObj.setImage(jObject.getString("Image"));
						addsArrayList.add(modalObj);
					}
					// If the fragment was detached during the request, the lists are still
					// refilled but no views are rebound.
					if(getActivity()!=null) {
						setMockTestAdapter();
						setRecommendedtAdapter();
						setLatestAdapter();
						setAddsAdapter();
						// The indicator is attached after the new adapter is set so it reflects
						// the fresh page count.
						indicator.setViewPager(viewPager);
						try {
							// Restarts auto-scrolling at 5 seconds now that ads are loaded;
							// pageSwitcher cancels any timer onResume had started.
							pageSwitcher(5);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (getActivity() != null) {
					// Rebinds whatever the lists hold after a partial parse so the views match the
					// list contents.
					setMockTestAdapter();
					setRecommendedtAdapter();
					setLatestAdapter();
					setAddsAdapter();
					Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private void CheckInternetConnection(View view) {
		// Re-reads connectivity and only ever shows the banner, never hides it; the layout is
		// looked up only in the offline case.
		connDe = new ConnectionDetector(getActivity());
		isInternet = connDe.isConnectingToInternet();
		if (!isInternet) {
			layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);
			layoutInternetConnection.setVisibility(View.VISIBLE);
		}
	}

	public void setWidgets(View v) {
		ebooklistview = (HorizontalListView) v.findViewById(R.id.ebooklistview);
		mocktestlistview = (HorizontalListView) v.findViewById(R.id.mocktestlistview);
		recommendedlistview = (HorizontalListView) v.findViewById(R.id.recommendedlistview);
		latesttestlistview = (HorizontalListView) v.findViewById(R.id.latesttestlistview);

		ebookstext = (TextView) v.findViewById(R.id.ebookstext);
		mocktesttext = (TextView) v.findViewById(R.id.mocktesttext);

		recommendedText = (TextView) v.findViewById(R.id.recommendedText);
		bestSellerText = (TextView) v.findViewById(R.id.bestSellerText);

		moreebook_img = (TextView) v.findViewById(R.id.moreebook_img);
		moremocktest_img = (TextView) v.findViewById(R.id.moremocktest_img);
		morerecommendedtest_img = (TextView) v.findViewById(R.id.morerecommendedtest_img);
		morelatesttest_img = (TextView) v.findViewById(R.id.morelatesttest_img);

		viewPager = (ViewPager) v.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		// The indicator radius comes from a dimension resource, which getResources resolves in
		// pixels.
		indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));

	}

	public void setMockTestAdapter() {
		// mAdapter is reassigned by each of these three methods, so it only refers to the most
		// recently bound list.
		mAdapter = new StoreExamDataAdapter(mocktestarraylist, getActivity());
		mocktestlistview.setAdapter(mAdapter);
	}

	public void setRecommendedtAdapter() {
		mAdapter = new StoreExamDataAdapter(recommededArrayList, getActivity());
		recommendedlistview.setAdapter(mAdapter);
	}

	public void setLatestAdapter() {
		mAdapter = new StoreExamDataAdapter(latestTestArrayList, getActivity());
		latesttestlistview.setAdapter(mAdapter);
	}

	Utilites utilites;

	String user_id = "";

	boolean _areLecturesLoaded = false;

	public void setAddsAdapter() {
		pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Cancels any previous timer first so two schedules never advance the pager at once. The first
	 * tick runs immediately and later ones every seconds*1000 ms, for example 5 gives 5000 ms.
	 */
	public void pageSwitcher(int seconds) {
		if (timer != null)
			timer.cancel();
		// java.util.Timer runs its tasks on its own background thread, which is why RemindTask
		// posts the page change to the UI thread.
		timer = new Timer(); // At this line a new Thread will be created
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops ad scrolling while the fragment is not in the foreground; onResume starts it
		// again.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		if (storeData != null) {
			// cancel(false) lets a request already in progress finish without interruption, but
			// AsyncTask then calls onCancelled instead of onPostExecute, so the destroyed views
			// are not touched.
			storeData.cancel(false);
			if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
				storeData.progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the ad timer only when there is something to show, including on first display
		// after onCreateView bound cached ads.
		if (addsArrayList.size() > 0)
			pageSwitcher(5);
	}

	// this is an inner class...
	class RemindTask extends TimerTask {

		@Override
		public void run() {
			// The activity can be gone by the time a tick fires, in which case the tick does
			// nothing.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {

						// With 3 ads the ticks show pages 0, 1 and 2; the next tick sees page 3 >
						// 2, resets it to 0 without moving, and the tick after that shows page 0.
						// The last ad therefore stays up for two periods. An empty list keeps
						// resetting page and never moves the pager.
						if (page > addsArrayList.size() - 1) {
							page = 0;
						} else {
							viewPager.setCurrentItem(page++);
						}
					}
				});
			}
		}
	}
}
