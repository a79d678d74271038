/*
 * Shows a store page for state-level exams: an auto-advancing image slider and three horizontal
 * lists of tests. Each test opens a detail screen on tap, and each list has a "more" button that
 * opens its full-list screen. onCreateView takes the slider and list data from the DataCollection
 * instance and binds whatever is already there. When the latest-test list is empty it starts
 * StateLevelStoreData, which posts to the store service, clears and refills all four lists from
 * the JSON reply and rebinds every adapter. A Timer started by pageSwitcher moves the slider while
 * the fragment is resumed, and touch listeners switch off paging of the outer StoreFragment pager
 * while a finger drags inside the slider or a list.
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

public class StateLevelStoreFragment  extends Fragment {

	ProgressDialog progressDialog;
	/**
	 * Set only when onCreateView starts a fetch; kept so onDestroyView can cancel it and dismiss
	 * its dialog.
	 */
	StateLevelStoreData storeData;
	Utilites utilites;
	SharedPreferences prefs;
	HorizontalListView ebooklistview,mocktestlistview,recommendedlistview,latestlistview;
	/**
	 * Shared by the three adapter setters, so after they run it refers only to the last adapter
	 * created, the latest-test one.
	 */
	StoreExamDataAdapter mAdapter;
	TextView ebookstext,mocktesttext,recommendedText,bestSellerText,moreebook_img,moremocktest_img,morelatesttest_img,morerecommendedtest_img;
	ViewPager viewPager;
	CirclePageIndicator indicator;
	Timer timer;
	/**
	 * Index of the next slider page for RemindTask; it runs one past the last page before being
	 * reset to 0.
	 */
	int page = 0;
	ImageViewPagerAdapter pagerAdapter;
	/**
	 * These lists are the ones the adapters, click handlers and more buttons read; the task clears
	 * and refills them in place, so those readers see new items without the fields being
	 * reassigned.
	 */
	ArrayList<StoreExamDataModal> ebookarraylist;
	ArrayList<StoreExamDataModal> mocktestarraylist;
	ArrayList<StoreExamDataModal> recommededArrayList;
	ArrayList<StoreExamDataModal> latestTestArrayList;
	ArrayList<ADDSModal> addsArrayList;
	DataCollection singleton = DataCollection.getInstance();
	boolean _areLecturesLoaded = false;

	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Sent as userid in the request; it is "0" when no user id is stored.
	 */
	String user_id = "";
	private boolean isInternet;
	private ConnectionDetector connDe;
	LinearLayout layoutInternetConnection;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myFragmentView = inflater.inflate(
				R.layout.fragment_state_level_store, container, false);

		connDe = new ConnectionDetector(getActivity());
		// Checked once per view creation; the banner is not hidden again if the connection returns
		// later.
		isInternet = connDe.isConnectingToInternet();
		CheckInternetConnection(myFragmentView);
		setWidgets(myFragmentView);
    	utilites = new Utilites();
    	prefs=Utilites.getSharedPreferences(getActivity());

    	// A missing stored id and an empty one both map to "0".
    	if(prefs.getString("user_id", "").equals(""))
		 {
        	user_id="0";
		 }
		 else
		 {
        	user_id=prefs.getString("user_id", "");
		 }

		// Analytics are set up only when a FirebaseApp has been initialised; otherwise
		// mFirebaseAnalytics stays null.
		if(!FirebaseApp.getApps(getActivity()).isEmpty())
		{
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		mFirebaseAnalytics.setMinimumSessionDuration(5000);
		mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, StateLevelStoreFragment.class
				.getName());
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, StateLevelStoreFragment.class
				.getName());

		// Logs one event per view creation, named after this class, with the class name as both
		// item id and item name.
		mFirebaseAnalytics.logEvent("StateLevelStoreFragment", bundle);
		}

		// These four lists must be non-null, because their sizes are read right away and the task
		// later clears them.
		addsArrayList = singleton.getSTATELEVELDDSArrayList();
		mocktestarraylist = singleton.getSTATELEVELMockTestArrayList();
		recommededArrayList = singleton.getSTATELEVELRecommendedTestArrayList();
		latestTestArrayList = singleton.getSTATELEVELLatestTestArrayList();

		// The indicator is linked here only when the slider already has pages; otherwise
		// onPostExecute links it after filling the slider list.
		if (addsArrayList.size() > 0) {
			setAddsAdapter();
			indicator.setViewPager(viewPager);
		}
		setTouchListnerForAddViewPager();
		setTouchListnerForHS();
		setItemClickListnerForHS();
		setMoreButtonClickListner();
		
		 if(mocktestarraylist.size() > 0)
		 {
			 setMockTestAdapter();
		 }
		 if(recommededArrayList.size() > 0)
		 {
			 setRecommendedtAdapter();
		 }
		 // Only an empty latest-test list triggers the server fetch; if it already has items,
		 // empty mock or recommended lists stay empty and no request is made.
		 if(latestTestArrayList.size() > 0)
		 {
			 setLatestAdapter();
		 }else{
			 	/*Method to get data from Server */
			 	storeData = new StateLevelStoreData();
				storeData.execute();
	       }
		return myFragmentView;
	}

	private void setTouchListnerForAddViewPager() {
		
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				 // Only ACTION_MOVE disables the outer pager, and DOWN, UP and CANCEL all
				 // re-enable it, so lifting the finger restores paging. Returning false leaves the
				 // event to the view itself so it still scrolls.
				 if(event.getAction()==MotionEvent.ACTION_MOVE)
				    {
				        StoreFragment.view_pager.setPagingEnabled(false);
				    }
				    else
				    {
				    	StoreFragment.view_pager.setPagingEnabled(true);
				    }
				return false;
			}
		});
	}
	private void setTouchListnerForHS() {
		// Applies the same outer-pager switching as the slider to each of the three test lists.
		mocktestlistview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				 if(event.getAction()==MotionEvent.ACTION_MOVE)
				    {
				        StoreFragment.view_pager.setPagingEnabled(false);
				    }
				    else
				    {
				    	StoreFragment.view_pager.setPagingEnabled(true);
				    }
				return false;
			}
		});

		recommendedlistview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				 if(event.getAction()==MotionEvent.ACTION_MOVE)
				    {
				        StoreFragment.view_pager.setPagingEnabled(false);
				    }
				    else
				    {
				    	StoreFragment.view_pager.setPagingEnabled(true);
				    }
				return false;
			}
		});

		latestlistview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				 if(event.getAction()==MotionEvent.ACTION_MOVE)
				    {
				        StoreFragment.view_pager.setPagingEnabled(false);
				    }
				    else
				    {
				    	StoreFragment.view_pager.setPagingEnabled(true);
				    }
				return false;
			}
		});
	}
	/**
	 * Each tap opens the detail screen with the list type, the "statelevel" category, the tapped
	 * position and the model at that position in the matching list.
	 */
	private void setItemClickListnerForHS() {
		mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "mock_test");
				intent.putExtra("CATEGORY","statelevel");
				intent.putExtra("POSITION", position);
				// Reads the list's current contents, so the position lines up with the adapter
				// that was built on this same list.
				intent.putExtra("OBJECT", mocktestarraylist.get(position));
				startActivity(intent);
			}
			
		});
		
		recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "recommended_test");
				intent.putExtra("CATEGORY","statelevel");
				intent.putExtra("POSITION", position);
				intent.putExtra("OBJECT", recommededArrayList.get(position));
				startActivity(intent);
			}
			
		});
		
		latestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
				intent.putExtra("TYPE", "latest_test");
				intent.putExtra("CATEGORY","statelevel");
				intent.putExtra("POSITION", position);
				intent.putExtra("OBJECT", latestTestArrayList.get(position));
				startActivity(intent);
			}
			
		});
	}
	/**
	 * Each button opens its full-list screen only when the matching list has items; with an empty
	 * list the tap does nothing.
	 */
	private void setMoreButtonClickListner() {
		moremocktest_img.setOnClickListener(new View.OnClickListener() {
	        @Override
			public void onClick(View v) {
	        	if(mocktestarraylist.size() >0)
	        	{
	            Intent intentExtraClass = new Intent(getActivity(),MoreMockTests.class);
	            intentExtraClass.putExtra("CATEGORY","statelevel");
	            startActivity(intentExtraClass);
	        	}
	       }
			
		});
		
		morelatesttest_img.setOnClickListener(new View.OnClickListener() {
	        @Override
			public void onClick(View v) {
	        	if(latestTestArrayList.size() >0)
	        	{
	            Intent intentExtraClass = new Intent(getActivity(),MoreLatestTestActivity.class);
	            intentExtraClass.putExtra("CATEGORY","statelevel");
	            startActivity(intentExtraClass);
	        	}
	       }
			
		});
		morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
	        @Override
			public void onClick(View v) {
	        	if(recommededArrayList.size() >0)
	        	{
	            Intent intentExtraClass = new Intent(getActivity(),MoreRecommededForYouActivity.class);
	            intentExtraClass.putExtra("CATEGORY","statelevel");
	            startActivity(intentExtraClass);
	        	}
	       }
			
		});

}
	/**
	 * Shows the no-connection layout only when offline; when online, layoutInternetConnection
	 * remains null.
	 */
	private void CheckInternetConnection(View myFragmentView) {
		if (isInternet == false) {
			layoutInternetConnection = (LinearLayout) myFragmentView.findViewById(R.id.layoutInternetConnection);
			// 0 is View.VISIBLE.
			layoutInternetConnection.setVisibility(0);
		}

	}
	/**
	 * Must run before any adapter setter or listener setup, since those use the views it looks up
	 * here.
	 */
	public void setWidgets(View myFragmentView) {
		ebooklistview = (HorizontalListView) myFragmentView.findViewById(R.id.ebooklistview);
		mocktestlistview = (HorizontalListView) myFragmentView.findViewById(R.id.mocktestlistview);
		recommendedlistview = (HorizontalListView) myFragmentView.findViewById(R.id.recommendedlistview);
		latestlistview = (HorizontalListView) myFragmentView.findViewById(R.id.latestlistview);
		
		ebookstext = (TextView) myFragmentView.findViewById(R.id.ebookstext);
		mocktesttext = (TextView) myFragmentView.findViewById(R.id.mocktesttext);
		recommendedText = (TextView) myFragmentView.findViewById(R.id.recommendedText);
		bestSellerText = (TextView) myFragmentView.findViewById(R.id.bestSellerText);
		
		moreebook_img=(TextView) myFragmentView.findViewById(R.id.moreebook_img);
		moremocktest_img=(TextView) myFragmentView.findViewById(R.id.moremocktest_img);
		morelatesttest_img=(TextView) myFragmentView.findViewById(R.id.morelatesttest_img);
		morerecommendedtest_img=(TextView) myFragmentView.findViewById(R.id.morerecommendedtest_img);
		
		viewPager = (ViewPager) myFragmentView.findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator)myFragmentView.findViewById(R.id.indicator);
		indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));
	}

	/**
	 * Builds a new adapter over the list instead of notifying the old one; each setter is called
	 * again after the task refills the lists.
	 */
	public void setMockTestAdapter()
	{
		mAdapter = new StoreExamDataAdapter(mocktestarraylist, getActivity());
		mocktestlistview.setAdapter(mAdapter);
	}

	public void setRecommendedtAdapter()
	{
		mAdapter = new StoreExamDataAdapter(recommededArrayList, getActivity());
		recommendedlistview.setAdapter(mAdapter);
	}

	public void setLatestAdapter()
	{
		mAdapter = new StoreExamDataAdapter(latestTestArrayList, getActivity());
		latestlistview.setAdapter(mAdapter);
	}


	/**
	 * The slider's pages come from addsArrayList; the callers link the indicator separately.
	 */
	public void setAddsAdapter()
	{
    	pagerAdapter = new ImageViewPagerAdapter(getActivity(),addsArrayList);
		viewPager.setAdapter(pagerAdapter);
	}


	/**
	 * Runs on the Timer thread, so the page change is posted to the UI thread; it is skipped once
	 * the fragment is no longer attached to an activity.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Example with three slides: ticks show pages 0, 1 and 2, the fourth tick
						// only resets page to 0 without moving, and the fifth shows page 0 again.
						// With an empty list every tick just resets page to 0.
						if (page > addsArrayList.size()-1) {
							page = 0;
						} else {
							viewPager.setCurrentItem(page++);
						}
					}
				});
			}
		}
	}

	/**
	 * Cancels any running timer first, so at most one slider timer from this method is active. The
	 * first move happens at once and then every seconds*1000 ms; for example, 5 gives 5000 ms.
	 */
	public void pageSwitcher(int seconds) {
		if (timer != null)
			timer.cancel();
		timer = new Timer(); // At this line a new Thread will be created
		timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
	}

	// stop the slider timer while the fragment is not active
	@Override
	public void onPause() {
		// Stops slide changes while the fragment is paused; onResume starts them again.
		super.onPause();
		if (timer!=null) {
			timer.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		// cancel(false) lets a running request finish, but AsyncTask then calls onCancelled
		// instead of onPostExecute, so no adapters are set on the destroyed views. The dialog is
		// dismissed here because onPostExecute will not run to do it.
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
		// Restarts the slider after onPause cancelled it, but only when there are slides; after a
		// fetch, onPostExecute also calls pageSwitcher.
		if (addsArrayList.size() > 0)
			pageSwitcher(5);
	}

	 /**
	  * Fetches the state-level store data off the UI thread and applies it to the lists and views
	  * in onPostExecute.
	  */
	 public class  StateLevelStoreData   extends AsyncTask<String, String, JSONObject>
		{
			String response;
			String ApiUrl="https://api.example/storeWebservice/mainPageService_version1.php";
			JSONObject jsonObject;
			ProgressDialog progressDialog;


			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created only while the fragment is attached, so progressDialog can
				// stay null; the later checks guard for that.
				if(isAdded())
				{
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}




			}
			@Override
			protected JSONObject doInBackground(String... params) {

				JSONParser jparser = new JSONParser();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


				// Posts the exam name and the user id as form fields; the response body is parsed
				// as a single JSON object.
				nameValuePairs.add(new BasicNameValuePair("exam","State Level"));
				nameValuePairs.add(new BasicNameValuePair("userid",user_id));
				response = jparser.makeHttpRequest(ApiUrl, "POST",nameValuePairs);
				try {
					// If the request fails or the body is not valid JSON, jsonObject stays null
					// and onPostExecute shows the network toast.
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
				if(progressDialog != null  && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}

				if(result == null)
				{
					if (getActivity() != null)
						Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
					return;
				}
				try {

					String success=result.getString("success");
					// Only a "success" value of "1" updates the lists; any other value leaves them
					// as they were and shows a toast.
					if(success.equals("1"))
					{

						// Each list is cleared just before its array is parsed. A missing key or
						// field throws, which leaves earlier lists refilled, the failing list
						// partly filled and later lists untouched; the catch block below then
						// binds them as they are.
						mocktestarraylist.clear();
						String mocktest_data=result.getString("MockTestData");
						JSONArray mocktest_jsonArray=new JSONArray(mocktest_data);
						for (int i = 0; i < mocktest_jsonArray.length(); i++) {
							JSONObject jsonObj=mocktest_jsonArray.getJSONObject(i);
							StoreExamDataModal modal = new StoreExamDataModal();
							modal.setID(jsonObj.getString("ID"));
							modal.setTestName(jsonObj.getString("testName"));
							modal.setImage(jsonObj.getString("Image"));
							modal.setPrice(jsonObj.getString("Price"));
							modal.setStatus(jsonObj.getString("Status"));
							modal.setPublisher(jsonObj.getString("Publisher"));
							modal.setEbookLink(jsonObj.getString("EbookLink"));
							modal.setSeriesId(jsonObj.getString("seriesId"));
							modal.setTestType(jsonObj.getString("TestType"));
							mocktestarraylist.add(modal);
							
						}
						
						recommededArrayList.clear();
						String recommended_test_data=result.getString("SeriesRecommended");
						JSONArray recommended_test_jsonArray=new JSONArray(recommended_test_data);
						for (int i = 0; i < recommended_test_jsonArray.length(); i++) {
							JSONObject jsonObj=recommended_test_jsonArray.getJSONObject(i);
							
							StoreExamDataModal modal = new StoreExamDataModal();
							modal.setID(jsonObj.getString("ID"));
							modal.setTestName(jsonObj.getString("testName"));
							modal.setImage(jsonObj.getString("Image"));
							modal.setPrice(jsonObj.getString("Price"));
							modal.setStatus(jsonObj.getString("Status"));
							modal.setPublisher(jsonObj.getString("Publisher"));
							modal.setEbookLink(jsonObj.getString("EbookLink"));
							modal.setSeriesId(jsonObj.getString("seriesId"));
							modal.setTestType(jsonObj.getString("TestType"));
							recommededArrayList.add(modal);
						}

						latestTestArrayList.clear();
						String latest_test_data=result.getString("SeriesLatest");
						JSONArray latest_test_jsonArray=new JSONArray(latest_test_data);
						for (int i = 0; i < latest_test_jsonArray.length(); i++) {
							JSONObject jsonObj=latest_test_jsonArray.getJSONObject(i);
							StoreExamDataModal modal = new StoreExamDataModal();
							modal.setID(jsonObj.getString("ID"));
							modal.setTestName(jsonObj.getString("testName"));
							modal.setImage(jsonObj.getString("Image"));
							modal.setPrice(jsonObj.getString("Price"));
							modal.setStatus(jsonObj.getString("Status"));
							modal.setPublisher(jsonObj.getString("Publisher"));
							modal.setEbookLink(jsonObj.getString("EbookLink"));
							modal.setSeriesId(jsonObj.getString("seriesId"));
							modal.setTestType(jsonObj.getString("TestType"));
							latestTestArrayList.add(modal);
						}

						addsArrayList.clear();
						String addsdata=result.getString("SeriesSliderImage");
						JSONArray jsonadds=new JSONArray(addsdata);
						for (int i = 0; i < jsonadds.length(); i++) {
							JSONObject jsonObj=jsonadds.getJSONObject(i);
							ADDSModal modal = new ADDSModal();
							modal.setID(jsonObj.getString("ID"));
							modal.setImage(jsonObj.getString("Image"));
							addsArrayList.add(modal);

						}


							// Adapters are rebound only while the fragment is attached; the lists
							// have already been refilled either way.
							if(getActivity() != null)
							{
								setMockTestAdapter();
								setRecommendedtAdapter();
								setLatestAdapter();
								setAddsAdapter();
								indicator.setViewPager(viewPager);
								final int RUNTIME = 5;
								try {
									pageSwitcher(RUNTIME);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}


					}else
					{
						Toast.makeText(getActivity(), "Network Problem",Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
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
