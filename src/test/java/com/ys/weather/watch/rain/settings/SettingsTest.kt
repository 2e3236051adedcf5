/*
 * Drives the settings screen ProtectGYActivity and the screens it opens: About, feedback, the
 * agreement web pages, the update check and the account and consent reset flows. Tests build
 * activities with Robolectric and follow each started intent with next, which checks the target
 * class and hands the intent to the next activity. Network-backed checks start StubServer and wait
 * with waitFor. Timed steps move the main looper in virtual time with advance. The two reset tests
 * share exitsAfterThreeSeconds, which seeds stored state, runs a confirmation flow and checks what
 * remains after the 3 s exit delay.
 */
package com.ys.weather.watch.rain.settings

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.util.AgreementPrefs
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.StubServer
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.dialog.DeleteDialogGY
import com.ys.weather.watch.rain.dialog.DeleteUserDialogGY
import com.ys.weather.watch.rain.dialog.GYNewVersionDialog
import com.ys.weather.watch.rain.ui.mine.AboutUsGYActivity
import com.ys.weather.watch.rain.ui.mine.FeedbackGYActivity
import com.ys.weather.watch.rain.ui.mine.ProtectGYActivity
import com.ys.weather.watch.rain.ui.phonecool.PhoneCoolingGYActivity
import com.ys.weather.watch.rain.ui.splash.SplashActivityZs
import com.ys.weather.watch.rain.ui.wb.WebGYActivity
import com.ys.weather.watch.rain.util.GYAppSizeUtils
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYMmkvUtil
import kotlinx.coroutines.Job
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// Conscrypt off: the JDK's TLS (StubServer.ensureStarted) fails under Robolectric's Conscrypt provider.
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    /**
     * Application context, used to edit the package's meta-data before an activity reads it.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private fun open() = Robolectric.buildActivity(ProtectGYActivity::class.java).setup().get()
    /**
     * Moves the main looper's virtual clock forward by ms, running every task due in that span.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Null when no dialog has been shown in the current test.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * nextStartedActivity removes the intent it returns, so each call sees the following start,
     * and the assertion fails if the class is different.
     */
    private fun next(a: Activity, cls: Class<*>): Intent =
        shadowOf(a).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    @Test
    fun aboutRowOpensAboutUsWithTheVersion() {
        val a = open()
        // Settings shows the version with a space after the V, while the About screen shows it
        // without one.
        assertEquals("V 1.0.0", a.text(R.id.tv_version))
        a.click(R.id.rl_about)
        val about = Robolectric.buildActivity(AboutUsGYActivity::class.java, next(a, AboutUsGYActivity::class.java)).setup().get()
        assertEquals("V1.0.0", about.text(R.id.tv_version))
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun titleBarsKeepTheirHeightAndTheContentShows() {
        // Each triple is an activity, its title bar and a view that must be visible below the bar.
        for ((cls, bar, content) in listOf(Triple(ProtectGYActivity::class.java, R.id.rl_pro_top, R.id.rl_delete_user),
                Triple(AboutUsGYActivity::class.java, R.id.rl_top, R.id.tv_version), Triple(FeedbackGYActivity::class.java, R.id.rl_top, R.id.tv_send),
                Triple(WebGYActivity::class.java, R.id.rl_top, R.id.web_view), Triple(PhoneCoolingGYActivity::class.java, R.id.rl_top, R.id.tv_cool_finish))) {
            val a = Robolectric.buildActivity(cls).setup().get()
            val top = a.findViewById<View>(bar)
            // The bar must be its top padding plus 48 dp tall; at density 2.0 and a 50 px padding
            // that is 50 + 96 = 146 px.
            assertTrue(cls.simpleName, top.paddingTop > 0 && top.height == top.paddingTop + (48 * a.resources.displayMetrics.density).toInt())
            val view = a.findViewById<View>(content)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            // Measured sizes: Robolectric's WebView is measured but not placed.
            assertTrue(cls.simpleName, view.measuredWidth > 0 && view.measuredHeight > 0 && at[1] + view.measuredHeight <= a.window.decorView.height)
        }
    }

    @Test
    fun checkboxTogglesTheStoredAgreement() {
        // Stored before open(), so the checkbox's starting state comes from storage.
        AgreementPrefs.setAgreementStatus(true)
        val check = open().findViewById<View>(R.id.iv_check)
        assertTrue(check.isSelected)
        check.performClick()
        // One click must both clear the selection and store false.
        assertFalse(check.isSelected || AgreementPrefs.getAgreementStatus())
    }

    @Test
    fun agreementRowsOpenTheStoredPages() {
        val a = open()
        var intent: Intent? = null
        // Each triple is a row, the storage key its URL is read from and the title passed on.
        for ((id, key, title) in listOf(Triple(R.id.rl_ys, "privacy_agreement", "隐私协议"), Triple(R.id.rl_user, "user_agreement", "用户协议"),
                Triple(R.id.rl_sdk, "sdk_list_agreement", "第三方SDK列表"), Triple(R.id.rl_detailed, "detailed_list_agreement", "收集个人信息明示清单"))) {
            // The URL is stored just before the click, so the row must read storage at click time.
            GYMmkvUtil.set(key, "https://h5.protocol.example/$key.html")
            a.click(id)
            intent = next(a, WebGYActivity::class.java)
            assertEquals("https://h5.protocol.example/$key.html", intent.getStringExtra("url"))
            assertEquals(title, intent.getStringExtra("title"))
        }
        // Only the last intent, for the personal information list, is opened as a real activity.
        val web = Robolectric.buildActivity(WebGYActivity::class.java, intent).setup().get()
        assertEquals("收集个人信息明示清单", web.text(R.id.tv_title))
        // The shadow WebView records the URL it was asked to load.
        assertEquals("https://h5.protocol.example/detailed_list_agreement.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    /** Sends text and a contact unique to this run; returns once the request is over. */
    private fun feedback(text: String, contact: String): FeedbackGYActivity {
        StubServer.ensureStarted()
        val a = open()
        a.click(R.id.rl_feedback)
        val fb = Robolectric.buildActivity(FeedbackGYActivity::class.java, next(a, FeedbackGYActivity::class.java)).setup().get()
        fb.findViewById<EditText>(R.id.et_content).setText(text)
        fb.findViewById<EditText>(R.id.et_contact).setText(contact)
        fb.click(R.id.tv_send)
        // viewModelScope's Job keeps each launched coroutine as a child until it completes, so no
        // children means the send has finished.
        waitFor { fb.mViewModel.viewModelScope.coroutineContext[Job]!!.children.none() }
        // Even an empty submission must end without an error value.
        assertNull(fb.mViewModel.errorLiveData.value)
        return fb
    }

    /**
     * Looks for the unique contact in the server's store file; false when the file does not exist
     * yet.
     */
    private fun stored(contact: String) = StubServer.storeFile().let { f -> f.exists() && f.readLines().any { contact in it } }

    @Test
    fun feedbackReachesTheServerAndItsAnswerShows() {
        // nanoTime makes the contact unique, so lines stored by earlier runs cannot match.
        val contact = "qq${System.nanoTime()}"
        val fb = feedback("雨量预报很准", contact)
        assertEquals("感谢您的反馈，我们会尽快处理！", fb.text(R.id.tv_result))
        assertEquals("感谢您的反馈，我们会尽快处理！", ShadowToast.getTextOfLatestToast())
        assertTrue(stored(contact))
    }

    @Test
    fun anEmptyFeedbackIsRefused() {
        val contact = "qq${System.nanoTime()}"
        val fb = feedback("", contact)
        // Lets any delayed UI work run before checking that no result text or toast appeared.
        advance(100)
        assertEquals("", fb.text(R.id.tv_result))
        assertNull(ShadowToast.getLatestToast())
        // Nothing with this contact reached the server's store.
        assertFalse(stored(contact))
    }

    @Test
    fun aNewerVersionOnTheServerShowsTheDialog() {
        StubServer.ensureStarted()
        val a = open()
        a.click(R.id.rl_update)
        // The dialog is shown only after the server's version reply arrives.
        waitFor { dialog() is GYNewVersionDialog }
        val d = dialog()!!
        assertEquals("发现新版本 V9.9.9", d.text(R.id.tv_version_id))
        assertTrue(d.text(R.id.tv_version_body).startsWith("1. 新增40天天气趋势"))
        // For an optional update the later button stays visible.
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.tv_later).visibility)
        d.click(R.id.tv_update)
        val view = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The update button opens the download URL in an ACTION_VIEW intent and dismisses the
        // dialog.
        assertEquals("https://h5.protocol.example/download/gytqt-9.9.9.apk", view.dataString)
        assertFalse(d.isShowing)
    }

    @Test
    fun theInstalledVersionOnTheServerSaysLatest() {
        StubServer.ensureStarted()
        // Sets the CHANNEL meta-data to latest before the activity reads it; with it the check
        // must answer with a toast and no dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "latest")
        open().click(R.id.rl_update)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertNull(dialog())
    }

    @Test
    fun aMustUpdateVersionCannotBeDismissed() {
        val a = open()
        // The last argument marks the update as mandatory.
        val d = GYNewVersionDialog(a, "2.0.0", "body", "https://h5.protocol.example/x.apk", true).apply { show() }
        assertFalse(shadowOf(d).isCancelable)
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_later).visibility)
        d.click(R.id.tv_update)
        // For a mandatory update the update button leaves the dialog showing.
        assertTrue(d.isShowing)
    }

    @Test
    fun versionsCompareAsNumbers() {
        // Parts are compared as numbers, not text: 9 < 10, so 1.10 is newer than 1.9.
        assertTrue(GYAppSizeUtils.isUpdata("1.9", "1.10"))
        // A missing trailing part counts as older, so 1.0.1 is newer than 1.0.
        assertTrue(GYAppSizeUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(GYAppSizeUtils.isUpdata("1.0.0", "1.0.0"))
        // 10 > 9 in the second part, so the first version is already newer and no update is
        // reported.
        assertFalse(GYAppSizeUtils.isUpdata("1.10.0", "1.9.9"))
    }

    /** After 3 s: stored state reset, every screen closed, the next start asks again. */
    private fun exitsAfterThreeSeconds(confirm: (ProtectGYActivity) -> Unit) {
        // Seeds three kinds of stored state so the reset can be seen to clear each of them.
        GYMmkvUtil.setLong("permission", 1)
        GYCityUtils.insertCity(GYAdressManagerBean("北京", "110100"))
        AgreementPrefs.setAgreementStatus(true)
        val a = open()
        // A second screen opened before the confirmation, used to check that the exit closes every
        // activity, not just settings.
        val about = Robolectric.buildActivity(AboutUsGYActivity::class.java).setup().get()
        confirm(a)
        // At 2.9 s nothing may have finished and consent must still be stored, so the reset
        // happens only when the 3 s delay ends.
        advance(2900)
        assertFalse(a.isFinishing || !AgreementPrefs.getAgreementStatus())
        advance(200)
        assertTrue(a.isFinishing && about.isFinishing)
        // Default 5 separates a value stored as 0 from a missing key.
        assertEquals(0L, GYMmkvUtil.getLong("permission", 5))
        assertTrue(GYCityUtils.getSelectCitys().isEmpty())
        assertFalse(AgreementPrefs.getAgreementStatus())
        // After the reset a fresh splash must ask for consent again.
        Robolectric.buildActivity(SplashActivityZs::class.java).setup()
        assertTrue((dialog() as AlertDialog).isShowing)
    }

    @Test
    fun deletingTheAccountTakesTwoConfirmations() = exitsAfterThreeSeconds { a ->
        a.click(R.id.rl_delete)
        // Each confirmation step is the latest dialog shown.
        val first = dialog() as DeleteDialogGY
        assertEquals(a.getString(R.string.set_delete_tip0), first.text(R.id.tv_content))
        first.click(R.id.tv_sure)
        val second = dialog() as DeleteDialogGY
        assertEquals(a.getString(R.string.set_delete_tip1), second.text(R.id.tv_content))
        second.click(R.id.tv_cancel)
        // Waiting past 3 s after a cancel proves that cancelling starts no exit.
        advance(3100)
        assertFalse(second.isShowing || a.isFinishing)
        // Calls the activity's second step again directly, then confirms on the same dialog
        // object.
        a.showUnRegistAccoutTwo()
        second.click(R.id.tv_sure)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun revokingConsentResetsAndCloses() = exitsAfterThreeSeconds { a ->
        a.click(R.id.rl_delete_user)
        (dialog() as DeleteUserDialogGY).findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
    }
}
