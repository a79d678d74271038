/*
 * Receives a readable message when a request yields no usable answer.
 */
package com.weldalin.httpconn;

public interface IhttpExceptionListener {

    void handleException(String message);
}
