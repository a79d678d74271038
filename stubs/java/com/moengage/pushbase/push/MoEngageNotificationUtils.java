// Stand-in for the MoEngage SDK (not served): tells its pushes from others by the "push_from"
// field that its campaigns put in a message's data.
package com.moengage.pushbase.push;

import java.util.Map;

public class MoEngageNotificationUtils {

    public static boolean isFromMoEngagePlatform(Map<String, String> data) {
        return data != null && "moengage".equals(data.get("push_from"));
    }
}
