/*
 * Shows a scrolling list of discussion posts fetched from a server and lets the user filter them
 * by up to three tags, refresh, like or unlike, report and delete posts, and take back changes
 * made on a detail screen. Each network result is passed as a Message to one Handler, which uses
 * what=1 for a post list, what=2 for a like and what=3 for a report, then parses the JSON and
 * updates the lists and views. The static IsFilter flag decides which list is on screen,
 * arrayListDiscussion or arrayListFilterData, and every position-based update reads the same flag.
 * IsApiRunning allows only one like or report request at a time, and listitemPos and
 * statusLikeUnlike carry that request's details to the handler.
 */
package com.weldalin.fragments.discussion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.weldalin.adapters.discussion.AdpaterDiscussionPost;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.modals.ModalDisussion;
import com.weldalin.net.GetApiResponseAsync;
import com.weldalin.net.IHttpExceptionListener;
import com.weldalin.net.IHttpResponseListener;
import com.weldalin.paras.DiscussionActivity;
import com.weldalin.paras.R;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method that takes a row position expects it to index whichever list IsFilter
 * currently selects, because that list is the one the adapter shows.
 */
public class AllPostsFragment extends Fragment {
    View rootView;
    RecyclerView recycle_my_posts;
    AdpaterDiscussionPost adapterDiscussionPost;
    /**
     * Taken from the DataCollection singleton in onCreateView; the handler clears and refills this
     * list in place, so the adapter built on it sees new data after notifyDataSetChanged.
     */
    ArrayList<ModalDisussion> arrayListDiscussion;
    RelativeLayout layout_filter;
    SharedPreferences prefs;
    /**
     * Scratch values that each response callback and handler case overwrites.
     */
    String Response = "", status = "", user_id = "";
    TextView layout_no_data_found;
    private ConnectionDetector connDe;
    boolean isInternet = false;
    AlertDialogManager alert;
    /**
     * Holds the rows from the last filter request; it is cleared before each filter and again on
     * each successful list response.
     */
    ArrayList<ModalDisussion> arrayListFilterData = new ArrayList<>();
    String statusLikeUnlike = "";
    /**
     * Row index of the pending like or report request, read back by handler cases 2 and 3.
     */
    int listitemPos = 0;
    /**
     * Set before a like or report request and cleared on every answer or exception; while it is
     * true, further like and report calls are dropped without notice.
     */
    boolean IsApiRunning = false;
    /**
     * Static, so it is shared by every instance of this fragment; it is true from the moment a
     * filter is applied until setAdapterDiscussion runs.
     */
    public static boolean IsFilter = false;
    SwipeRefreshLayout swipe_refresh;
    private TagContainerLayout mTagContainerLayout1;
    /**
     * Tags picked in the popup so far; count tracks its size separately, so the two must always be
     * reset together.
     */
    ArrayList<String> tags = new ArrayList<>();
    PopupWindow mPopupWindow;

