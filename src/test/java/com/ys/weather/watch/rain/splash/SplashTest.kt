/*
 * Checks the splash screen's consent flow and what it stores. A first start shows an AlertDialog.
 * Agreeing stores consent, starts the SDK and opens MainActivity after 3 s; declining finishes the
 * splash and stores nothing. Time is moved with advance on the main looper's virtual clock. The
 * last two tests start StubServer and read the agreement URLs the splash saves under fixed storage
 * keys.
 */
package com.ys.weather.watch.rain.splash

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.util.AgreementPrefs
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.StubServer
import com.ys.weather.watch.rain.app.GYMyApplication
import com.ys.weather.watch.rain.ui.MainActivity
import com.ys.weather.watch.rain.ui.splash.SplashActivityZs
import com.google.gson.JsonParser
import com.ys.weather.watch.rain.util.GYMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun launch(): SplashActivityZs {
        // The launcher intent from the package manager, so the splash starts as it would from the
        // home screen.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivityZs::class.java, intent).setup().get()
    }

    /**
     * Nullable cast: null when no dialog has been shown in this test.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun agreeStoresConsentStartsSdkAndOpensHomeAfterThreeSeconds() {
        val splash = launch()
        val dialog = dialog()!!
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // advance(0) runs the tasks already queued, without moving the clock.
        advance(0)
        assertTrue(AgreementPrefs.getAgreementStatus())
        assertTrue(GYMyApplication.sdkStarted)
        // At 2.8 s no activity has started yet; the extra 0.2 s crosses the 3 s mark.
        advance(2800)
        assertNull(shadowOf(splash).nextStartedActivity)
        advance(200)
        val home = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("splash", home.getStringExtra("tag"))
        // Extras tag and fromTag mark a start that came from the splash.
        assertEquals(1, home.getIntExtra("fromTag", 0))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterStartsSkipTheDialogAndForwardTheIndex() {
        // Consent already stored means no dialog, and the 3 s timer starts at once.
        AgreementPrefs.setAgreementStatus(true)
        val intent = Intent(app, SplashActivityZs::class.java).putExtra("index", 2)
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java, intent).setup().get()
        assertNull(dialog())
        advance(3100)
        // An index extra on the splash intent is passed on to the next activity unchanged.
        assertEquals(2, shadowOf(splash).nextStartedActivity.getIntExtra("index", 0))
    }

    @Test
    fun declineClosesTheSplashAndStoresNothing() {
        val splash = launch()
        dialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        advance(0)
        assertTrue(splash.isFinishing)
        assertFalse(AgreementPrefs.getAgreementStatus())
        advance(3100)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun backIsIgnoredOnTheSplash() {
        val splash = launch()
        // onKeyDown returns true for back, consuming it, so the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
    }

    @Test
    fun agreementLinksComeFromTheServer() {
        StubServer.ensureStarted()
        launch()
        // The last key to be filled is awaited, so the other three are expected to be stored too.
        waitFor { GYMmkvUtil.getString("detailed_list_agreement")!!.isNotEmpty() }
        // The path is relative to the test's working directory.
        val config = JsonParser.parseString(File("stubs/server/data/config.json").readText()).asJsonObject
        val urls = config.getAsJsonArray("protocols").associate { it.asJsonObject["protocolType"].asInt to it.asJsonObject["protocolUrl"].asString }
        // Protocol types 1, 2, 7 and 8 map to the four storage keys the settings rows read.
        val keys = mapOf(1 to "privacy_agreement", 2 to "user_agreement", 7 to "sdk_list_agreement", 8 to "detailed_list_agreement")
        // The key is passed as the assertion message so a failure names the mismatching key.
        keys.forEach { (type, key) -> assertEquals(key, urls[type], GYMmkvUtil.getString(key)) }
    }

    @Test
    fun aBaiduChannelKeepsTheBuiltInLinks() {
        StubServer.ensureStarted()
        // Sets the CHANNEL meta-data to baidu_sem before launch, so the splash sees it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "baidu_sem")
        launch()
        // Real time for any reply to arrive, then one idle to run what it posted. The built-in
        // links must still be stored.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            "https://h5.protocol.example/protocol-config/gytqt/17bc4e622c854121aa0baa7cf8be5613.html",
            GYMmkvUtil.getString("privacy_agreement")
        )
        // Only the prefix is checked for the user agreement URL.
        assertTrue(GYMmkvUtil.getString("user_agreement")!!.startsWith("https://h5.protocol.example/protocol-config/"))
    }
}
