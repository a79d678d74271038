/*
 * Shows a store screen for one exam (CLAT) with an auto-advancing image slider and three
 * horizontal lists (mock tests, recommended, latest), all backed by lists taken from the
 * DataCollection singleton. When the latest-test list is empty, CLATStoreData posts the exam and
 * user id to a web service. It then clears and refills those same four list objects from the JSON
 * reply and rebuilds the adapters and the slider timer. Touch listeners switch paging off on
 * StoreFragment.view_pager while a drag is in progress, so horizontal scrolling inside this page
 * does not also swipe the outer pager. The slider timer runs between onResume and onPause, and
 * onDestroyView cancels a pending fetch and closes its dialog.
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

public class CLATStoreFragment extends Fragment {

	HorizontalListView ebooklistview, mocktestlistview, recommendedlistview,latesttestlistview;
	TextView moreebook_img, moremocktest_img, morerecommendedtest_img,morelatesttest_img;

	ArrayList<StoreExamDataModal> ebookarraylist;
	ArrayList<StoreExamDataModal> mocktestarraylist;
	ArrayList<StoreExamDataModal> recommededArrayList;
	ArrayList<StoreExamDataModal> latestTestArrayList;

	StoreExamDataAdapter mAdapter;
	LinearLayout layoutInternetConnection;
	private ConnectionDetector connDe;
	private boolean isInternet;

	SharedPreferences prefs;
	/**
	 * Sent as the userid POST field; set to "0" when no id is stored.
	 */
	String user_id = "";
	Utilites utilites;
	/**
	 * The lists read from this object are cleared and refilled by CLATStoreData, so any other
	 * holder of the same list objects sees the new data.
	 */
	DataCollection singleton = DataCollection.getInstance();


	ProgressDialog progressDialog;
	CLATStoreData storeData;
	// ************* ADDS ******************
	ViewPager viewPager;
	ImageViewPagerAdapter pagerAdapter;

	ArrayList<ADDSModal> addsArrayList;

	Timer timer;

	/**
	 * Index of the next slide the timer will show; RemindTask increments it and wraps it back to
	 * 0.
	 */
	int page = 0;
	CirclePageIndicator indicator;

	private FirebaseAnalytics mFirebaseAnalytics;

	boolean _areLecturesLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_clatstore, container, false);

		// Only shows the offline banner; it does not stop the widgets from being set up or the
		// fetch from starting.
		connDe = new ConnectionDetector(getActivity());
		isInternet = connDe.isConnectingToInternet();
		CheckInternetConnection(v);

		setWidgets(v);

		// ********* user id *********
		utilites = new Utilites();
		prefs = Utilites.getSharedPreferences(getActivity());
		// A missing key and an empty stored value are treated the same, both giving "0".
		if (prefs.getString("user_id", "").equals("")) {
			user_id = "0";
		} else {
			user_id = prefs.getString("user_id", "");
		}

		// for ADDs
		addsArrayList = singleton.getCLATADDSArrayList();

		// for mock test
		mocktestarraylist = singleton.getCLATMockTestArrayList();

		// for recommended test
		recommededArrayList = singleton.getCLATRecommendedTestArrayList();

		// for latest test
		latestTestArrayList = singleton.getCLATLatestTestArrayList();

		// The slider is wired here only when ads are already cached; otherwise CLATStoreData wires
		// it once the reply arrives.
		if (addsArrayList.size() > 0) {
			setAddsAdapter();
			indicator.setViewPager(viewPager);
		}

		setTouchListnerForAddViewPager();

		setTouchListnerForHS();

		setItemClickListnerForHS();

		setMoreButtonClickListner();

        /*
        Firebase Analytics start here
         */
		if(FirebaseApp.getApps(getActivity()).isEmpty()) {
		} else {
		   // Access Firebase Analytics instance:
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		}

		// mFirebaseAnalytics is only assigned when a Firebase app has been initialised, so
		// analytics is skipped otherwise.
		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
			// Minimum session length of 5000 ms (5 s) and session timeout of 1000000 ms (about
			// 16.7 minutes).
			mFirebaseAnalytics.setMinimumSessionDuration(5000);
			mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
			Bundle bundle1 = new Bundle();
			bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, CLATStoreFragment.class.getName());
			bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, CLATStoreFragment.class.getName());
			mFirebaseAnalytics.logEvent("CLATStoreFragment",bundle1);
		}

		if (mocktestarraylist.size() > 0) {
			setMockTestAdapter();
		}

		if (recommededArrayList.size() > 0) {
			setRecommendedtAdapter();
		}

		// Only the latest-test list decides whether to fetch; if it has items, the cached mock and
		// recommended lists are used as they are, even when empty.
		if (latestTestArrayList.size() > 0) {
			setLatestAdapter();
		}else {
            storeData = new CLATStoreData();
            storeData.execute();
        }

		return v;
	}

	private void setTouchListnerForAddViewPager() {

		// Any ACTION_MOVE disables outer paging, and every other action (down, up, cancel) turns
		// it back on. Returning false lets the slider still handle the touch itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					StoreFragment.view_pager.setPagingEnabled(false);
				} else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				return false;
			}
		});
	}

	/**
	 * Same paging switch as the slider, applied to each of the three horizontal lists.
	 */
	private void setTouchListnerForHS() {
		mocktestlistview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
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
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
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
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					StoreFragment.view_pager.setPagingEnabled(false);
				} else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				return false;
			}
		});
	}

	/**
	 * The clicked position indexes the same list the adapter was built from, and it is passed
	 * together with the item and a TYPE string naming which row it came from.
	 */
	private void setItemClickListnerForHS() {
		mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "mock_test");
				intent.putExtra("CATEGORY", "clat");
				intent.putExtra("POSITION", position);
				// putExtra with a model object compiles only because StoreExamDataModal is
				// Serializable or Parcelable.
				intent.putExtra("OBJECT", mocktestarraylist.get(position));
				startActivity(intent);

			}
		});
		recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),
						StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "recommended_test");
				intent.putExtra("CATEGORY", "clat");
				intent.putExtra("POSITION", position);
				intent.putExtra("OBJECT", recommededArrayList.get(position));
				startActivity(intent);

			}
		});
		latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(),
						StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "latest_test");
				intent.putExtra("CATEGORY", "clat");
				intent.putExtra("POSITION", position);
				intent.putExtra("OBJECT", latestTestArrayList.get(position));
				startActivity(intent);

			}
		});
	}

	/**
	 * Each More button does nothing while its list is empty.
	 */
	private void setMoreButtonClickListner() {
		// mock test
		moremocktest_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mocktestarraylist.size() > 0) {
					Intent intent = new Intent(getActivity(),MoreMockTests.class);
					intent.putExtra("CATEGORY", "clat");
					startActivity(intent);
				}
			}
		});

		// recommended
		morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (recommededArrayList.size() > 0) {
					Intent intent = new Intent(getActivity(),
							MoreRecommededForYouActivity.class);
					intent.putExtra("CATEGORY", "clat");
					startActivity(intent);
				}
			}
		});

		// latest test
		morelatesttest_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (latestTestArrayList.size() > 0) {
					Intent intent = new Intent(getActivity(),
							MoreLatestTestActivity.class);
					intent.putExtra("CATEGORY", "clat");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The banner view is only looked up when offline, so layoutInternetConnection stays null when
	 * online.
	 */
	private void CheckInternetConnection(View v) {
		if (!isInternet) {
			layoutInternetConnection = (LinearLayout) v.findViewById(R.id.layoutInternetConnection);
			layoutInternetConnection.setVisibility(View.VISIBLE);
		}
	}

	public void setWidgets(View layout) {
		// HorizontalListview
		ebooklistview = (HorizontalListView) layout.findViewById(R.id.ebooklistview);
		mocktestlistview = (HorizontalListView) layout.findViewById(R.id.mocktestlistview);
		recommendedlistview = (HorizontalListView) layout.findViewById(R.id.recommendedlistview);
		latesttestlistview = (HorizontalListView) layout.findViewById(R.id.latesttestlistview);

		// More in HoriZontal listview
		moreebook_img = (TextView) layout.findViewById(R.id.moreebook_img);
		moremocktest_img = (TextView) layout.findViewById(R.id.moremocktest_img);
		morerecommendedtest_img = (TextView) layout.findViewById(R.id.morerecommendedtest_img);
		morelatesttest_img = (TextView) layout.findViewById(R.id.morelatesttest_img);

		// To Display Adds
		viewPager = (ViewPager) layout.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) layout.findViewById(R.id.indicator);
		// The indicator dot radius comes from a dimension resource, so it scales with screen
		// density.
		indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));
	}

	/**
	 * mAdapter is shared by all three setters and ends up referring to whichever was built last;
	 * each list view keeps its own adapter.
	 */
	public void setMockTestAdapter() {
		//////////MOCK TEST
		mAdapter = new StoreExamDataAdapter(mocktestarraylist, getActivity());
		mocktestlistview.setAdapter(mAdapter);
	}

	public void setRecommendedtAdapter() {
		//////////RECOMMENDED TEST
		mAdapter = new StoreExamDataAdapter(recommededArrayList, getActivity());
		recommendedlistview.setAdapter(mAdapter);
	}

	public void setLatestAdapter() {
		//////////LATEST TEST
		mAdapter = new StoreExamDataAdapter(latestTestArrayList, getActivity());
		latesttestlistview.setAdapter(mAdapter);
	}

	public void setAddsAdapter() {
		pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Cancelling the old timer first keeps a single timer running. The first tick is immediate,
	 * then one every seconds * 1000 ms; for example, pageSwitcher(5) ticks every 5000 ms.
	 */
	public void pageSwitcher(int seconds) {
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
	}

	class RemindTask extends TimerTask {

		@Override
		public void run() {
			// TimerTask runs on the timer's thread. getActivity() is null once the fragment is
			// detached, and ViewPager must be changed on the UI thread.
			if(getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// With 3 ads, the ticks show pages 0, 1 and 2. On the next tick page is 3,
						// which is greater than 2, so it resets to 0 without moving, and the tick
						// after that shows page 0 again.
						if (page > addsArrayList.size() - 1) {
							page = 0;
						} else {
							viewPager.setCurrentItem(page++);
						}
					}
				});
			}
		}

	};

	@Override
	public void onPause() {
		super.onPause();
		// onResume starts the slider again.
		if(timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		// cancel(false) lets a running request finish but means onPostExecute will not run, so the
		// lists and views are not touched after the view is gone. The dialog is dismissed here so
		// its window is not left attached to the activity.
		if (storeData != null) {
			storeData.cancel(false);
			if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
				storeData.progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the slider at 5 s per slide only when ads exist; page continues from its last
		// value.
		if (addsArrayList.size() > 0)
			pageSwitcher(5);
	}

	/**
	 * Fetches the store data off the UI thread, then parses it and refreshes the outer fragment's
	 * lists and views on the UI thread.
	 */
	public class CLATStoreData extends AsyncTask<String, String, JSONObject> {
		String response;
		JSONObject jObj;
		ProgressDialog progressDialog;
		String ApiUrl = "https://store.example/storeWebservice/mainPageService_version1.php";
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created only while attached, so progressDialog may stay null; the
			// dismiss checks allow for that.
			if (isAdded()) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			}
		}
	
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser json = new JSONParser();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	
			// The request carries exactly two form fields: exam fixed to CLAT, and userid from the
			// preferences (or "0").
			nameValuePairs.add(new BasicNameValuePair("exam", "CLAT"));
			nameValuePairs.add(new BasicNameValuePair("userid", user_id));
	
	
			response = json.makeHttpRequest(ApiUrl, "POST", nameValuePairs);
			try {
				// If the response cannot be parsed as a JSON object, the exception is logged and
				// jObj stays null, so onPostExecute shows the network toast.
				jObj = new JSONObject(response);
				Log.e("SucessFull..", jObj.toString());
				
			} catch (Exception e) {
				Log.e("eRRoRs...........!!!!!!", e.toString());
			}
			return jObj;
		}
	
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			try {
				if (result == null) {
					if (getActivity() != null)
						Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
					return;
				}

				// The reply must carry success equal to the string "1". A missing key makes
				// getString throw, which lands in the outer catch below.
				if (result.getString("success").equals("1")) {

					// Mock Test List
					mocktestarraylist.clear();
					// getString on an array value returns its JSON text, which is then parsed
					// again as a JSONArray. Every item must have all nine keys; a missing one
					// throws and abandons the rest, leaving this list partly filled.
					String responseMockText = result.getString("MockTestData");
					JSONArray jsonarrMockTextData = new JSONArray(responseMockText);
					for (int i = 0; i < jsonarrMockTextData.length(); i++) {
						JSONObject jsonobj = jsonarrMockTextData.getJSONObject(i);
						StoreExamDataModal storeExamDataModal = new StoreExamDataModal();
							storeExamDataModal.setID(jsonobj.getString("ID"));
							storeExamDataModal.setTestName(jsonobj.getString("testName"));
							storeExamDataModal.setImage(jsonobj.getString("Image"));
							storeExamDataModal.setPrice(jsonobj.getString("Price"));
							storeExamDataModal.setStatus(jsonobj.getString("Status"));
							storeExamDataModal.setPublisher(jsonobj.getString("Publisher"));
							storeExamDataModal.setEbookLink(jsonobj.getString("EbookLink"));
							storeExamDataModal.setSeriesId(jsonobj.getString("seriesId"));
							storeExamDataModal.setTestType(jsonobj.getString("TestType"));
						mocktestarraylist.add(storeExamDataModal);
					}
					
					Log.e("mocktest", "mocktest..........clat..........." + mocktestarraylist.size());

					// Recommended List
					recommededArrayList.clear();
					// Recommended items use the same nine keys as the mock test items.
					String responseRecommendedText = result.getString("SeriesRecommended");
					JSONArray jsonarrRecommededText = new JSONArray(responseRecommendedText);
					for (int i = 0; i < jsonarrRecommededText.length(); i++) {
						JSONObject jsonobjRecommended = jsonarrRecommededText.getJSONObject(i);
						StoreExamDataModal storeExamDataRecommendedModal = new StoreExamDataModal();
							storeExamDataRecommendedModal.setID(jsonobjRecommended.getString("ID"));
							storeExamDataRecommendedModal.setTestName(jsonobjRecommended.getString("testName"));
						storeExamDataRecommendedModal.setImage(jsonobjRecommended.getString("Image"));
						storeExamDataRecommendedModal.setPrice(jsonobjRecommended.getString("Price"));
							storeExamDataRecommendedModal.setStatus(jsonobjRecommended.getString("Status"));
							storeExamDataRecommendedModal.setPublisher(jsonobjRecommended.getString("Publisher"));
							storeExamDataRecommendedModal.setEbookLink(jsonobjRecommended.getString("EbookLink"));
							storeExamDataRecommendedModal.setSeriesId(jsonobjRecommended.getString("seriesId"));
							storeExamDataRecommendedModal.setTestType(jsonobjRecommended.getString("TestType"));
						recommededArrayList.add(storeExamDataRecommendedModal);
					}
					

					// Latest test List
					latestTestArrayList.clear();
					// Latest-test items use the same nine keys as well.
					String responseLatestTextData = result.getString("SeriesLatest");
					JSONArray jsonarrLatestTextData = new JSONArray(responseLatestTextData);
					for (int i = 0; i < jsonarrLatestTextData.length(); i++) {
						JSONObject jsonobjLatest = jsonarrLatestTextData.getJSONObject(i);
						StoreExamDataModal storeExamDataLatestModal = new StoreExamDataModal();
							storeExamDataLatestModal.setID(jsonobjLatest.getString("ID"));
							storeExamDataLatestModal.setTestName(jsonobjLatest.getString("testName"));
							storeExamDataLatestModal.setImage(jsonobjLatest.getString("Image"));
							storeExamDataLatestModal.setPrice(jsonobjLatest.getString("Price"));
							storeExamDataLatestModal.setStatus(jsonobjLatest.getString("Status"));
							storeExamDataLatestModal.setPublisher(jsonobjLatest.getString("Publisher"));
							storeExamDataLatestModal.setEbookLink(jsonobjLatest.getString("EbookLink"));
							storeExamDataLatestModal.setSeriesId(jsonobjLatest.getString("seriesId"));
							storeExamDataLatestModal.setTestType(jsonobjLatest.getString("TestType"));
						latestTestArrayList.add(storeExamDataLatestModal);
					}

					// ADDS
					addsArrayList.clear();
					String responseADDSData = result.getString("SeriesSliderImage");
					JSONArray jsonarrADDSData = new JSONArray(responseADDSData);
					for (int i = 0; i < jsonarrADDSData.length(); i++) {
						JSONObject jsonobj2 = jsonarrADDSData.getJSONObject(i);
						ADDSModal addsModal = new ADDSModal();
						addsModal.setID(jsonobj2.getString("ID"));
						addsModal.setImage(jsonobj2.getString("Image"));
						addsArrayList.add(addsModal);
					}

		// Adapters and the slider are rebuilt only while attached, since getActivity() supplies
		// their context.
		if(getActivity() != null) {
			setMockTestAdapter();
			setRecommendedtAdapter();
			setLatestAdapter();

			setAddsAdapter();
			indicator.setViewPager(viewPager);
			// Restarting the slider here also resets any timer that onResume may already have
			// started.
			try {
				pageSwitcher(5);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		} else {
			Toast.makeText(getActivity(), "Network Problem",Toast.LENGTH_SHORT).show();
		}
			} catch (Exception eX) {
				eX.printStackTrace();
				if (getActivity() != null) {
					setMockTestAdapter();
					setRecommendedtAdapter();
					setLatestAdapter();
					setAddsAdapter();
					Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
