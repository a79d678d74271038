// Stand-in for the MoEngage SDK (not served): shows a pushed message as a plain Android
// notification, with the message's "title" and "message" fields.
package com.moengage.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Map;

public class PushManager {

    public static final String CHANNEL_ID = "push";
    private static final PushManager INSTANCE = new PushManager();
    private final PushHandler pushHandler = new PushHandler();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }

    public static class PushHandler {

        private int nextId = 1;

        public void handlePushPayload(Context context, Map<String, String> payload) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            // No content intent is set, so tapping this notification opens nothing, while
            // MoEngage's notifications open the app.
            builder.setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(payload.get("title"))
                    .setContentText(payload.get("message"))
                    .setAutoCancel(true);
            manager.notify(nextId++, builder.build());
        }
    }
}
