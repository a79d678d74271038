/*
 * Converts the map into form fields on a worker thread and sends them with JSONParser. Back on the
 * UI thread it either hands the parsed object to responseListener, or logs under tag and reports a
 * message to exceptionListener. Exactly one listener is called per run, and no dialog is shown.
 */
package com.weldalin.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.weldalin.httpconn.JSONParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the map given to execute() as form fields through JSONParser and hands the JSON answer to
 * responseListener, or a reason to exceptionListener. tag names the request in the log.
 */
public class GetApiResponseAsync extends AsyncTask<HashMap<String, String>, Void, String> {

    String url, method, tag;
    IHttpResponseListener responseListener;
    IHttpExceptionListener exceptionListener;
    Context context;

    public GetApiResponseAsync(String url, String method, IHttpResponseListener responseListener, IHttpExceptionListener exceptionListener, Context context, String tag) {
        this.url = url;
        this.method = method;
        this.responseListener = responseListener;
        this.exceptionListener = exceptionListener;
        this.context = context;
        this.tag = tag;
    }

    @Override
    protected String doInBackground(HashMap<String, String>... maps) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only maps[0] is read: further maps are ignored, and a missing or null map sends no
        // fields. HashMap has no fixed order, so field order may vary.
        if (maps.length > 0 && maps[0] != null) {
            for (Map.Entry<String, String> entry : maps[0].entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        return new JSONParser().makeHttpRequest(url, method, params);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        JSONObject jsonObject;
        try {
            // An empty body also throws here, so this one catch covers both kinds of failure.
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            Log.e(tag, "No JSON answer from " + url);
            // An empty body, which is what JSONParser returns on an I/O error, gets a fixed
            // message; otherwise the parser's own message is passed on.
            exceptionListener.handleException(response.length() == 0 ? "No response from server" : e.getMessage());
            return;
        }
        responseListener.handleResponse(jsonObject);
    }
}
