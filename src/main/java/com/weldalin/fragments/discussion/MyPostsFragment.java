/*
 * A fragment that lists the signed-in user's own discussion posts in a swipe-to-refresh
 * RecyclerView. The posts live in a list held by the DataCollection singleton, so they outlast the
 * fragment. Replies from GetApiResponseAsync are passed as Messages to one Handler. In
 * handleMessage, what 1 rebuilds the list from the post-list reply, and what 2 applies a like or
 * unlike to a single row. Like requests run one at a time. listitemPos and statusLikeUnlike store
 * the row and the new state until the reply comes back. Public methods let other code start a
 * like, delete a row, or merge changes returned from a comment detail screen.
 */
package com.weldalin.fragments.discussion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.discussion.AdpaterDiscussionPost;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.modals.ModalDisussion;
import com.weldalin.net.GetApiResponseAsync;
import com.weldalin.net.IHttpExceptionListener;
import com.weldalin.net.IHttpResponseListener;
import com.weldalin.paras.R;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostsFragment extends Fragment {
    SharedPreferences prefs;
    /**
     * Read from preferences in onCreateView and empty if the key is missing. It is sent with both
     * requests and set on every parsed post.
     */
    String user_id = "";
    View rootView;

    private ConnectionDetector connDe;
    AlertDialogManager alert;
    boolean isInternet;

    /**
     * The same list object that DataCollection returns from getArrayListMyPosts. It is cleared and
     * refilled in place, so the adapter and the cache always see the same contents.
     */
    ArrayList<ModalDisussion> arrayListDiscussion;
    AdpaterDiscussionPost adapterDiscussionPost;

    RecyclerView recycle_my_posts;
    SwipeRefreshLayout swipe_refresh;
    TextView layout_no_data_found;

    /**
     * Scratch fields that both reply paths overwrite. Only their values inside the current
     * handleMessage call mean anything.
     */
    String Response = "", status = "";

    /**
     * Set when a like request starts and read in handler case 2. They describe the pending request
     * only while IsApiRunning is true.
     */
    int listitemPos = 0;
    String statusLikeUnlike = "";
    /**
     * Guard for like requests. It is set before a like request is sent and cleared on either its
     * reply or its exception.
     */
    boolean IsApiRunning = false;

    DataCollection dataCollection = DataCollection.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_posts_discussion, container, false);

        prefs = Utilites.getSharedPreferences(getActivity());
        user_id = prefs.getString("user_id", "");
        arrayListDiscussion = dataCollection.getArrayListMyPosts();

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        alert = new AlertDialogManager();

        setWidgets();

        setAdapterDiscussion();

        // A fetch happens only when the cached list is empty. A list that is already filled is
        // shown as it is until the user swipes to refresh.
        if (arrayListDiscussion.size() == 0) {
            if (isInternet) {
                getPosts();
            } else {
                alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
            }
        }

        return rootView;
    }

    private void setWidgets() {
        swipe_refresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(onRefreshListener);

        recycle_my_posts = (RecyclerView) rootView.findViewById(R.id.recycle_my_posts);
        layout_no_data_found = (TextView) rootView.findViewById(R.id.layout_no_data_found);
    }

    private void setAdapterDiscussion() {
        // The adapter gets the list by reference, plus this fragment and a mode string. Later
        // in-place changes show up once notifyDataSetChanged or UpdateList is called.
        adapterDiscussionPost = new AdpaterDiscussionPost(getActivity(), arrayListDiscussion, "my_post_fragment", this, null);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycle_my_posts.setLayoutManager(mLayoutManager);
        recycle_my_posts.setItemAnimator(new DefaultItemAnimator());
        recycle_my_posts.setAdapter(adapterDiscussionPost);
    }

    public void getPosts() {
        // The spinner starts here. Every what 1 path in the handler stops it, and so does
        // exceptionMaeesage.
        swipe_refresh.setRefreshing(true);
        GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("https://api.service.example/storeWebservice/user_custom_post.php", "POST", responseMessages, exceptionMaeesage, getActivity(), "ALLPOSTS");
        getApiResponseAsync.execute(getAPIParams());
    }

    private HashMap<String, String> getAPIParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("userid", user_id);

        return params;
    }

    IHttpResponseListener responseMessages = new IHttpResponseListener() {

        @Override
        public void handleResponse(JSONObject response) {
            // The JSON goes through a Bundle to the Handler, so that all list and view changes
            // happen in handleMessage rather than in this listener.
            Response = response.toString();

            Bundle bundle = new Bundle();
            Message msg = new Message();
            msg.what = 1;
            bundle.putString("Response", Response);
            msg.setTarget(handler);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

    IHttpExceptionListener exceptionMaeesage = new IHttpExceptionListener() {

        @Override
        public void handleException(String message) {
            // On a failed post-list request, the spinner stops and the message is shown. The list
            // keeps its earlier contents.
            swipe_refresh.setRefreshing(false);
            Toast.makeText(swipe_refresh.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    };

    // what == 1: post list response, what == 2: like/unlike response
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    try {
                        Bundle bundle = msg.getData();
                        Response = bundle.getString("Response");

                        JSONObject jObj = new JSONObject(Response);
                        // A reply without "success" throws JSONException. The catch below then
                        // only stops the spinner.
                        status = jObj.getString("success");

                        if (status.equals("1")) {

                            // The list is cleared before refilling, so a second refresh replaces
                            // the posts instead of adding duplicates.
                            if (arrayListDiscussion.size() > 0) {
                                arrayListDiscussion.clear();
                            }

                            JSONArray jArrPostData = jObj.getJSONArray("postData");
                            if (jArrPostData != null) {
                                for (int i = 0; i < jArrPostData.length(); i++) {
                                    JSONObject jObjData = jArrPostData.getJSONObject(i);

                                    ModalDisussion modal = new ModalDisussion();

                                    // Every key is read with getString. If any item lacks one,
                                    // JSONException ends the loop at that item and control goes to
                                    // the catch.
                                    modal.setId(jObjData.getString("id"));
                                    modal.setTopics(jObjData.getString("title"));
                                    modal.setDescription(jObjData.getString("description"));
                                    modal.setUsername(jObjData.getString("name"));
                                    modal.setUserImage(jObjData.getString("image"));
                                    modal.setIsLike(jObjData.getString("like_status"));
                                    modal.setLikeCount(jObjData.getString("like"));
                                    modal.setTimeofPost(jObjData.getString("post_date"));
                                    modal.setCommentCount(jObjData.getString("comment"));
                                    // The owner id is taken from the logged-in user rather than
                                    // from the reply, because this screen shows only that user's
                                    // posts.
                                    modal.setUserid(user_id);

                                    arrayListDiscussion.add(modal);
                                }
                            }

                            if (swipe_refresh != null) {
                                if (swipe_refresh.isRefreshing()) {
                                    swipe_refresh.setRefreshing(false);
                                }
                            }

                            if (arrayListDiscussion.size() > 0) {
                                // The server order is reversed for display. For example, a reply
                                // of A, B, C is shown as C, B, A.
                                Collections.reverse(arrayListDiscussion);
                                adapterDiscussionPost.notifyDataSetChanged();
                                layout_no_data_found.setVisibility(View.GONE);
                            } else if (arrayListDiscussion.size() == 0) {
                                adapterDiscussionPost.notifyDataSetChanged();
                                layout_no_data_found.setVisibility(View.VISIBLE);
                            }

                        } else {

                            // When success is not "1", any earlier list stays on screen. The
                            // no-data text appears only if nothing had been loaded.
                            if (arrayListDiscussion != null) {
                                if (arrayListDiscussion.size() == 0) {
                                    layout_no_data_found.setVisibility(View.VISIBLE);
                                }
                            }

                            if (swipe_refresh != null) {
                                if (swipe_refresh.isRefreshing()) {
                                    swipe_refresh.setRefreshing(false);
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        if (swipe_refresh != null) {
                            if (swipe_refresh.isRefreshing()) {
                                swipe_refresh.setRefreshing(false);
                            }
                        }
                    }
                    break;

                case 2:
                    Bundle bundle = msg.getData();
                    Response = bundle.getString("Response");
                    // The guard is cleared before parsing, so a malformed reply still lets the
                    // user tap like again.
                    IsApiRunning = false;

                    try {
                        JSONObject jobj = new JSONObject(Response);
                        status = jobj.getString("success");

                        if (status.equals("1")) {
                            // The count is kept as a string. For example, with "4", a like ("1")
                            // gives "5" and any other status gives "3". An unlike on "0" stays "0"
                            // because of the check below.
                            int likeCount = Integer.parseInt(arrayListDiscussion.get(listitemPos).getLikeCount());

                            if (statusLikeUnlike.equals("1")) {
                                likeCount = likeCount + 1;
                            } else {
                                if (likeCount > 0) {
                                    likeCount = likeCount - 1;
                                }
                            }

                            arrayListDiscussion.get(listitemPos).setLikeCount("" + likeCount);
                            // The row's like state is set to the status that was sent, not a value
                            // read from the reply.
                            arrayListDiscussion.get(listitemPos).setIsLike(statusLikeUnlike);

                            adapterDiscussionPost.notifyDataSetChanged();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Connectivity is checked again on each swipe instead of using the isInternet value
            // cached at creation.
            if (connDe.isConnectingToInternet()) {
                getPosts();
            } else {
                alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
            }
        }
    };

    public void StartLikeUnLikeApi(String status, String postId, int listPos) {

        if (connDe.isConnectingToInternet()) {

            // A tap made while a request is pending is refused. That keeps listitemPos and
            // statusLikeUnlike from being overwritten before the pending reply is applied.
            if (!IsApiRunning) {

                IsApiRunning = true;

                listitemPos = listPos;
                statusLikeUnlike = status;

                GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync("https://api.service.example/storeWebservice/add_custom_post_like.php", "POST", responseLikeUnlike, exceptionLikeUnlike, getActivity(), "LIKEUNLIKE");
                getApiResponseAsync.execute(putAPIParams(status, postId));

            } else {
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }

        } else {
            alert.showAlertDialog(getActivity(), "Error !", getResources().getString(R.string.internetConnection), false);
        }
    }

    private HashMap<String, String> putAPIParams(String status, String postId) {
        HashMap<String, String> params = new HashMap<>();

        // These upper-case keys go to the like endpoint. The post-list call uses the lower-case
        // "userid" instead.
        params.put("USERID", user_id);
        params.put("POSTID", postId);
        params.put("STATUS", status);

        return params;
    }

    IHttpResponseListener responseLikeUnlike = new IHttpResponseListener() {

        @Override
        public void handleResponse(JSONObject response) {
            Response = response.toString();

            Bundle bundle = new Bundle();
            Message msg = new Message();
            // Tagged what 2, so the shared handler applies the reply to the pending row rather
            // than rebuilding the list.
            msg.what = 2;
            bundle.putString("Response", Response);
            msg.setTarget(handler);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

    IHttpExceptionListener exceptionLikeUnlike = new IHttpExceptionListener() {

        @Override
        public void handleException(String message) {
            // On failure only the guard is released. The row's like count and state are left as
            // they were.
            IsApiRunning = false;
        }
    };

    /**
     * The row is removed from the shared list, so the cached copy loses it too. The size check
     * covers an empty list only: position must still be a valid index.
     */
    public void DeletePost(int position) {
        if (arrayListDiscussion.size() > 0) {
            arrayListDiscussion.remove(position);
            adapterDiscussionPost.UpdateList(arrayListDiscussion);
        }

        // The no-data text is shown as soon as the last post is removed.
        if (arrayListDiscussion.size() == 0) {
            layout_no_data_found.setVisibility(View.VISIBLE);
        }
    }

    public void showReportDialog(String postId, int pos){

    }

    public void UpdateDataFromCommentDetailActivity(Intent data) {
        // ListPos arrives as a string extra and must parse to a valid index into the list.
        int ListPos = Integer.parseInt(data.getStringExtra("ListPos"));
        ModalDisussion modal = (ModalDisussion) data.getSerializableExtra("modal");

        // Only the like state, like count and comment count are copied from the returned modal.
        // All other fields of the row are left unchanged.
        arrayListDiscussion.get(ListPos).setIsLike(modal.getIsLike());
        arrayListDiscussion.get(ListPos).setLikeCount(modal.getLikeCount());
        arrayListDiscussion.get(ListPos).setCommentCount(modal.getCommentCount());

        adapterDiscussionPost.UpdateList(arrayListDiscussion);
    }
}
