// Stand-in for the OneSignal push SDK (not served): what opening a notification gives its handler.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
    public OSNotificationAction action;
}