    List<String> list1;
    View view_line;
    DataCollection dataCollection = DataCollection.getInstance();
    /**
     * Number of selected tags, kept between 0 and 3 by the tag click listener.
     */
    int count = 0;
    /**
     * Tracks whether the filter popup is open, so the filter bar can toggle it; the popup's
     * dismiss listener also clears it.
     */
    boolean IsClick = false;
    /**
     * Comma-joined selection sent as the "tag" parameter; it is kept after apply so a
     * pull-to-refresh in filter mode can resend it.
     */
    String tag = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_posts_discussion, container, false);
        hideSoftKeyboard();
        prefs = Utilites.getSharedPreferences(getActivity());
        user_id = prefs.getString("user_id", "");
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        alert = new AlertDialogManager();
        // A list that is already filled is shown as it is, with no network call; only an empty
        // list triggers getPosts below.
        arrayListDiscussion = dataCollection.getArrayListAllPosts();
        // Views must be looked up before setAdapterDiscussion, which sets their visibility and
        // attaches the adapter.
        setWidgets();
        setAdapterDiscussion();
        if (arrayListDiscussion.size() == 0) {
            if (isInternet) {
                getPosts();
            } else {
                // With no connection and no cached posts, the list stays empty and only this alert
                // appears.
                alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // The host is cast to DiscussionActivity, so this fragment can only run inside that
        // activity; the tag string is the same one passed to the adapter.
        super.onResume();
        ((DiscussionActivity)getActivity()).setcurrentFragmentTag("all_post_fragment");

    }

    private void setWidgets() {
        swipe_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(onRefreshListener);
        recycle_my_posts = (RecyclerView) rootView.findViewById(R.id.recycle_my_posts);
        layout_filter = (RelativeLayout) rootView.findViewById(R.id.layout_filter);
        view_line = (View) rootView.findViewById(R.id.view);
        layout_no_data_found = (TextView) rootView.findViewById(R.id.layout_no_data_found);
        // The listener reads mPopupWindow only when clicked, so it can be attached before the
        // popup is built below.
        setListeners();

        String[] arrTagNames = getActivity().getResources().getStringArray(R.array.exam_topic_tags);
        list1 = new ArrayList<>();
        list1.addAll(Arrays.asList(arrTagNames));
        // Must run after list1 is filled, because the popup's tag container is populated from it.
        showPopUpWindowIntilization();
    }

    private void setListeners() {
        layout_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click opens the popup under the divider line; a second click closes it
                // and resets the selection count.
                if (!IsClick) {
                    IsClick = true;
                    mPopupWindow.showAsDropDown(view_line);
                } else {
                    count = 0;
                    IsClick = false;
                    mPopupWindow.dismiss();
                }

            }
        });
    }

    private void showPopUpWindowIntilization() {
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        View customView = mInflater.inflate(R.layout.popup_window_filter, null);
        // The fourth argument makes the popup focusable, so it takes input while open.
        mPopupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set, which older Android versions need before outside
        // touches will dismiss the window.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        mTagContainerLayout1 = (TagContainerLayout) customView.findViewById(R.id.tagcontainerLayout1);
        TextView tv_Tags = (TextView) customView.findViewById(R.id.tv_tags);
        LinearLayout layout_reset = (LinearLayout) customView.findViewById(R.id.layout_reset);
        LinearLayout layout_apply = (LinearLayout) customView.findViewById(R.id.layout_apply);
        // A tap toggles a tag's selection and allows at most three. For example, with A, B and C
        // chosen (count 3), tapping D shows the limit toast and changes nothing, while tapping B
        // removes it and drops count to 2.
        mTagContainerLayout1.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                if (tags != null && tags.size() > 0) {
                    if (tags.contains(text)) {
                        // The tag is removed by its index so the String is not confused with the
                        // remove(int) overload.
                        int index = tags.indexOf(text);
                        count = count - 1;
                        tags.remove(index);
                    } else {
                        // The limit is checked before adding, so count never goes above 3.
                        if (count == 3) {
                            Toast.makeText(getActivity(), "Select Max 3 tags only", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        tags.add(text);
                        count++;
                    }
                } else {
                    // An empty list cannot already hold the tag, so this branch only adds, under
                    // the same limit.
                    if (count == 3) {
                        Toast.makeText(getActivity(), "Select Max 3 tags only", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tags.add(text);
                    count++;
                }
            }

            @Override
            public void onTagLongClick(int position, String text) {
            }

            @Override
            public void onTagCrossClick(int position) {
                // A tap on a tag's cross only shows its position; the selection is not changed.
                Toast.makeText(getActivity(), "Click TagView cross! position = "
                        + position, Toast.LENGTH_SHORT).show();
            }
        });
        // Fills the container with every tag name from the resource array.
        mTagContainerLayout1.setTags(list1);


        layout_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying with nothing selected only shows a toast; the popup stays open and the
                // mode does not change.
                if (tags.size() == 0) {
                    Toast.makeText(getActivity(), "Select Tags to Filter", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Join the selected tags with commas
                tag = "";
                // Joins the selection, so ["Java", "SQL"] becomes "Java,SQL" with no trailing
                // comma.
                for (int i = 0; i < tags.size(); i++) {
                    tag = tag + tags.get(i);
                    if (i != tags.size() - 1) {
                        tag = tag + ",";
                    }
                }
                // The selection is cleared once joined; the dismiss listener clears it again and
                // resets count, so the next opening starts empty.
                tags.clear();
                mPopupWindow.dismiss();
                // Switches the adapter to the emptied filter list before the request, so old rows
                // disappear while the results load and the handler files the response as filter
                // data.
                setAdapterForFilterData();
                if (connDe.isConnectingToInternet()) {
                    ApiTogetFilterData();
                } else {
                    alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
                }
            }
        });

        // Reset clears the selection and reloads the tag names, which redraws every tag as
        // unselected.
        layout_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tags.clear();
                count = 0;
                mTagContainerLayout1.invalidateTags();
                mTagContainerLayout1.setTags(list1);
            }
        });


        // Any dismissal, whether by outside touch, apply or the filter bar, drops selections that
        // were not applied and marks the popup as closed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                IsClick = false;
                tags.clear();
                count = 0;
                mTagContainerLayout1.invalidateTags();
                mTagContainerLayout1.setTags(list1);
            }
        });
    }

    private void ApiTogetFilterData() {
        // Starts the spinner and hides the filter bar while filter results load; the handler
        // decides later whether the bar shows again.
        swipe_refresh.setRefreshing(true);
        layout_filter.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        // Uses the same response listener as getPosts, so the handler tells a filter result apart
        // from a full list only by IsFilter.
        new GetApiResponseAsync("https://api.forum.example/storeWebservice/filter_custom_all_post.php", "POST", responseMessages, exceptionMaeesage, getActivity(), "ALLPOSTS").execute(getAPIParamsForFilter());
    }

    private HashMap<String, String> getAPIParamsForFilter() {
        // The filter request sends the user id and the comma-joined tag string.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", user_id);
        parms.put("tag", tag);
        return parms;
    }

    private void setAdapterForFilterData() {
        // The filter list is emptied before the new adapter is attached, and IsFilter is set so
        // the handler fills this list instead of the full one.
        if (arrayListFilterData.size() > 0) {
            arrayListFilterData.clear();
        }
        IsFilter = true;
        adapterDiscussionPost = new AdpaterDiscussionPost(getActivity(), arrayListFilterData, "all_post_fragment", null, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_my_posts.setLayoutManager(mLayoutManager);
        recycle_my_posts.setItemAnimator(new DefaultItemAnimator());
        recycle_my_posts.setAdapter(adapterDiscussionPost);
    }

    public void setAdapterDiscussion() {
        // The filter bar and divider are shown only when posts exist; with an empty list their
        // visibility is left unchanged.
        if (arrayListDiscussion != null && arrayListDiscussion.size() > 0) {
            layout_filter.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            layout_no_data_found.setVisibility(View.GONE);
        }
        // Leaves filter mode: the selection is cleared and IsFilter goes back to false, so later
        // responses and row actions use the full list again.
        tags.clear();
        count = 0;
        IsFilter = false;
        swipe_refresh.setEnabled(true);
        adapterDiscussionPost = new AdpaterDiscussionPost(getActivity(), arrayListDiscussion, "all_post_fragment", null, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_my_posts.setLayoutManager(mLayoutManager);
        recycle_my_posts.setItemAnimator(new DefaultItemAnimator());
        recycle_my_posts.setAdapter(adapterDiscussionPost);
    }

    public void getPosts() {
        // Connectivity is checked here too, because onCreateView's check was made earlier and
        // getPosts is public.
        if (connDe.isConnectingToInternet()) {
            swipe_refresh.setRefreshing(true);
            new GetApiResponseAsync("https://api.forum.example/storeWebservice/user_custom_all_post.php", "POST", responseMessages, exceptionMaeesage, getActivity(), "ALLPOSTS").execute(getAPIParams());
        } else {
            alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
        }
    }

    //    getAPIParams
    private HashMap<String, String> getAPIParams() {
        // The full-list request sends only the user id.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("userid", user_id);
        return parms;
    }

    /**
     * Passes the response on as a string in a what=1 Message, so parsing and view changes run in
     * the handler, which is bound to the looper of the thread that constructed this fragment.
     */
    IHttpResponseListener responseMessages = new IHttpResponseListener() {
        @Override
        public void handleResponse(JSONObject response) {
            Response = response.toString();
            Bundle bundel = new Bundle();
            Message msg = new Message();
            msg.what = 1;
            bundel.putString("Response", Response);
            msg.setTarget(handler);
            msg.setData(bundel);
            handler.sendMessage(msg);
        }
    };

    IHttpExceptionListener exceptionMaeesage = new IHttpExceptionListener() {
        @Override
        public void handleException(String exception) {
            // A failed list or filter request only stops the spinner and shows the error text;
            // both lists stay as they were.
            swipe_refresh.setRefreshing(false);
            Toast.makeText(swipe_refresh.getContext(), exception, Toast.LENGTH_SHORT).show();
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The what code names the request that answered: 1 is the post list or filter, 2 is
            // like or unlike, 3 is report.
            switch (msg.what) {
                case 1:
                    try {
                        Bundle bn = msg.getData();
                        Response = bn.getString("Response");
                        JSONObject jobResult = new JSONObject(Response);
                        // The request counts as successful only when "success" reads as the string
                        // "1".
                        status = jobResult.getString("success");
                        if (status.equals("1")) {
                            // In full mode the full list is rebuilt from scratch; the filter list
                            // is cleared in both modes.
                            if (!IsFilter) {
                                if (arrayListDiscussion.size() > 0) {
                                    arrayListDiscussion.clear();
                                }
                            }
                            if (arrayListFilterData.size() > 0) {
                                arrayListFilterData.clear();
                            }
                            JSONArray jsonArray = jobResult.getJSONArray("postData");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject objIn = jsonArray.getJSONObject(i);
                                    ModalDisussion modal = new ModalDisussion();
                                    // Every field is read with getString, so a missing key throws
                                    // a JSONException and the handler stops partway, with the list
                                    // holding only the posts read so far.
                                    modal.setId(objIn.getString("id"));
                                    modal.setTopics(objIn.getString("title"));
                                    modal.setDescription(objIn.getString("description"));
                                    modal.setUsername(objIn.getString("name"));
                                    modal.setUserImage(objIn.getString("image"));
                                    modal.setIsLike(objIn.getString("like_status"));
                                    modal.setLikeCount(objIn.getString("like"));
                                    modal.setTimeofPost(objIn.getString("post_date"));
                                    modal.setUserid(objIn.getString("userid"));
                                    modal.setCommentCount(objIn.getString("comment"));
                                    modal.setReport_status(objIn.getString("report_status"));
                                    String report_count = objIn.getString("report_count");
                                    modal.setReport_count(report_count);
                                    // Posts reported 5 times or more are hidden
                                    if (Integer.parseInt(report_count) < 5) {
                                        // IsFilter at the moment the response arrives, not when
                                        // the request was sent, decides which list receives the
                                        // post.
                                        if (IsFilter) {
                                            arrayListFilterData.add(modal);
                                        } else {
                                            arrayListDiscussion.add(modal);
                                        }
                                    }
                                }
                            }
                            if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
                                swipe_refresh.setRefreshing(false);
                            }
                            if (IsFilter) {
                                layout_filter.setVisibility(View.GONE);
                                view_line.setVisibility(View.GONE);
                                if (arrayListFilterData.size() > 0) {
                                    layout_no_data_found.setVisibility(View.GONE);
                                    // The list is reversed after filling, so server order p1, p2,
                                    // p3 shows as p3, p2, p1; all row positions used later refer
                                    // to this reversed order.
                                    Collections.reverse(arrayListFilterData);
                                    if (adapterDiscussionPost != null) {
                                        adapterDiscussionPost.notifyDataSetChanged();
                                    }
                                } else if (arrayListFilterData.size() == 0) {
                                    // The adapter is notified even when the list is empty, so rows
                                    // from before are cleared.
                                    adapterDiscussionPost.notifyDataSetChanged();
                                    layout_no_data_found.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A successful full-list response always shows the filter bar
                                // again.
                                layout_filter.setVisibility(View.VISIBLE);
                                view_line.setVisibility(View.VISIBLE);
                                if (arrayListDiscussion.size() > 0) {
                                    layout_no_data_found.setVisibility(View.GONE);
                                    Collections.reverse(arrayListDiscussion);
                                    if (adapterDiscussionPost != null) {
                                        adapterDiscussionPost.notifyDataSetChanged();
                                    }
                                } else if (arrayListDiscussion.size() == 0) {
                                    adapterDiscussionPost.notifyDataSetChanged();
                                    layout_no_data_found.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // On a non-success answer neither list is cleared here; the empty
                            // message appears only if the list on show is already empty.
                            if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
                                swipe_refresh.setRefreshing(false);
                            }
                            if (!IsFilter) {
                                if (arrayListDiscussion != null && arrayListDiscussion.size() == 0) {
                                    layout_no_data_found.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (arrayListFilterData.size() == 0) {
                                    layout_no_data_found.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // Unreadable JSON only stops the spinner and leaves both lists and the
                        // empty message as they were.
                        e.printStackTrace();
                        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
                            swipe_refresh.setRefreshing(false);
                        }
                    }
                    break;
                case 2:
                    Bundle bn1 = msg.getData();
                    Response = bn1.getString("Response");
                    try {
                        JSONObject jobResult = new JSONObject(Response);
                        status = jobResult.getString("success");
                        if (status.equals("1")) {
                            IsApiRunning = false;
                            // The current count is read from the row at listitemPos in the list on
                            // show. Liking adds one and unliking subtracts one but never goes
                            // below zero, so "7" with status "1" becomes "8", and "0" with an
                            // unlike stays "0".
                            int likeCount = Integer.parseInt((IsFilter ? arrayListFilterData : arrayListDiscussion).get(listitemPos).getLikeCount());
                            if (statusLikeUnlike.equals("1")) {
                                likeCount++;
                            } else {
                                if (likeCount > 0) {
                                    likeCount--;
                                }
                            }
                            if (IsFilter) {
                                // Both the new count and the like state are written back to the
                                // row before the adapter redraws.
                                arrayListFilterData.get(listitemPos).setLikeCount(likeCount + "");
                                arrayListFilterData.get(listitemPos).setIsLike(statusLikeUnlike);
                                adapterDiscussionPost.notifyDataSetChanged();
                            } else {
                                arrayListDiscussion.get(listitemPos).setLikeCount(likeCount + "");
                                arrayListDiscussion.get(listitemPos).setIsLike(statusLikeUnlike);
                                adapterDiscussionPost.notifyDataSetChanged();
                            }
                        } else {
                            IsApiRunning = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IsApiRunning = false;
                    }
                    break;
                case 3:
                    Bundle bn2 = msg.getData();
                    Response = bn2.getString("Response");
                    try {
                        JSONObject jobResult = new JSONObject(Response);
                        status = jobResult.getString("success");
                        if (status.equals("1")) {
                            IsApiRunning = false;
                            if (IsFilter) {
                                // Marking the row as reported makes a later report attempt on it
                                // show "Already Reported" and send no request.
                                arrayListFilterData.get(listitemPos).setReport_status("1");
                            } else {
                                arrayListDiscussion.get(listitemPos).setReport_status("1");
                            }
                            adapterDiscussionPost.notifyDataSetChanged();
                        } else {
                            IsApiRunning = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IsApiRunning = false;
                    }
                    break;
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A refresh repeats whichever request matches the current mode; in filter mode it
            // resends the last joined tag string.
            if (IsFilter) {
                if (connDe.isConnectingToInternet()) {
                    ApiTogetFilterData();
                } else {
                    alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
                }
            } else {
                if (connDe.isConnectingToInternet()) {
                    getPosts();
                } else {
                    alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
                }
            }
        }
    };

    // Like Un Like Api Method Start From here
    public void StartLikeUnLikeApi(String statusLikeUnlike, String id, int listitemPos) {
        // Sends a request only when connected and no like or report is pending; a call made while
        // one is running is ignored. The position and status are kept in fields for handler case
        // 2.
        if (connDe.isConnectingToInternet()) {
            if (!IsApiRunning) {
                IsApiRunning = true;
                this.listitemPos = listitemPos;
                this.statusLikeUnlike = statusLikeUnlike;
                new GetApiResponseAsync("https://api.forum.example/storeWebservice/add_custom_post_like.php", "POST", responseLikeUnlike, exceptionLikeUnlike, getActivity(), "LIKEUNLIKE").execute(putAPIParams(statusLikeUnlike, id));
            }

        } else {
            alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
        }
    }
    // Like Un Like Api Method End From here

    // Report Api Method Called
    public void showReportDialog(final String id, final int pos) {
        // Opens the report chooser for the post id and row position given.
        openDialogChooser(id, pos);
    }

    private void openDialogChooser(final String id, final int pos) {
        final Dialog dialog = new Dialog(getActivity());
        // The dialog has no title bar, spans the full width, is centred, and keeps the soft
        // keyboard hidden.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chooser_report);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
        // All choices are cleared before the listener is attached, so the user's first pick fires
        // onCheckedChanged.
        radioGroup.clearCheck();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any option closes the dialog and goes through the same checks; checkedId is not
                // read.
                dialog.dismiss();
                if (IsFilter) {
                    // A report is sent only when the post's report_status is "0" and its author is
                    // not the current user.
                    if (arrayListFilterData.get(pos).getReport_status().equals("0")) {
                        if (!arrayListFilterData.get(pos).getUserid().equals(user_id)) {
                            ApiForReport(id, pos);
                        } else {
                            Toast.makeText(getActivity(), "Can't Report own post", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Already Reported", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                } else {
                    if (arrayListDiscussion.get(pos).getReport_status().equals("0")) {
                        if (!arrayListDiscussion.get(pos).getUserid().equals(user_id)) {
                            ApiForReport(id, pos);
                        } else {
                            Toast.makeText(getActivity(), "Can't Report own post", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Already Reported", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }

    private void ApiForReport(String id, int pos) {
        // Shares the one-request guard with likes; the like exception listener is reused, so a
        // failed report also clears the guard.
        if (!IsApiRunning) {
            IsApiRunning = true;
            this.listitemPos = pos;
            new GetApiResponseAsync("https://api.forum.example/storeWebservice/report_custom_post.php", "POST", responseReport, exceptionLikeUnlike, getActivity(), "LIKEUNLIKE").execute(putAPIParamsReport(id, pos));
        }
    }

    IHttpResponseListener responseReport = new IHttpResponseListener() {
        @Override
        public void handleResponse(JSONObject response) {
            Response = response.toString();
            Bundle bundel = new Bundle();
            Message msg = new Message();
            // The report result goes to handler case 3.
            msg.what = 3;
            bundel.putString("Response", Response);
            msg.setTarget(handler);
            msg.setData(bundel);
            handler.sendMessage(msg);
        }
    };

    private HashMap<String, String> putAPIParamsReport(String id, int pos) {
        HashMap<String, String> parms = new HashMap<>();
        // The report request sends only the post id and user id.
        parms.put("POSTID", id);
        parms.put("USERID", user_id);
        return parms;
    }


    IHttpResponseListener responseLikeUnlike = new IHttpResponseListener() {
        @Override
        public void handleResponse(JSONObject response) {
            Response = response.toString();
            Bundle bundel = new Bundle();
            Message msg = new Message();
            // The like or unlike result goes to handler case 2.
            msg.what = 2;
            bundel.putString("Response", Response);
            msg.setTarget(handler);
            msg.setData(bundel);
            handler.sendMessage(msg);
        }
    };

    IHttpExceptionListener exceptionLikeUnlike = new IHttpExceptionListener() {
        @Override
        public void handleException(String exception) {
            // A failure only frees the guard; no message is shown, and the row keeps its old like
            // state.
            IsApiRunning = false;
        }
    };

    //    Like Unlike getAPIParams
    private HashMap<String, String> putAPIParams(String LikeUnLike, String postid) {
        // STATUS carries the same string that is stored in statusLikeUnlike, so the handler
        // applies the change the server was asked to make.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("USERID", user_id);
        parms.put("POSTID", postid);
        parms.put("STATUS", LikeUnLike);
        return parms;
    }

    public void DeletePost(int selectedPos) {
        // selectedPos is the row in the list on show; a post deleted while filtered leaves the full list too
        ArrayList<ModalDisussion> shown = IsFilter ? arrayListFilterData : arrayListDiscussion;
        // An empty list skips the removal, but the empty message below still appears.
        if (shown.size() > 0) {
            String postId = shown.remove(selectedPos).getId();
            // Walks backwards so removing an entry does not skip the one after it. For example,
            // with filter rows [A, B] and full list [X, A, Y, B], deleting row 1 removes B from
            // the filter list and then from index 3 of the full list.
            for (int i = arrayListDiscussion.size() - 1; i >= 0; i--) {
                if (arrayListDiscussion.get(i).getId().equals(postId)) arrayListDiscussion.remove(i);
            }
            // The adapter is given the same list that was shown, now one row shorter.
            adapterDiscussionPost.UpdateList(shown);
        }
        // After the last post is deleted, the no-data message appears.
        if (shown.size() == 0) {
            layout_no_data_found.setVisibility(View.VISIBLE);
        }
    }

    public void UpdateDataFromCommentDetailActivity(Intent data) {
        // The row position comes back as a string extra and is parsed, so it must hold digits; it
        // indexes the list on show.
        int listItemPos = Integer.parseInt(data.getStringExtra("ListPos"));
        ModalDisussion modal = (ModalDisussion) data.getSerializableExtra("modal");
        if (IsFilter) {
            // Only the like state, like count, comment count and report state are copied from the
            // returned post; the other fields keep their values.
            arrayListFilterData.get(listItemPos).setIsLike(modal.getIsLike());
            arrayListFilterData.get(listItemPos).setLikeCount(modal.getLikeCount());
            arrayListFilterData.get(listItemPos).setCommentCount(modal.getCommentCount());
            arrayListFilterData.get(listItemPos).setReport_status(modal.getReport_status());
            adapterDiscussionPost.UpdateList(arrayListFilterData);
        } else {
            arrayListDiscussion.get(listItemPos).setIsLike(modal.getIsLike());
            arrayListDiscussion.get(listItemPos).setLikeCount(modal.getLikeCount());
            arrayListDiscussion.get(listItemPos).setCommentCount(modal.getCommentCount());
            arrayListDiscussion.get(listItemPos).setReport_status(modal.getReport_status());
            adapterDiscussionPost.UpdateList(arrayListDiscussion);
        }
    }

    public void hideSoftKeyboard() {
        // Nothing is done unless a view in the activity has focus, because the window token comes
        // from that view.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
