// Stand-in for the OneSignal push SDK (not served): an opened notification.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
