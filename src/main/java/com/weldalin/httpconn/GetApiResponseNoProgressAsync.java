/*
 * Holds request settings given once in the constructor, builds the response on a worker thread and
 * reports on the UI thread, where exactly one listener is called per run. The subclass wraps
 * onPreExecute and onPostExecute around this flow and reads context for its dialog.
 */
package com.weldalin.httpconn;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * Sends one request in the background and hands the JSON answer to responseListener, or a reason
 * to exceptionListener when there is no answer or it is not a JSON object.
 */
public class GetApiResponseNoProgressAsync extends AsyncTask<Void, Void, String> {

    protected Context context;
    IhttpResponseListener responseListener;
    IhttpExceptionListener exceptionListener;
    String url, method;
    List<NameValuePair> params;

    public GetApiResponseNoProgressAsync(Context context, IhttpResponseListener responseListener, IhttpExceptionListener exceptionListener, String url, List<NameValuePair> params, String method) {
        this.context = context;
        this.responseListener = responseListener;
        this.exceptionListener = exceptionListener;
        this.url = url;
        this.params = params;
        this.method = method;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // JSONParser returns "" instead of throwing on an I/O error, so a failed request reaches
        // onPostExecute as an empty string.
        return new JSONParser().makeHttpRequest(url, method, params);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response == null || response.length() == 0) {
            exceptionListener.handleException("No response from server");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
            // Only a top-level JSON object passes; an array or an HTML error page ends here, and
            // the parser's message is passed on.
            exceptionListener.handleException(e.getMessage());
            return;
        }
        responseListener.handleResponse(jsonObject);
    }
}
