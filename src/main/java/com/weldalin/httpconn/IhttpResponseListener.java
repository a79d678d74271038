/*
 * Receives the parsed top-level JSON object of a successful request.
 */
package com.weldalin.httpconn;

import org.json.JSONObject;

public interface IhttpResponseListener {

    void handleResponse(JSONObject response);
}
