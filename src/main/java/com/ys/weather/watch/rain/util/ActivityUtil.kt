/*
 * One eagerly created shared instance holds the list, which callers add to and remove from.
 */
package com.ys.weather.watch.rain.util

import android.app.Activity

/**
 * The open activities, in the order they were created; the application keeps it current.
 */
class ActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Closes every open activity. */
    fun popAllActivity() {
        // Loops over a reversed copy, newest first, so the list is left unchanged during the loop
        // even if finish calls removeActivity.
        for (activity in ArrayList(activities).asReversed()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()

        fun getInstance(): ActivityUtil = instance
    }
}
