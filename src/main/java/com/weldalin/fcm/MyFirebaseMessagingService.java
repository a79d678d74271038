package com.weldalin.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.moengage.push.PushManager;
import com.moengage.pushbase.push.MoEngageNotificationUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessageObj FCM message object received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessageObj) {
        if (remoteMessageObj != null) {
            Map<String, String> remoteMessageData = remoteMessageObj.getData();
            if (MoEngageNotificationUtils.isFromMoEngagePlatform(remoteMessageData)) {
                /**Call to default PushManager for handling the push payload*/
                PushManager.getInstance().getPushHandler().handlePushPayload(getApplicationContext(), remoteMessageData);
            }
        }
    }
}
