/*
 * Checks that the application class is GYMyApplication and that the package's launch intent
 * targets SplashActivityZs. It then checks that launching that activity shows a dialog whose
 * positive button carries the agreement_agree string.
 */
package com.ys.weather.watch.rain

import android.app.Application
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ys.weather.watch.rain.app.GYMyApplication
import com.ys.weather.watch.rain.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The app starts from its launcher entry, as Android starts it, to the first-run agreement dialog. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun launcherStartsTheSplashWithTheAgreementDialog() {
        val app: Application = ApplicationProvider.getApplicationContext()
        assertTrue(app is GYMyApplication)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivityZs::class.java.name, launch.component!!.className)
        // use closes the scenario, which destroys the activity, when the block ends.
        ActivityScenario.launch<SplashActivityZs>(launch).use {
            // The cast to a non-null AlertDialog throws, and so fails the test, when no dialog was
            // shown.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(app.getString(R.string.agreement_agree), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        }
    }
}
