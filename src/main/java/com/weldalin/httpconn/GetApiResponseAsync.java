/*
 * Shows a progress dialog that the user cannot cancel for the whole request: it is built on the UI
 * thread after the superclass's setup and is closed before the superclass parses the answer and
 * calls a listener.
 */
package com.weldalin.httpconn;

import android.app.ProgressDialog;
import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * GetApiResponseNoProgressAsync with a "Loading..." dialog while the request runs.
 */
public class GetApiResponseAsync extends GetApiResponseNoProgressAsync {

    ProgressDialog pDialog;

    public GetApiResponseAsync(Context context, IhttpResponseListener responseListener, IhttpExceptionListener exceptionListener, String url, List<NameValuePair> params, String method) {
        super(context, responseListener, exceptionListener, url, params, method);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // context must be able to show a window, such as an Activity, because the dialog is built
        // from it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onPostExecute(String response) {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        super.onPostExecute(response);
    }
}
