/*
 * Event ids accumulate in one static list that this class never clears.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng's analytics SDK (not served here): it records the events the app reports
 * instead of sending them.
 */
public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
