/*
 * Shows the CDS exam store page: an auto-advancing image slider and three horizontal lists of
 * tests (mock, recommended and latest). onCreateView takes cached lists from the DataCollection
 * singleton and binds each non-empty one. If the latest-test list is empty, it starts
 * CDSStoreData, which posts the exam and user id to a web service, refills the list fields in
 * place from four JSON arrays and rebinds every adapter. Touch listeners switch off paging of
 * StoreFragment's static pager during drags, so scrolling inside this page is not taken by the
 * outer pager. A Timer started in onResume, and again after a fetch, moves the slider forward;
 * onPause stops it, and onDestroyView cancels the fetch and its dialog.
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

public class CDSStoreFragment extends Fragment{
	HorizontalListView ebooklistview, mocktestlistview, recommendedlistview, latesttestlistview;
	TextView ebookstext, mocktesttext, recommendedText, bestSellerText,
			moreebook_img, moremocktest_img, morerecommendedtest_img,
			morelatesttest_img;
	ViewPager viewPager;
	CirclePageIndicator indicator;
	ImageViewPagerAdapter pagerAdapter;
	Timer timer;
	/**
	 * Index of the next slide for RemindTask; it is not reset on pause, so the slider carries on
	 * from where it stopped.
	 */
	int page = 0;
	ArrayList<StoreExamDataModal> ebookarraylist, mocktestarraylist, recommededArrayList, latestTestArrayList;
	ArrayList<ADDSModal> addsArrayList ;
	StoreExamDataAdapter mAdapter;
	LinearLayout layoutInternetConnection;
	private boolean isInternet;
	private ConnectionDetector connDe;
	DataCollection singleton = DataCollection.getInstance();
	boolean _areLecturesLoaded = false;
	SharedPreferences prefs;
	Utilites utilites ;
	/**
	 * Sent as the "userid" request parameter; it is "0" when no id is stored.
	 */
	String user_id="";
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel a fetch that is still running.
     */
    CDSStoreData storeData;
	private FirebaseAnalytics mFirebaseAnalytics;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cdsstore, container,false);
		connDe = new ConnectionDetector(getActivity());
		isInternet = connDe.isConnectingToInternet();
		addsArrayList = new ArrayList<>();
		CheckInternetConnection(view);
		setWidgets(view);
		utilites = new Utilites();
		prefs =Utilites.getSharedPreferences(getActivity());
        // A missing key and an empty stored id both give "", so either case sends "0" instead of
        // an empty value.
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";
        } else {
            user_id = prefs.getString("user_id", "");
        }

		// size() is called on all four lists below with no null check, so the singleton must hand
		// back non-null lists.
		addsArrayList = singleton.getCDSADDSArrayList();
		mocktestarraylist = singleton.getCDSMockTestArrayList();
		recommededArrayList = singleton.getCDSRecommendedTestArrayList();
		latestTestArrayList = singleton.getCDSLatestTestArrayList();
		// Listeners are attached before any data arrives; the item-click handlers read the list
		// fields when the click happens, so later refills are picked up.
		setTouchListnerForAddViewPager();
		setTouchListnerForHS();
		setItemClickListnerForHS();
		setMoreButtonClickListner();

		// Analytics setup and the screen event are skipped when no FirebaseApp has been
		// initialised for this context.
		if(!FirebaseApp.getApps(getActivity()).isEmpty()) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setMinimumSessionDuration(5000);
		mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, CDSStoreFragment.class.getName());
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CDSStoreFragment.class.getName());
		mFirebaseAnalytics.logEvent("CDSStoreFragment", bundle);
		}

		// Only non-empty cached lists get an adapter here; empty ones stay unbound until a fetch
		// fills them.
		if(addsArrayList.size()>0){
			setAddsAdapter();
			indicator.setViewPager(viewPager);
		}
		if(mocktestarraylist.size()>0){
			setMockTestAdapter();
		}
		if(recommededArrayList.size()>0) {
			setRecommendedtAdapter();
		}
		// Only the latest-test list decides whether to fetch. For example, with 0 cached mock
		// tests and 3 latest tests, no request is made and the mock list stays unbound.
		if(latestTestArrayList.size()>0){
			setLatestAdapter();
		}else{
			storeData = new CDSStoreData();
			storeData.execute();
		}

		return view;
	}

	// Disable paging of the parent store pager while the user drags inside this view
	private void setTouchListnerForAddViewPager(){
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_MOVE) {
					StoreFragment.view_pager.setPagingEnabled(false);
				}else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				// Returning false leaves the event unconsumed, so the slider still pages normally.
				return false;
			}

		});

	}
	/**
	 * Same rule as the slider for the three test lists: ACTION_MOVE turns outer paging off, and
	 * every other action (down, up, cancel) turns it back on.
	 */
	private void setTouchListnerForHS(){

	mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				StoreFragment.view_pager.setPagingEnabled(false);
			}else {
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
			}else {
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
				}else {
					StoreFragment.view_pager.setPagingEnabled(true);
				}
				return false;
			}

		});
}
	/**
	 * Each click opens the detail screen with a TYPE tag, category "cds", the position and the
	 * model at that position. Each adapter is built from the same list field that is indexed here,
	 * so positions line up.
	 */
	private  void setItemClickListnerForHS(){
		mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent storeExam_detailview = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				storeExam_detailview.putExtra("TYPE","mock_test");
				storeExam_detailview.putExtra("CATEGORY","cds");
				storeExam_detailview.putExtra("POSITION",position);
				storeExam_detailview.putExtra("OBJECT",mocktestarraylist.get(position));
				startActivity(storeExam_detailview);
			}
		});

		recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent storeExam_detailview = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				storeExam_detailview.putExtra("TYPE","recommended_test");
				storeExam_detailview.putExtra("CATEGORY","cds");
				storeExam_detailview.putExtra("POSITION",position);
				storeExam_detailview.putExtra("OBJECT",recommededArrayList.get(position));
				startActivity(storeExam_detailview);
			}
		});

		latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent storeExam_detailview = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				storeExam_detailview.putExtra("TYPE","latest_test");
				storeExam_detailview.putExtra("CATEGORY","cds");
				storeExam_detailview.putExtra("POSITION",position);
				storeExam_detailview.putExtra("OBJECT",latestTestArrayList.get(position));
				startActivity(storeExam_detailview);
			}
		});
	}

 /**
  * Each "more" label opens the full list screen for its section, limited to the "cds" category.
  */
 private void setMoreButtonClickListner(){

	 moremocktest_img.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 Intent categotyIntent = new Intent(getActivity(), MoreMockTests.class);
			 categotyIntent.putExtra("CATEGORY", "cds");
			 startActivity(categotyIntent);
		 }
	 });

	 morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 Intent moreRecommendedForYouList = new Intent(getActivity(), MoreRecommededForYouActivity.class);
			 moreRecommendedForYouList.putExtra("CATEGORY","cds");
			 startActivity(moreRecommendedForYouList);
		 }
	 });

	 morelatesttest_img.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			 Intent moreLatestTest = new Intent(getActivity(), MoreLatestTestActivity.class);
			 moreLatestTest.putExtra("CATEGORY","cds");
			 startActivity(moreLatestTest);
		 }
	 });

}

	/**
	 * The offline banner is only shown, never hidden again, and the connection state is read once
	 * in onCreateView; layoutInternetConnection stays null when the device was online.
	 */
	private void CheckInternetConnection(View view) {
		if (isInternet == false) {
			layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);
			layoutInternetConnection.setVisibility(View.VISIBLE);

		}
	}
	/**
	 * Must run before the listener setters, which dereference these view fields.
	 */
	public void setWidgets(View view){
		ebooklistview = (HorizontalListView) view.findViewById(R.id.ebooklistview);
		mocktestlistview = (HorizontalListView) view.findViewById(R.id.mocktestlistview);
		recommendedlistview = (HorizontalListView) view.findViewById(R.id.recommendedlistview);
		latesttestlistview = (HorizontalListView) view.findViewById(R.id.latesttestlistview);

		ebookstext = (TextView) view.findViewById(R.id.ebookstext);
		mocktesttext = (TextView) view.findViewById(R.id.mocktesttext);
		recommendedText = (TextView) view.findViewById(R.id.recommendedText);
		bestSellerText = (TextView) view.findViewById(R.id.bestSellerText);
		moreebook_img = (TextView) view.findViewById(R.id.moreebook_img);
		moremocktest_img = (TextView) view.findViewById(R.id.moremocktest_img);
		morerecommendedtest_img = (TextView) view.findViewById(R.id.morerecommendedtest_img);
		morelatesttest_img = (TextView) view.findViewById(R.id.morelatesttest_img);

		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));

	}

	/**
	 * mAdapter is replaced by each of these three setters, so it only refers to the adapter bound
	 * last.
	 */
	public void setMockTestAdapter(){
		mAdapter = new StoreExamDataAdapter(mocktestarraylist,getActivity());
		mocktestlistview.setAdapter(mAdapter);
	}

	public void setRecommendedtAdapter(){
		mAdapter = new StoreExamDataAdapter(recommededArrayList,getActivity());
		recommendedlistview.setAdapter(mAdapter);
	}

	public void setLatestAdapter(){
		mAdapter = new StoreExamDataAdapter(latestTestArrayList,getActivity());
		latesttestlistview.setAdapter(mAdapter);
	}

	public void setAddsAdapter(){
		pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Runs on the Timer's background thread, so the page change is posted to the UI thread, where
	 * ViewPager must be used. With 3 slides, ticks 1 to 3 show slides 0, 1 and 2. Tick 4 sees page
	 * 3 > 2, resets it to 0 and does not move. Tick 5 shows slide 0, so each wrap costs one idle
	 * tick.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			// getActivity() is null once the fragment is detached, and that tick is then skipped.
			if(getActivity()!=null) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// With no slides, size() - 1 is -1, so page keeps resetting to 0 and
						// setCurrentItem is never called.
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

	// setting auto scale time
	public void pageSwitcher(int seconds) {
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the slider while hidden; onResume starts a new timer.
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void onDestroyView() {
		// cancel(false) lets a running background request finish, but AsyncTask then calls
		// onCancelled instead of onPostExecute, so no views of the destroyed layout are touched.
		// The dialog is dismissed here because onPostExecute will not run to do it.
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
		// Only restarts when slides are already loaded; after a fetch, onPostExecute starts the
		// slider itself.
		if (addsArrayList.size() > 0)
			pageSwitcher(5);
	}

	/**
	 * Inner task that reads user_id and writes the fragment's list fields and views directly.
	 */
	public class CDSStoreData extends AsyncTask<String, String, JSONObject>{
		String ApiUrl="https://store.example/storeWebservice/mainPageService_version1.php";
		JSONObject jsonObject;
		String response ;
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is only created while the fragment is attached, so progressDialog may be
			// null; onPostExecute and onDestroyView check for that.
			if (isAdded()) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			}
		}
		@Override
		protected JSONObject doInBackground(String... strings) {
			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("exam", "CDS"));
			param.add(new BasicNameValuePair("userid", user_id));
			// Posts exam=CDS and userid to the store service and returns the raw body as a string.
			response = jsonParser.makeHttpRequest(ApiUrl, "POST", param);
			try
			{
				// If the body is not valid JSON, the exception is logged and jsonObject stays
				// null, which onPostExecute reports as a network problem.
				jsonObject = new JSONObject(response);
				Log.e("SucessFull..", jsonObject.toString());
			}
			catch (Exception e)
			{
				Log.e("eRRoRs...........!!!!!!", e.toString());

			}
			return jsonObject;
		}
		@Override
		protected void onPostExecute(JSONObject s) {
			super.onPostExecute(s);
			if ((progressDialog != null) && progressDialog.isShowing())
				progressDialog.dismiss();

			if (s == null) {
				if (getActivity() != null)
					Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				// getString throws when "success" is missing, which sends control to the catch
				// branch below.
				String success = s.getString("success");

				if (success.equals("1")) {
					// Each list is cleared before parsing so a repeated fetch does not add
					// duplicates. Every item needs all nine keys; one missing key stops the whole
					// parse in the catch branch, with the lists only partly refilled.
					mocktestarraylist.clear();
					String MockTestData = s.getString("MockTestData");
					// The array arrives as a string value and is parsed a second time into a
					// JSONArray.
					JSONArray MocktestArray = new JSONArray(MockTestData);
					for(int i=0; i< MocktestArray.length(); i++)
					{
						JSONObject mocktestObject = MocktestArray.getJSONObject(i);
						StoreExamDataModal storeExamDataModal = new StoreExamDataModal();
						storeExamDataModal.setID(mocktestObject.getString("ID"));
						storeExamDataModal.setTestName(mocktestObject.getString("testName"));
						storeExamDataModal.setImage(mocktestObject.getString("Image"));
						storeExamDataModal.setPrice(mocktestObject.getString("Price"));
						storeExamDataModal.setStatus(mocktestObject.getString("Status"));
						storeExamDataModal.setPublisher(mocktestObject.getString("Publisher"));
						storeExamDataModal.setEbookLink(mocktestObject.getString("EbookLink"));
						storeExamDataModal.setSeriesId(mocktestObject.getString("seriesId"));
						storeExamDataModal.setTestType(mocktestObject.getString("TestType"));
						mocktestarraylist.add(storeExamDataModal);
					}

					recommededArrayList.clear();
					String SeriesRecommended = s.getString("SeriesRecommended");
					JSONArray RecommendedArray = new JSONArray(SeriesRecommended);
					for(int i=0; i < RecommendedArray.length(); i++)
					{
						JSONObject recommendedObject = RecommendedArray.getJSONObject(i);
						StoreExamDataModal storeExamDataModal = new StoreExamDataModal();
						storeExamDataModal.setID(recommendedObject.getString("ID"));
						storeExamDataModal.setTestName(recommendedObject.getString("testName"));
						storeExamDataModal.setImage(recommendedObject.getString("Image"));
						storeExamDataModal.setPrice(recommendedObject.getString("Price"));
						storeExamDataModal.setStatus(recommendedObject.getString("Status"));
						storeExamDataModal.setPublisher(recommendedObject.getString("Publisher"));
						storeExamDataModal.setEbookLink(recommendedObject.getString("EbookLink"));
						storeExamDataModal.setSeriesId(recommendedObject.getString("seriesId"));
						storeExamDataModal.setTestType(recommendedObject.getString("TestType"));
						recommededArrayList.add(storeExamDataModal);
					}

					latestTestArrayList.clear();
					String SeriesLatest = s.getString("SeriesLatest");
					JSONArray LatestArray = new JSONArray(SeriesLatest);
					for(int i=0; i<LatestArray.length(); i++)
					{
						JSONObject latestTestObject = LatestArray.getJSONObject(i);
						StoreExamDataModal storeExamDataModal = new StoreExamDataModal();
						storeExamDataModal.setID(latestTestObject.getString("ID"));
						storeExamDataModal.setTestName(latestTestObject.getString("testName"));
						storeExamDataModal.setImage(latestTestObject.getString("Image"));
						storeExamDataModal.setPrice(latestTestObject.getString("Price"));
						storeExamDataModal.setStatus(latestTestObject.getString("Status"));
						storeExamDataModal.setPublisher(latestTestObject.getString("Publisher"));
						storeExamDataModal.setEbookLink(latestTestObject.getString("EbookLink"));
						storeExamDataModal.setSeriesId(latestTestObject.getString("seriesId"));
						storeExamDataModal.setTestType(latestTestObject.getString("TestType"));
						latestTestArrayList.add(storeExamDataModal);
					}

					// Slider entries only need ID and Image.
					addsArrayList.clear();
					String SeriesSliderImage = s.getString("SeriesSliderImage");
					JSONArray SeriesSliderArray = new JSONArray(SeriesSliderImage);
					for(int i=0; i<SeriesSliderArray.length(); i++)
					{
						JSONObject SeriesSliderImageObject = SeriesSliderArray.getJSONObject(i);
						ADDSModal addsModalCls = new ADDSModal();
						addsModalCls.setID(SeriesSliderImageObject.getString("ID"));
						addsModalCls.setImage(SeriesSliderImageObject.getString("Image"));
						addsArrayList.add(addsModalCls);
					}

					// Rebinding is skipped if the fragment has been detached during the request.
					if(getActivity()!=null){
						setMockTestAdapter();
						setRecommendedtAdapter();
						setLatestAdapter();
						setAddsAdapter();
						// The indicator is attached after the new pager adapter so it counts the
						// refreshed slides.
						indicator.setViewPager(viewPager);
						try {
							pageSwitcher(5);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}


				} else {
					Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
				}

			}catch (Exception  e) {
				// Rebinds whatever was parsed before the failure, so lists filled before the bad
				// entry still show.
				e.printStackTrace();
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
