/*
 * Shows one discussion post with its comment list and lets the user comment, like, report, share
 * or delete it. onCreate takes the post fields from a serialized ModalDisussion extra or from the
 * query parameters of a VIEW deep link, fills the header views, then requests the comments. Every
 * server call goes through GetApiResponseAsync. Its response listener copies the JSON into a
 * Message with its own `what` code and sends it to the shared `handler`, which parses it and
 * updates the list, the fields and the modal. On back or delete, results go to the caller through
 * setResult together with ListPos.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;

import com.weldalin.adapters.discussion.AdapterComment;
import com.weldalin.modals.ModalComment;
import com.weldalin.modals.ModalDisussion;
import com.weldalin.net.GetApiResponseAsync;
import com.weldalin.net.IHttpExceptionListener;
import com.weldalin.net.IHttpResponseListener;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity {

	RecyclerView recycle_comments;
	EditText edt_comment;
	TextView tv_post, tv_username, tv_comment, layout_no_data_found;
	RelativeTimeTextView tv_post_time;
	ImageView img_post, img_like_unlike;
	LinearLayout layout_post_img, layout_like;
	AdapterComment adapterComments;
	/**
	 * Backing list for adapterComments, which is given this same instance. The handler appends to
	 * it and the delete dialog removes from it, each followed by notifyDataSetChanged.
	 */
	ArrayList<ModalComment> arrayListComments = new ArrayList<ModalComment>();
	/**
	 * Holds the last raw JSON text. Every response listener and handler branch overwrites it, so
	 * it is only meaningful inside the branch that just set it.
	 */
	String Response = "";
	/**
	 * Post fields default to empty strings. onCreate fills them from the modal or the deep link.
	 * `comment` keeps the last submitted text so handler case 1 can build the local row from it.
	 */
	String user_id = "", username = "", comment = "", post_id = "", status = "",
			image_post_uri = "", usernameother = "", description = "", posttime = "",
			LikeStatus = "", Topics = "";
	int countComment = 0;
	AlertDialogManager alert;
	private ConnectionDetector connDe;
	boolean isInternet;
	/**
	 * Static, so the loader and display options are shared by every instance of this activity.
	 */
	static ImageLoader imageLoader = ImageLoader.getInstance();
	static DisplayImageOptions imgDisplayOptions;
	ImageLoaderConfiguration config;
	SharedPreferences prefs;
	SwipeRefreshLayout swipe_refresh;
	String ListPos = "";
	String fragmentName = "";
	String otherUserId = "";
	NestedScrollView scrollview;
	ModalDisussion modalDisussion;
	/**
	 * Guard shared by the like and report requests. It is set before either request starts and
	 * cleared by handler cases 5 and 6 or by exceptionLikeUnlike, so taps made while a request is
	 * pending are dropped.
	 */
	boolean IsApiRunning = false;
	/**
	 * Row index saved when a comment delete is confirmed; showAlertDialogCommentDeleted reads it
	 * after the server confirms.
	 */
	int commentDeletePos = 0;
	/**
	 * Handed to AdapterComment once, at construction. It is true only when the modal's owner id
	 * equals the logged-in user id, so a deep-link open (no modal) leaves it false.
	 */
	boolean IsAccessDeleteComment = false;
	Toolbar toolbar;
	//for Deeplinking
	boolean IsDeepLink = false;
	TagContainerLayout mTagContainerLayout1;
	ArrayList<String> arrayTopics = new ArrayList<String>();
	/**
	 * Captured in onCreateOptionsMenu so onMenuOpened can switch delete and report visibility
	 * later.
	 */
	MenuItem itemDeletPost, itemReport, itemShare;
	static {
		// Runs once when the class loads; images are cached both in memory and on disk.
		imgDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
	}

	/**
	 * Order matters: post fields and the user id are set before setWidgets fills the views, and
	 * setWidgets binds the views that setTopicTags, setAdapterDiscussion and getCommentsApi use.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		// Rebuilt and passed to init on every onCreate, for the shared static loader.
		config = new ImageLoaderConfiguration.Builder(CommentsActivity.this)
				.memoryCacheSize(41943040)
				.discCacheSize(104857600)
				.threadPoolSize(10)
				.build();
		imageLoader.init(config);
		// Each extra is read only when present, so a missing key leaves the field at its default.
		if(getIntent().getExtras() != null){
			Bundle bundle = getIntent().getExtras();
			if(bundle.containsKey("modal")){
				modalDisussion = (ModalDisussion) getIntent().getSerializableExtra("modal");
			}
			if(bundle.containsKey("ListPos")){
				ListPos = getIntent().getStringExtra("ListPos");
			}
			if(bundle.containsKey("fragmentName")){
				fragmentName = getIntent().getStringExtra("fragmentName");
			}
		}
		// Copies the post from the list screen. otherUserId is later compared with user_id to
		// decide delete or report access.
		if(modalDisussion != null) {
			post_id = modalDisussion.getId();
			usernameother = modalDisussion.getUsername();
			description = modalDisussion.getDescription();
			posttime = modalDisussion.getTimeofPost();
			image_post_uri = modalDisussion.getUserImage();
			LikeStatus = modalDisussion.getIsLike();
			Topics = modalDisussion.getTopics();
			IsDeepLink = false;
			otherUserId = modalDisussion.getUserid();
		}
		//-------------fetch Data from DeepLinking------------
		if(getIntent().getData() != null){
			// Deep-link values override any modal values. getQueryParameter returns null for an
			// absent parameter, and the try/catch blocks in setTopicTags and setDataInViews absorb
			// the resulting exceptions.
			Uri data = getIntent().getData();
			if(Intent.ACTION_VIEW.equals(getIntent().getAction()) && data != null){
				data.getScheme();
				post_id = data.getQueryParameter("postid");
				usernameother = data.getQueryParameter("username");
				description = data.getQueryParameter("description");
				posttime = data.getQueryParameter("date");
				Topics = data.getQueryParameter("Topics");
				image_post_uri = data.getQueryParameter("imageUri");
				LikeStatus = data.getQueryParameter("LikeStatus");
				otherUserId = data.getQueryParameter("otherUserId");
				// Used by onCreateOptionsMenu to hide all menu items when a logged-out user opens
				// a shared link.
				IsDeepLink = true;
			}
		}
		connDe = new ConnectionDetector(CommentsActivity.this);
		// Checked once here; later actions re-query connDe when the user acts.
		isInternet = connDe.isConnectingToInternet();
		alert = new AlertDialogManager();
		prefs = Utilites.getSharedPreferences(CommentsActivity.this);
		// Empty when nobody is logged in. The comment button tests for that to demand login.
		user_id = prefs.getString("user_id", "");
		username = prefs.getString("user_full_name", "");
		// Example: modal owner "12" and stored user_id "12" gives delete buttons on every comment
		// row; any other id gives none.
		if(modalDisussion != null && modalDisussion.getUserid().toString().equals(user_id)) {
			IsAccessDeleteComment = true;
		} else{
			IsAccessDeleteComment = false;
		}
		setWidgets();
		setTopicTags();
		setAdapterDiscussion();
		if(isInternet) {
			getCommentsApi();
		} else{
			alert.showAlertDialog(CommentsActivity.this, "Error !", getResources().getString(R.string.internetConnection), false);
		}
	}
	/**
	 * Splits a comma list into tags. "java,android" gives ["java","android"], "java" gives
	 * ["java"], and an empty string adds nothing. String.split drops trailing empty parts, so
	 * "a,b," yields two tags. A null Topics throws and is swallowed, leaving the tag view unset.
	 */
	private void setTopicTags() {
		try {
			if (!Topics.equals("")) {
				if (Topics.contains(",")) {
					String arr[] = Topics.split(",");
					for (int i = 0; i < arr.length; i++) {
						arrayTopics.add(arr[i]);
					}
				} else {
					arrayTopics.add(Topics);
				}
				mTagContainerLayout1.setTags(arrayTopics);
			}
		}catch (Exception e){

		}
	}
	private void getCommentsApi() {
		// Shows the spinner as a loading indicator. Handler case 2 clears it through
		// stopSwipeRefresh.
		swipe_refresh.setRefreshing(true);
		new GetApiResponseAsync("https://api.jobboard.example/storeWebservice/listPostComment.php", "POST", responseComments, exceptionComments, CommentsActivity.this, "COMMENT").execute(putAPIParamsForComments());
	}
	/**
	 * Only the post id is sent. deletePost reuses this map for the same reason.
	 */
	private HashMap<String, String> putAPIParamsForComments() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("postid", post_id);
		return params;
	}

	/**
	 * Comment-list response; routed to handler case 2.
	 */
	IHttpResponseListener responseComments = new IHttpResponseListener() {
		
		@Override
		public void handleResponse(JSONObject responseJson) {
			Response = responseJson.toString();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			msg.what = 2;
			bundle.putString("Response", Response);
			msg.setTarget(handler);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};

	IHttpExceptionListener exceptionComments = new IHttpExceptionListener() {

		@Override
		public void handleException(String responseJson) {

		};

	};
	/**
	 * setListeners and setDataInViews run last because they use every view bound above.
	 */
	private void setWidgets() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setToolbar();
		recycle_comments = (RecyclerView) findViewById(R.id.recycle_comments);
		recycle_comments.setNestedScrollingEnabled(false);
		edt_comment = (EditText) findViewById(R.id.edt_comment);
		tv_post = (TextView) findViewById(R.id.tv_post);
		layout_post_img = (LinearLayout) findViewById(R.id.layout_post_img);
		img_post = (ImageView) findViewById(R.id.img_post);
		tv_username = (TextView) findViewById(R.id.tv_username);
		layout_no_data_found = (TextView) findViewById(R.id.layout_no_data_found);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_post_time = (RelativeTimeTextView) findViewById(R.id.tv_post_time);
		scrollview = (NestedScrollView) findViewById(R.id.scrollview);

		swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// Pull-to-refresh is disabled, so the spinner only appears when setRefreshing is called in
		// code.
		swipe_refresh.setEnabled(false);
		
		layout_like = (LinearLayout) findViewById(R.id.layout_like);
		img_like_unlike = (ImageView) findViewById(R.id.img_like_unlike);
		
		mTagContainerLayout1 = (TagContainerLayout) findViewById(R.id.tagcontainerLayout1);
		setListeners();
		setDataInViews();
	}
	/**
	 * Fills the post header. Each risky step sits in its own try so one bad field does not stop
	 * the others.
	 */
	private void setDataInViews() {
		tv_username.setText(usernameother);

		tv_comment.setText(description);
		// posttime is parsed as epoch milliseconds, for example "1500000000000". The literal
		// "null" is skipped, and non-numeric text throws NumberFormatException, which is caught,
		// leaving the time blank.
		if(posttime != null && !posttime.equals("null")){
			try{
				tv_post_time.setReferenceTime(Long.parseLong(posttime));
			}catch (Exception e){

			}
		}
		try{
			// "NULL" hides the image block and a value containing "http" loads it. Any other value
			// keeps the layout's default visibility.
			if(image_post_uri.equals("NULL")){
				layout_post_img.setVisibility(View.GONE);
			} else if(image_post_uri.contains("http")){
				layout_post_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(image_post_uri, img_post, imgDisplayOptions);
			}
		}catch (Exception e){

		}
		try{
			// "1" shows the blue icon. Any other string shows grey; null throws and keeps the
			// layout default.
			if(LikeStatus.equals("1")){
				img_like_unlike.setImageDrawable(getResources().getDrawable(R.drawable.like_blue));
			} else{
				img_like_unlike.setImageDrawable(getResources().getDrawable(R.drawable.like_grey));
			}
		}catch (Exception e){

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Deep-linked and logged out: delete, report and share are all hidden.
		getMenuInflater().inflate(R.menu.delete_menu_comment_activity,menu);
		itemDeletPost=menu.findItem(R.id.delete_item);
		itemReport=menu.findItem(R.id.report);
		itemShare=menu.findItem(R.id.share);
		if(IsDeepLink && prefs.getString("user_id", "").equals("")){
			itemDeletPost.setVisible(false);
			itemReport.setVisible(false);
			itemShare.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.delete_item :
				showAlertForDelete();
				break;
			case R.id.report:
				openDialogChooser();
				break;
			// Builds a link that carries every post field so a deep-link open can rebuild the
			// header without a modal. LikeStatus is fixed at 0 for the receiver.
			case R.id.share:
				String shareUrl = "http://api.jobboard.example/storeWebservice/deeplinking.php?postid="+post_id
						+"&&username="+ Uri.encode(usernameother)
						+"&&description="+Uri.encode(description)
						+"&&date="+posttime+
						"&&Topics="+Uri.encode(Topics)
						+"&&imageUri="+Uri.encode(String.valueOf(image_post_uri))
						+"&&LikeStatus=0&&otherUserId="+otherUserId;

				// Only the encoded values are safe already; this catches spaces in the raw
				// post_id, posttime and otherUserId pieces.
				shareUrl = shareUrl.replace(" ", "%20");
				shareLink(shareUrl);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Full-width, centered, title-less dialog. radioButton1 is pre-checked, so choosing it again
	 * fires no change. Any other choice dismisses the dialog and files the report; the checked id
	 * itself is not sent.
	 */
	private void openDialogChooser() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_chooser_report);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);

		RadioGroup rGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
		rGroup.clearCheck();
		rGroup.check(R.id.radioButton1);
		rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				dialog.dismiss();
					// With no modal (deep link) there is no stored report status, so the report
					// always goes out. Otherwise it goes out only while status is "0"; handler
					// case 6 sets it to "1" on success.
					if(modalDisussion == null || modalDisussion.getReport_status().equals("0")){
						ApiForReport();
					} else{
						Toast.makeText(CommentsActivity.this, "Already Reported", Toast.LENGTH_SHORT).show();
					}
			}
		});

		dialog.show();
	}

	/**
	 * Uses exceptionLikeUnlike as its failure listener, which clears IsApiRunning. Like and report
	 * therefore share one in-flight guard.
	 */
	private void ApiForReport(){
		if(!IsApiRunning) {
			IsApiRunning = true;
			new GetApiResponseAsync("https://api.jobboard.example/storeWebservice/report_custom_post.php", "POST", responseReport, exceptionLikeUnlike, CommentsActivity.this, "REPORT").execute(putAPIParamsReport());
		}
	}
	private HashMap<String, String> putAPIParamsReport() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("POSTID", post_id);
		params.put("USERID", user_id);
		return params;
	}
	/**
	 * Report response; routed to handler case 6.
	 */
	IHttpResponseListener responseReport = new IHttpResponseListener() {

		@Override
		public void handleResponse(JSONObject responseJson) {
			Response = responseJson.toString();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			msg.what = 6;
			bundle.putString("Response", Response);
			msg.setTarget(handler);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};

	/**
	 * Connectivity is checked again at confirm time, not when the dialog opens.
	 */
	private void showAlertForDelete(){
		AlertDialog.Builder builder = new AlertDialog.Builder(CommentsActivity.this);
		builder.setTitle("Confirm Delete...");
		builder.setMessage("Are you sure you want delete this?");
		builder.setPositiveButton("YES",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if(connDe.isConnectingToInternet()) {
					deletePost();
				}else
					alert.showAlertDialog(CommentsActivity.this, "Error !", getResources().getString(R.string.internetConnection), false);

			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * pos is stored in commentDeletePos only after the user confirms and is online. The server
	 * reply goes to handler case 4, and the row is removed only when the follow-up dialog's OK is
	 * pressed.
	 */
	private void showAlertForDeleteComment(String comment_id, int pos){
		AlertDialog.Builder builder = new AlertDialog.Builder(CommentsActivity.this);
		builder.setTitle("Confirm Delete...");
		builder.setMessage("Are you sure you want delete this?");
		builder.setPositiveButton("YES",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if(connDe.isConnectingToInternet()) {
					commentDeletePos = pos;
					new GetApiResponseAsync("https://api.jobboard.example/storeWebservice/delete_comment.php", "POST", responseDeleteComment, exceptionDeleteComment, CommentsActivity.this, "COMMENT").execute(putAPIParamsDeletComment(comment_id));
				}else
					alert.showAlertDialog(CommentsActivity.this, "Error !", getResources().getString(R.string.internetConnection), false);

			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}
	/**
	 * Re-evaluated each time the menu opens. The owner sees delete and not report; everyone else
	 * sees report and not delete. A literal "null" owner id never counts as a match. Exceptions,
	 * such as a null otherUserId, are swallowed and the items keep their previous state.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		try {
			if (!otherUserId.equals("null") && otherUserId.equals(user_id)) {
				itemDeletPost.setVisible(true);
				itemReport.setVisible(false);
			} else {
				itemDeletPost.setVisible(false);
				itemReport.setVisible(true);
			}
		}
		catch (Exception e){

		}
		return super.onMenuOpened(featureId, menu);
	}
	/**
	 * Post-delete response; routed to handler case 3.
	 */
	IHttpResponseListener responseDeletePost = new IHttpResponseListener() {
		
		@Override
		public void handleResponse(JSONObject responseJson) {
			Response = responseJson.toString();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			msg.what = 3;
			bundle.putString("Response", Response);
			msg.setTarget(handler);
			msg.setData(bundle);
			handler.sendMessage(msg);
		};
	};
	
	IHttpExceptionListener exceptionDeletePost = new IHttpExceptionListener() {

		@Override
		public void handleException(String responseJson) {

		};

	};
	/**
	 * Reuses the comment-list parameter map because deleting also needs only postid.
	 */
	private void deletePost() {
		new GetApiResponseAsync("https://api.jobboard.example/storeWebservice/delete_custom_post.php", "POST",responseDeletePost, exceptionDeletePost, CommentsActivity.this, "DELETEPOST").execute(putAPIParamsForComments());
	}

	/**
	 * Opens the system chooser with the link as plain text.
	 */
	private void shareLink(String link) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, link);
		Intent shareIntent = Intent.createChooser(sendIntent, "Share with Your Friends");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(shareIntent);
	}


	/**
	 * New-comment response; routed to handler case 1. It is distinct from responseComments, which
	 * carries the comment list.
	 */
	IHttpResponseListener responseComment = new IHttpResponseListener() {
		
		@Override
		public void handleResponse(JSONObject responseJson) {
			Response = responseJson.toString();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			msg.what = 1;
			bundle.putString("Response", Response);
			msg.setTarget(handler);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Puts back the text that the post button cleared, then shows the server's error string.
	 */
	IHttpExceptionListener exceptionComment = new IHttpExceptionListener() {
		
		@Override
		public void handleException(String responseJson) {
			edt_comment.setText(comment);
			Toast.makeText(CommentsActivity.this, responseJson, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Created in a field initializer while the activity is built on the main thread, so every
	 * message is handled on the UI thread. Codes: 1 comment added, 2 comment list, 3 post deleted,
	 * 4 comment deleted, 5 like toggled, 6 report filed.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try{
					Bundle bundle = msg.getData();
					Response = bundle.getString("Response");
					JSONObject jsonObject = new JSONObject(Response);
					status = jsonObject.getString("success");
					if(status.equals("1")){
						countComment ++;
						// Builds the row locally from the saved `comment`, the server's new id,
						// the current time and the logged-in name, instead of reloading the list.
						ModalComment modalComment = new ModalComment();
						modalComment.setUserImage("");
						modalComment.setCommentDesc(comment);
						modalComment.setId(jsonObject.getString("id"));
						modalComment.setTimeofComment(String.valueOf(System.currentTimeMillis()));
						modalComment.setUserName(username);
						arrayListComments.add(modalComment);
						adapterComments.notifyDataSetChanged();
						// Scrolls to the bottom so the appended comment is visible.
						scrollview.fullScroll(NestedScrollView.FOCUS_DOWN);
					}
					// The count bump has its own try, so a non-numeric count does not skip the
					// visibility changes below.
					try {
						if(modalDisussion != null) {
							int commentCount = Integer.parseInt(modalDisussion.getCommentCount());
							modalDisussion.setCommentCount("" + (commentCount + 1));
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					layout_no_data_found.setVisibility(View.GONE);
					recycle_comments.setVisibility(View.VISIBLE);
				} catch(JSONException e){
					e.printStackTrace();
				}
				break;
			case 2:
				//Parse JSON Response
				Bundle bundle = msg.getData();
				Response = bundle.getString("Response");
				try{
					JSONObject jsonObject = new JSONObject(Response);
					status = jsonObject.getString("success");
					if(status.equals("1")){
						// A missing "postData" key throws JSONException; the catch below still
						// stops the spinner.
						JSONArray jArray = jsonObject.getJSONArray("postData");
						if(jArray != null){
							for(int i=0;i<jArray.length();i++){
								JSONObject obj = jArray.getJSONObject(i);
								ModalComment modalComment = new ModalComment();
								modalComment.setUserName(obj.getString("name"));
								modalComment.setCommentDesc(obj.getString("comment"));
								modalComment.setTimeofComment(obj.getString("date"));
								modalComment.setId(obj.getString("id"));
								arrayListComments.add(modalComment);
							}
						}
						stopSwipeRefresh();
						// An empty array leaves the list empty, so the no-data view is shown
						// instead of the list.
						if(arrayListComments.size()>0){
							adapterComments.notifyDataSetChanged();
						} else if(arrayListComments.size() == 0){
							layout_no_data_found.setVisibility(View.VISIBLE);
							recycle_comments.setVisibility(View.GONE);
						}
					} else{
						stopSwipeRefresh();
						if(arrayListComments != null && arrayListComments.size() ==0) {
							layout_no_data_found.setVisibility(View.VISIBLE);
							recycle_comments.setVisibility(View.GONE);
						}
					}
				} catch(JSONException e){
					e.printStackTrace();
					stopSwipeRefresh();
				}
				break;
			case 3:
				try{
					Bundle bundle4 = msg.getData();
					Response = bundle4.getString("Response");
					JSONObject jsonObject = new JSONObject(Response);
					status = jsonObject.getString("success");
					if(status.equals("1")){
						showAlertDialogPostDeleted("Post Deleted");
					}
				} catch(JSONException e){
					e.printStackTrace();
				}
				break;
			// Shows the confirmation dialog; the row itself is removed in that dialog's OK
			// handler.
			case 4:
				try{
					Bundle bundle5 = msg.getData();
					Response = bundle5.getString("Response");
					JSONObject jsonObject = new JSONObject(Response);
					status = jsonObject.getString("success");
					if(status.equals("1")){
						showAlertDialogCommentDeleted("Comment Deleted");
						// Decrements only while the count is above zero, so "1" becomes "0" but
						// "0" stays "0".
						if(Integer.parseInt(modalDisussion.getCommentCount())>0) {
							try {
								if(modalDisussion != null) {
									int commentCount = Integer.parseInt(modalDisussion.getCommentCount());
									modalDisussion.setCommentCount((commentCount - 1) + "");
								}
							}
							catch (Exception e){
								e.printStackTrace();
							}
						}
					}
				} catch(JSONException e){
					e.printStackTrace();
				}
				break;
			// Flips LikeStatus from its previous value, not from the status that was sent.
			// Example: "0" with likeCount "4" becomes "1" and "5". The icon was already swapped in
			// the click listener.
			case 5 :
				Bundle bundle2 = msg.getData();
				Response = bundle2.getString("Response");
				try{
					JSONObject jsonObject = new JSONObject(Response);
					status = jsonObject.getString("success");
					if(status.equals("1")){
						IsApiRunning = false;
						if(LikeStatus.equals("0")) {
							LikeStatus = "1";
							if(modalDisussion != null) {
								modalDisussion.setIsLike("1");
								int likeCount = Integer.parseInt(modalDisussion.getLikeCount());
								modalDisussion.setLikeCount("" + (likeCount + 1));
							}
						} else {
							LikeStatus = "0";
							if(modalDisussion != null) {
								modalDisussion.setIsLike("0");
								int likeCount = Integer.parseInt(modalDisussion.getLikeCount());
								modalDisussion.setLikeCount("" + (likeCount - 1));
							}
						}
					} else{
						IsApiRunning = false;
					}
				} catch(JSONException e){
					e.printStackTrace();
					IsApiRunning = false;
				}
				break;
			// A successful report marks the modal, so openDialogChooser shows "Already Reported"
			// next time and the caller gets the new status on back.
			case 6:
				Bundle bundle3 = msg.getData();
				Response = bundle3.getString("Response");
				try{
					JSONObject jsonObject = new JSONObject(Response);
					status = jsonObject.getString("success");
					if(status.equals("1")){
						IsApiRunning = false;
						if(modalDisussion != null) modalDisussion.setReport_status("1");
					} else{
						IsApiRunning = false;
					}
				} catch(JSONException e){
					e.printStackTrace();
					IsApiRunning = false;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The adapter receives the same list instance that the handler mutates, so
	 * notifyDataSetChanged is enough to refresh it.
	 */
	private void setAdapterDiscussion() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(CommentsActivity.this);
		recycle_comments.setLayoutManager(layoutManager);
		recycle_comments.setHasFixedSize(true);
		recycle_comments.setItemAnimator(new DefaultItemAnimator());
		adapterComments = new AdapterComment(CommentsActivity.this, arrayListComments, IsAccessDeleteComment);
		recycle_comments.setAdapter(adapterComments);
	}
	
	private void setListeners() {
		layout_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is swapped before the request, based on the current LikeStatus. "1"
				// sends status "0" (unlike) and anything else sends "1".
				if(LikeStatus.equals("1")){
					img_like_unlike.setImageDrawable(getResources().getDrawable(R.drawable.like_grey));
					if(connDe.isConnectingToInternet()) {
						StartLikeUnLikeApi("0", post_id);
					} else{
						alert.showAlertDialog(CommentsActivity.this, "Error !", getResources().getString(R.string.internetConnection), false);
					}
				} else {
					img_like_unlike.setImageDrawable(getResources().getDrawable(R.drawable.like_blue));
					if(connDe.isConnectingToInternet()) {
						StartLikeUnLikeApi("1", post_id);
					} else{
						alert.showAlertDialog(CommentsActivity.this, "Error !", getResources().getString(R.string.internetConnection), false);
					}
				}
			}
		});
		
		tv_post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Posting needs a login. An empty box shows a toast. Otherwise the text is saved
				// in `comment` and the box cleared before the request; exceptionComment restores
				// it on failure.
				if(prefs.getString("user_id", "").equals("")){
					showLoginFirstDialog();
				} else
				if(edt_comment.getText().toString().equals("")){
					Toast.makeText(CommentsActivity.this, "Enter Comment", Toast.LENGTH_SHORT).show();
				} else{
					comment = edt_comment.getText().toString();
					edt_comment.setText("");
					if(connDe.isConnectingToInternet()) {
						startApiComment();
					} else{
						alert.showAlertDialog(CommentsActivity.this, "Error !", getResources().getString(R.string.internetConnection), false);
					}
				}
			}
		});
	}
	/**
	 * "Yes" opens the login screen with CLEAR_TOP and NEW_TASK and finishes this activity; "No"
	 * only closes the dialog.
	 */
	public void showLoginFirstDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CommentsActivity.this);
		alertDialogBuilder.setTitle("WeldaLin!");
		alertDialogBuilder.setMessage("Please Login First?");
		alertDialogBuilder.setCancelable(true);
		// Setting OK Button
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			// On pressing OK Button
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent(CommentsActivity.this, U_LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
		// Setting Cancel Button
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		// Showing Alert Message
		alertDialog.show();
	}
	/**
	 * Like/unlike response; routed to handler case 5.
	 */
	IHttpResponseListener responseLikeUnlike = new IHttpResponseListener() {

		@Override
		public void handleResponse(JSONObject responseJson) {
			Response = responseJson.toString();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			msg.what = 5;
			bundle.putString("Response", Response);
			msg.setTarget(handler);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	};
	/**
	 * Clears the shared guard so a later like or report can run after a failure.
	 */
	IHttpExceptionListener exceptionLikeUnlike = new IHttpExceptionListener() {

		@Override
		public void handleException(String responseJson) {
			IsApiRunning = false;
		}
	};
	/**
	 * The call is dropped while another like or report is in flight.
	 */
	public void StartLikeUnLikeApi(String status, String custom_post_id) {

		if(!IsApiRunning) {
			IsApiRunning = true;
			new GetApiResponseAsync("https://api.jobboard.example/storeWebservice/add_custom_post_like.php", "POST", responseLikeUnlike, exceptionLikeUnlike, CommentsActivity.this, "LIKEUNLIKE").execute(putAPIParams(status, custom_post_id));
		}
	}
	private HashMap<String, String> putAPIParams(String status, String custom_post_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("USERID", user_id);
		params.put("POSTID", custom_post_id);
		params.put("STATUS", status);
		return params;
	}
	/**
	 * With a modal, the updated copy (like and comment counts, like and report status) goes back
	 * with ListPos. Result 300 is for "all_post_fragment" and 400 for "my_post_fragment". A
	 * deep-link open has no modal and uses the default back behavior.
	 */
	@Override
	public void onBackPressed() {
		if(modalDisussion != null){
			if(fragmentName.equals("all_post_fragment")){
				Intent intent = new Intent();
				intent.putExtra("modal", modalDisussion);
				intent.putExtra("ListPos",ListPos);
				setResult(300, intent);
				finish();
			} else if(fragmentName.equals("my_post_fragment")){
				Intent intent = new Intent();
				intent.putExtra("modal", modalDisussion);
				intent.putExtra("ListPos",ListPos);
				setResult(400, intent);
				finish();
			}

		} else{
			super.onBackPressed();
		}
	}
	private void startApiComment() {
		new GetApiResponseAsync("https://api.jobboard.example/storeWebservice/add_custom_post_comment.php", "POST", responseComment, exceptionComment, CommentsActivity.this, "COMMENT").execute(putAPIParams());
	}

	/**
	 * postdate is the current epoch millis, the same format setDataInViews parses for the post
	 * time.
	 */
	private HashMap<String, String> putAPIParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("USERID", user_id);
		params.put("COMMENT", comment);
		params.put("POSTID", post_id);
		params.put("postdate", String.valueOf(System.currentTimeMillis()));
		return params;
	}

	/**
	 * Returns result 200 with ListPos and fragmentName, which tell the caller which row was
	 * deleted, then finishes.
	 */
	private void showAlertDialogPostDeleted(String message){
		AlertDialog alertDialog = new AlertDialog.Builder(CommentsActivity.this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("ListPos",ListPos);
				intent.putExtra("fragmentName", fragmentName);
				setResult(200, intent);
				finish();
			}
		});

		alertDialog.show();
	}

	private void showAlertDialogCommentDeleted(String message){
		AlertDialog alertDialog = new AlertDialog.Builder(CommentsActivity.this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				// Removes the row saved at confirm time. The size check skips removal on an empty
				// list, and an empty list afterwards shows the no-data view.
				if(arrayListComments.size()>0) {
					arrayListComments.remove(commentDeletePos);
					adapterComments.notifyDataSetChanged();
				}
				if(arrayListComments.size() == 0){
					layout_no_data_found.setVisibility(View.VISIBLE);
				}
			}
		});

		alertDialog.show();
	}
	/**
	 * Clears the spinner only while it is showing.
	 */
	private void stopSwipeRefresh() {
		if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
			swipe_refresh.setRefreshing(false);
		}
	}

	private void setToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Comments");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The up arrow goes through onBackPressed so it returns the same result as the back key.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
	/**
	 * Public entry point for deleting a comment. It only opens the confirmation; pos must be the
	 * row's index in arrayListComments.
	 */
	public void deletCommentApi(String comment_id, int pos){
		showAlertForDeleteComment(comment_id,pos);
	}
	/**
	 * Sends only the comment id; the post id is not needed.
	 */
	private HashMap<String, String> putAPIParamsDeletComment(String comment_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentid", comment_id);
		return params;
	}

	/**
	 * Comment-delete response; routed to handler case 4.
	 */
	IHttpResponseListener responseDeleteComment = new IHttpResponseListener() {

		@Override
		public void handleResponse(JSONObject responseJson) {
			Response = responseJson.toString();
			Bundle bundle = new Bundle();
			Message msg = new Message();
			msg.what = 4;
			bundle.putString("Response", Response);
			msg.setTarget(handler);
			msg.setData(bundle);
			handler.sendMessage(msg);
		};
	};

	IHttpExceptionListener exceptionDeleteComment = new IHttpExceptionListener() {

		@Override
		public void handleException(String responseJson) {

		};

	};
}
