/*
 * Receives a failure message when a request gives no JSON object.
 */
package com.weldalin.net;

public interface IHttpExceptionListener {

    void handleException(String exception);
}
