/*
 * Shows a list of Science and Technology posts and keeps it up to date from a web service. The
 * list starts as the shared list held by DataCollection. If that list is empty, it is filled from
 * SQLite rows. GovtJobsAsyn then POSTs the last saved UTC time and a category ID looked up in
 * serialized preferences. New posts are put at the top of the list and written to the database.
 * The fetch time is saved for the next request. isFetching stops swipe refreshes while a fetch is
 * running, and tapping a row opens ViewPagerDetailJob with that post.
 */
package com.weldalin.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldalin.adapters.CurrentAffairAdapterNew;
import com.weldalin.beans.CurrentAffairsCategoriesModal;
import com.weldalin.beans.JobsModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.database.JobsCategoryDataSource;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.R;
import com.weldalin.paras.ViewPagerDetailJob;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ScienceTechnologyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	public SQLiteDatabase database;
	private ConnectionDetector connDe;
	AlertDialogManager alertDialogManager;
	SharedPreferences prefs; 
	SharedPreferences.Editor editor;
	Utilites utilites;
	JobsCategoryDataSource jobsCategoryDataSource;
	/**
	 * The list this fragment shows comes from this singleton, and new rows are added to it in
	 * place rather than to a local copy.
	 */
	DataCollection singleton = DataCollection.getInstance();
	private ArrayList<JobsModal> mainmodalList;
	/**
	 * Holds only the batch parsed from the latest successful response; it is cleared before each
	 * parse, so earlier batches are never inserted twice.
	 */
	private ArrayList<JobsModal> tempmodalList = new ArrayList<JobsModal>();
	private ListView listViewLatestCurrentAffairs;
	private LinearLayout layoutInternetConnection;
	private SwipeRefreshLayout swipe_refresh_layout;
	String Category;
	public String UtcTime;
	public CurrentAffairAdapterNew mAdapter;
	private boolean isInternet;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; while it is true, onRefresh returns
	 * without starting a second task.
	 */
	private boolean isFetching;

	ArrayList<CurrentAffairsCategoriesModal> catgoriesPrefsArrayList;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * AffairCategoryID stays "" unless a stored category name matches in onCreateView, and it is
	 * sent to the server as the "id" parameter.
	 */
	public String AffairCategoryID = "", TAG = "ScienceTechnologyFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_latest_affairs, container, false);

		mainmodalList = singleton.getScienceandTechAffairsList();

		utilites = new Utilites();

		prefs = Utilites.getSharedPreferences(getActivity());
		editor = prefs.edit();  

		connDe = new ConnectionDetector(getActivity());
		isInternet = connDe.isConnectingToInternet();
		alertDialogManager = new AlertDialogManager();  
		jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());
		Category = "Science and Technology";
		catgoriesPrefsArrayList = new ArrayList<>();
		if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		}
		if (mFirebaseAnalytics != null) {
			mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
			mFirebaseAnalytics.setMinimumSessionDuration(5000);
			mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

			Bundle bundles = new Bundle();
			bundles.putString(FirebaseAnalytics.Param.ITEM_ID, ScienceTechnologyFragment.class.getName());
			bundles.putString(FirebaseAnalytics.Param.ITEM_NAME, ScienceTechnologyFragment.class.getName());
			mFirebaseAnalytics.logEvent(TAG, bundles);
		}

		AdView mAdView = (AdView) v.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("TEST_DEVICE_ID")
				.build();
		mAdView.loadAd(adRequest);

		try {
			// The preference holds a serialized ArrayList. The default is a serialized empty list,
			// so a missing key gives an empty list. Any exception leaves the empty list created
			// above.
			catgoriesPrefsArrayList = (ArrayList<CurrentAffairsCategoriesModal>) ObjectSerializer.deserialize(prefs.getString("current_affairs_categories_name_id", ObjectSerializer.serialize(new ArrayList<CurrentAffairsCategoriesModal>())));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The loop runs to the end, so if several entries match, the ID of the last one wins.
		for (int i = 0; i < catgoriesPrefsArrayList.size(); i++) {
			new CurrentAffairsCategoriesModal();
			if (catgoriesPrefsArrayList.get(i).getCategoryName().equals("Science And Technology")) {
				AffairCategoryID = catgoriesPrefsArrayList.get(i).getCategoryID();
			}
		}

		// The views must be looked up first, because the listener and the adapter both use them.
		setWidgetsIDs(v);
		setCLickListner();
		setAdapter();

		// The database is read only when the shared list is empty. Later fragment instances that
		// reuse a filled list skip this.
		if (mainmodalList.size() == 0) {
			openDatabase();
			mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));
			jobsCategoryDataSource.DBSQLiteclose();
		}

		// With no rows at all, the no-internet panel is shown when offline, and a fetch with a
		// visible spinner is queued. With rows already present, newer posts are fetched in the
		// background with no spinner.
		if (mainmodalList.size() == 0) {
			if (!IsInternetConnect()) {
				layoutInternetConnection.setVisibility(View.VISIBLE);
			}
			setSwipeRefreshLayout();
		} else {
			new GovtJobsAsyn().execute("");
		}
		swipe_refresh_layout.setOnRefreshListener(this);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setSwipeRefreshLayout() {
		// Posting to the view runs the check after layout, so that setRefreshing(true) actually
		// shows the spinner.
		swipe_refresh_layout.post(
				new Runnable() {
					@Override
					public void run() {
						if (IsInternetConnect()) 
						{
							swipe_refresh_layout.setRefreshing(true);
							layoutInternetConnection.setVisibility(View.GONE);
							new GovtJobsAsyn().execute();
						}
					}
				}
				);
	}

	private void setWidgetsIDs(View v) {
		swipe_refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
		listViewLatestCurrentAffairs = (ListView) v.findViewById(R.id.listViewLatestCurrentAffairs);
		layoutInternetConnection = (LinearLayout) v.findViewById(R.id.layoutInternetConnection);
	}

	private void setCLickListner() {
		listViewLatestCurrentAffairs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					jobsCategoryDataSource.DBSQLiteopen();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				Intent in = new Intent(getActivity(), ViewPagerDetailJob.class);
				in.putExtra("TitleBarTitle", "Science and Technology");
				in.putExtra("pos", position);
				in.putExtra("affairs", "Current affairs");
				// position indexes mainmodalList, the same list the adapter shows. Prepended posts
				// therefore line up with their rows.
				in.putExtra("PostTitle", mainmodalList.get(position).getPost_Title());
				in.putExtra("ContentDetails", mainmodalList.get(position).getContent());
				in.putExtra("isNoti", false);
				getActivity().startActivity(in);
				jobsCategoryDataSource.DBSQLiteclose();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Ignores the swipe while a task is running; that task's onPostExecute will stop the
		// spinner.
		if (isFetching) {
			return;
		}
		if (IsInternetConnect()) 
		{
			layoutInternetConnection.setVisibility(View.GONE);
			new GovtJobsAsyn().execute();
		} else {
			// No task is started here, so nothing else would clear the spinner.
			swipe_refresh_layout.setRefreshing(false);
		}
	}

	private void setAdapter() {
		mAdapter = new CurrentAffairAdapterNew(getActivity(), mainmodalList);
		listViewLatestCurrentAffairs.setAdapter(mAdapter);
	}

	private void openDatabase() {
		try {
			jobsCategoryDataSource.DBSQLiteopen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when there is no active network, and also when one exists but is not
	 * connected.
	 */
	public Boolean IsInternetConnect() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {
		/**
		 * fetchTime is taken before the request is sent. It is stored only after a successful
		 * response has been parsed and inserted.
		 */
		String fetchTime;

		String response;
		String url = "https://jobs.example/webservice/affair_category_post.php";
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isFetching = true;
			fetchTime = Utilites.getUTCTime();
			// When offline, only the preference read is skipped; doInBackground still runs and
			// uses whatever value UtcTime already holds.
			if (!IsInternetConnect()) {
				layoutInternetConnection.setVisibility(View.VISIBLE);
				return;
			}
			// The all-zero default is used until a fetch has succeeded and stored a time.
			UtcTime = prefs.getString("science_and_tech_current_affair_utc_time", "0000-00-00 00:00:00");
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// Building Parameters
			JSONParser jsonParser = new JSONParser();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("start_date", UtcTime));
			params.add(new BasicNameValuePair("id", AffairCategoryID));
			response = jsonParser.makeHttpRequest(url, "POST", params);
			try {
				// If the response cannot be parsed, jsonObject stays null and onPostExecute
				// returns early.
				jsonObject = new JSONObject(response);
				Log.e("SucessFull..", jsonObject.toString());
			} catch (Exception e) {
				Log.e("eRRoRs...........!!!!!!", e.toString());
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(final JSONObject response) {
			super.onPostExecute(response);
			isFetching = false;
			// The spinner is cleared on every completion, including a null response, so a failed
			// fetch does not leave it spinning.
			if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing()) {
				swipe_refresh_layout.setRefreshing(false);
			}

			if (response == null) {
				return;
			}
			try {
				String msg = response.getString("success");
				String data = response.getString("data");
				// Only a success value of "1" is processed. "data" is read as a string and then
				// parsed as a JSON array of posts.
				if (msg.equals("1")) {
					JSONArray jsonArray = new JSONArray(data);
					tempmodalList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each entry has its own try block, so one bad entry does not lose the
						// rest. For example, five entries where the second lacks "Vacancies" add
						// four posts.
						try {
						JSONObject jsonobject = jsonArray.getJSONObject(i);
						JobsModal homemodal = new JobsModal();
						homemodal.setID(jsonobject.getString("ID"));
						homemodal.setCategory("Science and Technology");
						homemodal.setPost_Title(jsonobject.getString("post_title"));
						homemodal.setCreatedDate(jsonobject.getString("createdDate"));
						homemodal.setContent(jsonobject.getString("Content"));
						homemodal.setQualification(jsonobject.getString("qualification"));
						homemodal.setLast_Date(jsonobject.getString("LastDate"));
						homemodal.setVacancies(jsonobject.getString("Vacancies"));
						// Every fetched post starts as unread ("0").
						homemodal.setReadStatus("0");
						tempmodalList.add(homemodal);
						} catch (Exception entryError) {
							Log.e("Skipped post entry " + i, entryError.toString());
						}
					}
					// The list and adapter are updated before the rows are written to the
					// database.
					// New posts are inserted at index 0, ahead of the rows already shown.
					mainmodalList.addAll(0, tempmodalList);
					mAdapter.notifyDataSetChanged();
					openDatabase();
					Log.e("", "Total Records Inserted" +jobsCategoryDataSource.insertJobs(tempmodalList) );
					jobsCategoryDataSource.DBSQLiteclose();
					// The time is saved only when every step before it succeeds. If the insert or
					// an earlier step throws, the old timestamp is kept and the next fetch sends
					// the same start_date.
					prefs.edit().putString("science_and_tech_current_affair_utc_time", fetchTime).commit();
					// A successful response hides the no-internet panel that onPreExecute or
					// onCreateView may have shown.
					layoutInternetConnection.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
