/*
 * Validates each Post tap in a fixed order, then sends one POST built from the activity's fields.
 * IsApiRunning guards it, so repeated taps send nothing while a request is out. The success
 * listener forwards the JSON text to handler as message 1, which clears the guard and either
 * finishes with a result or toasts the server's "msg". The failure listener only clears the guard.
 * Every step runs on the UI thread, so the guard needs no locking.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tokenautocomplete.FilteredArrayAdapter;
import com.weldalin.autoCompleteTextview.ContactsCompletionView;
import com.weldalin.autoCompleteTextview.Person;
import com.weldalin.net.GetApiResponseAsync;
import com.weldalin.net.IHttpExceptionListener;
import com.weldalin.net.IHttpResponseListener;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a new discussion post: its title is the topic tags chosen in the token field (sent
 * comma-separated, as the post lists read them back) and a description. On success the result
 * code 100 with "postSent" = "true" makes DiscussionActivity reload all posts.
 */
public class AddDiscussPost extends AppCompatActivity {

	Toolbar toolbar;
	ContactsCompletionView searchView;
	EditText edt_description;
	TextView tv_post;
	FilteredArrayAdapter<Person> adapter;
	Person[] people;
	SharedPreferences prefs;
	/**
	 * title and description hold the values from the last tap; putAPIParams reads them, so they
	 * are set before startApiPost runs.
	 */
	String user_id = "", title = "", description = "", Response = "", status = "";
	AlertDialogManager alert;
	private ConnectionDetector connDe;
	/**
	 * Set when a request starts and cleared on both listener paths; while it is true, a tap still
	 * validates but sends nothing.
	 */
	boolean IsApiRunning = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_discuss_post);
		connDe = new ConnectionDetector(AddDiscussPost.this);
		alert = new AlertDialogManager();
		prefs = Utilites.getSharedPreferences(AddDiscussPost.this);
		// Read once here and sent as USERID; the tap handler checks prefs again for the login test
		// but does not refresh this field.
		user_id = prefs.getString("user_id", "");
		setWidgets();
	}

	private void setWidgets() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setToolbar();
		searchView = (ContactsCompletionView) findViewById(R.id.searchView);
		edt_description = (EditText) findViewById(R.id.edt_description);
		tv_post = (TextView) findViewById(R.id.tv_post);

		// The topic tags are the suggestions of the token field
		String[] arrTagNames = getResources().getStringArray(R.array.exam_topic_tags);
		// One Person per tag, with an empty second argument; the filter and the title use only
		// getName.
		people = new Person[arrTagNames.length];
		for (int i = 0; i < arrTagNames.length; i++) {
			people[i] = new Person(arrTagNames[i], "");
		}
		adapter = new FilteredArrayAdapter<Person>(this, android.R.layout.simple_list_item_1, people) {
			@Override
			protected boolean keepObject(Person person, String mask) {
				// Case-insensitive prefix match: typing "al" keeps "Algebra" but not "Linear
				// Algebra".
				return person.getName().toLowerCase().startsWith(mask.toLowerCase());
			}
		};
		searchView.setAdapter(adapter);
		// A chosen tag cannot be picked twice, so the joined title never repeats a tag.
		searchView.allowDuplicates(false);
		setListeners();
	}

	private void setListeners() {
		tv_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				title = getTitleFromTags();
				description = edt_description.getText().toString();
				// Login is checked first, so a logged-out user gets the dialog even with empty
				// fields; title is checked before description.
				if(prefs.getString("user_id", "").equals("")){
					showLoginFirstDialog();
				} else if(title.equals("")){
					Toast.makeText(AddDiscussPost.this, "Enter Title", Toast.LENGTH_SHORT).show();
				} else if(description.equals("")){
					Toast.makeText(AddDiscussPost.this, "Enter Description", Toast.LENGTH_SHORT).show();
				} else{
					if(connDe.isConnectingToInternet()) {
						startApiPost();
					} else{
						alert.showAlertDialog(AddDiscussPost.this, "Error !", getResources().getString(R.string.internetConnection), false);
					}
				}
			}
		});
	}

	// Join the chosen tags with commas
	private String getTitleFromTags() {
		String tags = "";
		List<Person> objects = searchView.getObjects();
		for (int i = 0; i < objects.size(); i++) {
			String name = objects.get(i).getName().trim();
			// Blank names are skipped and commas go only between names: tokens "Algebra", " ",
			// "Physics" give "Algebra,Physics".
			if (name.equals("")) {
				continue;
			}
			if (!tags.equals("")) {
				tags = tags + ",";
			}
			tags = tags + name;
		}
		return tags;
	}

	private void startApiPost() {
		if(!IsApiRunning) {
			IsApiRunning = true;
			// putAPIParams runs here on the UI thread, so the map carries the values read by this
			// tap.
			new GetApiResponseAsync("https://api.jobboard.example/storeWebservice/add_custom_post.php", "POST", responsePost, exceptionPost, AddDiscussPost.this, "ADDPOST").execute(putAPIParams());
		}
	}

	private HashMap<String, String> putAPIParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("USERID", user_id);
		params.put("TITLE", title);
		params.put("DESCRIPTION", description);
		// Milliseconds since the epoch as a decimal string, taken when the request is built.
		params.put("postdate", String.valueOf(System.currentTimeMillis()));
		return params;
	}

	IHttpResponseListener responsePost = new IHttpResponseListener() {

		@Override
		public void handleResponse(JSONObject responseJson) {
			// A Bundle carries the answer as a string, so the object is serialized here and parsed
			// again in handler.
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

	IHttpExceptionListener exceptionPost = new IHttpExceptionListener() {

		@Override
		public void handleException(String responseJson) {
			// Only the guard is reset so Post can be tapped again; the message is dropped and the
			// user sees nothing.
			IsApiRunning = false;
		}
	};

	/**
	 * Created during field initialization on the UI thread, so its messages are handled on that
	 * thread's looper.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				IsApiRunning = false;
				try{
					Bundle bundle = msg.getData();
					Response = bundle.getString("Response");
					JSONObject jsonObject = new JSONObject(Response);
					// getString throws when "success" is missing, which ends in the catch without
					// a toast; Android's org.json turns a number 1 into "1", so both forms match.
					status = jsonObject.getString("success");
					if(status.equals("1")){
						Toast.makeText(AddDiscussPost.this, "Post Added", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.putExtra("postSent", "true");
						setResult(100, intent);
						finish();
					} else{
						// Shows the server's "msg" when present, otherwise a fixed text.
						Toast.makeText(AddDiscussPost.this, jsonObject.optString("msg", "Post not added"), Toast.LENGTH_SHORT).show();
					}
				} catch(JSONException e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	public void showLoginFirstDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddDiscussPost.this);
		alertDialogBuilder.setTitle("WeldaLin!");
		alertDialogBuilder.setMessage("Please Login First?");
		alertDialogBuilder.setCancelable(true);
		// Setting OK Button
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			// On pressing OK Button
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent(AddDiscussPost.this, U_LoginActivity.class);
				// With CLEAR_TOP, a login screen already in the task comes forward and the screens
				// above it close; this screen then finishes.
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
		// Touches outside do not close it; back still does, because setCancelable(true) allows
		// that.
		alertDialog.setCanceledOnTouchOutside(false);
		// Showing Alert Message
		alertDialog.show();
	}

	private void setToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("Add Post");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
}
