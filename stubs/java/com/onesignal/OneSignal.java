// Stand-in for the OneSignal push SDK (not served). It sends and fetches nothing: the host (the
// system's tap on a notification, or the launcher) hands an opened notification's additional data
// to openNotification, which passes it to the registered handler.
package com.onesignal;

import org.json.JSONObject;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler notificationOpenedHandler;

    public static void setNotificationOpenedHandler(NotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void openNotification(JSONObject additionalData) {
        if (notificationOpenedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.action = new OSNotificationAction();
            result.action.type = OSNotificationAction.ActionType.Opened;
            result.notification = new OSNotification();
            result.notification.payload = new OSNotificationPayload();
            result.notification.payload.additionalData = additionalData;
            notificationOpenedHandler.notificationOpened(result);
        }
    }
}
