/*
 * Receives the parsed JSON object when a request's answer parses.
 */
package com.weldalin.net;

import org.json.JSONObject;

public interface IHttpResponseListener {

    void handleResponse(JSONObject response);
}
