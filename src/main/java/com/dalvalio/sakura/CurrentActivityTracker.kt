/*
 * Stores a weak reference to each activity as it resumes in SakuraApplication's companion, and
 * clears it when that same activity is destroyed. The other lifecycle callbacks do nothing.
 */
package com.dalvalio.sakura

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps SakuraApplication.currentActivity on the activity in front, without holding it alive. */
internal class CurrentActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        SakuraApplication.currentActivity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps an older activity's late destroy from clearing the reference
        // after a newer activity has already resumed.
        if (SakuraApplication.currentActivity.get() === activity) SakuraApplication.currentActivity = WeakReference(null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
