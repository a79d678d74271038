// Stand-in for the OneSignal push SDK (not served): the data fields a notification carries.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;
}
