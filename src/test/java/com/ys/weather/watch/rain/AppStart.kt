/*
 * Drives one full start under Robolectric. It makes sure server.py is running and launches the
 * package's launcher intent. It captures the first screen together with any dialog, accepts the
 * dialog, and advances the clock 3.1 s. It then captures whatever activity the first one started.
 * shoot draws the given views onto one bitmap and writes it as a PNG.
 */
package com.ys.weather.watch.rain

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The app's start here (README): the stand-in server, then the launcher activity as Android starts
 * it; pictures of the screen go to target/screens/. Run by `bash start.sh`, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class AppStart : AppTest() {
    @Test
    fun start() {
        StubServer.ensureStarted()
        val app: Application = ApplicationProvider.getApplicationContext()
        // Uses the package manager's launch intent, so whichever activity the manifest marks as
        // launcher is started, without naming a class.
        val scenario = ActivityScenario.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // Runs pending main-looper work before looking for a dialog, so a dialog shown from posted
        // work is found.
        shadowOf(Looper.getMainLooper()).idle()
        var splash: Activity? = null
        scenario.onActivity { splash = it }
        // Null when no dialog was shown; then only the activity is captured and nothing is
        // clicked.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog?
        shoot(listOfNotNull(splash!!.window.decorView, dialog?.findViewById(androidx.appcompat.R.id.parentPanel)), "1-start")
        dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()
        // Moves the paused main looper's clock forward 3.1 s, so posts delayed by up to that time
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        // The test ends without the second picture when the first activity started nothing.
        val home = shadowOf(splash).nextStartedActivity ?: return
        ActivityScenario.launch<Activity>(home).onActivity { activity ->
            repeat(60) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
            shoot(listOf(activity.window.decorView), "2-home")
        }
    }

    private fun shoot(views: List<View>, name: String) {
        val root = views.first()
        // The size is at least 1×1, because createBitmap rejects a zero width or height from a
        // view that has not been laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (view in views) {
            // Each view after the root first dims everything beneath it with translucent black.
            if (view !== root) canvas.drawColor(0x99000000.toInt())
            canvas.save()
            // Centres each view on the root; for the root itself the offset is zero.
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            if (view !== root) {
                canvas.clipRect(0, 0, view.width, view.height)
                // The white backing keeps the dialog panel opaque over the dimmed layer.
                canvas.drawColor(Color.WHITE)
            }
            view.draw(canvas)
            canvas.restore()
        }
        val out = File("target/screens/$name.png")
        // Creates target/screens/ under the working directory when it is missing.
        out.parentFile.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${out.absolutePath}")
    }
}
