// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which is not served here.
// Analytics is an outside service: these calls keep the app's page and event hooks running and send nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
