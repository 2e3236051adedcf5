/*
 * Runs the app's feedback, update-check and agreement-link calls against StubServer and compares
 * their answers with stubs/server/data/config.json. Feedback goes through the Koin-provided
 * FeedbackViewModel and FeedbackRepository. The other two tests call GYRetrofitClient(1).service
 * directly inside runBlocking. The feedback tests count the lines in StubServer's store file
 * before and after each call, so lines left by earlier runs do not break them.
 */
package com.ys.weather.watch.rain.data

import app.weather.repository.FeedbackRepository
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ys.weather.watch.rain.AppTest
import com.ys.weather.watch.rain.StubServer
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.bean.GYFeedbackBean
import com.ys.weather.watch.rain.bean.GYUpdateInfoBean
import com.ys.weather.watch.rain.bean.GYUpdateRequest
import com.ys.weather.watch.rain.bean.base.GYResultData
import com.ys.weather.watch.rain.vm.FeedbackViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Feedback, update info and agreement links, as the stand-in server's config has them. */
@RunWith(RobolectricTestRunner::class)
class ServerConfigTest : AppTest() {
    /**
     * The path is relative to the working directory, and the file is read once per test instance.
     */
    private val config = JsonParser.parseString(File("stubs/server/data/config.json").readText()).asJsonObject

    @Before
    fun server() = StubServer.ensureStarted()

    /**
     * A store file that does not exist yet counts as zero lines.
     */
    private fun lines(f: File) = if (f.exists()) f.readLines() else emptyList()

    @Test
    fun feedbackIsStoredAndAnswered() {
        val store = StubServer.storeFile()
        val before = lines(store).size
        val vm = GlobalContext.get().get<FeedbackViewModel>()
        // nanoTime makes the text unique, so the last stored line can only come from this call.
        val text = "下雨提醒很准 ${System.nanoTime()}"
        val job = vm.getFeedback(GYFeedbackBean(text, "13800000000"))
        waitFor { job.isCompleted }
        assertEquals(config["feedbackThanks"].asString, vm.feedbackResult.value)
        val stored = lines(store)
        assertEquals(before + 1, stored.size)
        val saved = JsonParser.parseString(stored.last()).asJsonObject
        // Each stored line is a JSON object; its content, contact and appSource fields must match
        // what was sent, with appSource fixed to "gytqt".
        assertEquals(listOf(text, "13800000000", "gytqt"), listOf("content", "contact", "appSource").map { saved[it].asString })
    }

    @Test
    fun emptyFeedbackIsRefused() {
        val store = StubServer.storeFile()
        val before = lines(store).size
        val vm = GlobalContext.get().get<FeedbackViewModel>()
        // Whitespace-only content: the view model posts no thanks, so feedbackResult stays null.
        val job = vm.getFeedback(GYFeedbackBean("   ", "13800000000"))
        waitFor { job.isCompleted }
        assertNull(vm.feedbackResult.value)
        // Called directly, the repository turns empty content into a GYResultData.Error whose
        // message carries the refusal text, and the store does not grow.
        val result = runBlocking { GlobalContext.get().get<FeedbackRepository>().feedback(GYFeedbackBean("")) }
        assertTrue((result as GYResultData.Error).exception.message!!.contains("反馈内容不能为空"))
        assertEquals(before, lines(store).size)
    }

    @Test
    fun updateInfoIsTheConfiguredVersion() = runBlocking<Unit> {
        val service = GYRetrofitClient(1).service
        suspend fun versionFor(channel: String, key: String = "version_message_info") = service.getUpdate(
            GYUpdateRequest().apply { appSource = "gytqt"; channelName = channel; configKey = key })
        val configured = config["configInfo"].asJsonObject["version_message_info"].asJsonObject
        // Channel "huawei" must get the config's "default" entry and "latest" must get its
        // "latest" entry.
        for ((channel, entry) in listOf("huawei" to "default", "latest" to "latest")) {
            val bean = versionFor(channel).apiData()
            assertEquals(1, bean.status)
            // configValue is itself a JSON string, decoded here into GYUpdateInfoBean and compared
            // on four fields.
            val info = Gson().fromJson(bean.configValue, GYUpdateInfoBean::class.java)
            val want = Gson().fromJson(configured[entry], GYUpdateInfoBean::class.java)
            assertEquals(listOf(want.versionId, want.versionBody, want.downloadUrl, want.mustUpdate),
                listOf(info.versionId, info.versionBody, info.downloadUrl, info.mustUpdate))
        }
        // An unknown configKey is read from the response's code without apiData() and must be 404.
        assertEquals(404, versionFor("huawei", "no_such_key").code)
    }

    @Test
    fun agreementLinksAreTheConfiguredOnes() = runBlocking<Unit> {
        // Maps protocolType to protocolUrl; associate keeps the last URL when a type repeats, on
        // both sides of the comparison.
        val links = GYRetrofitClient(1).service.getAgreementConfig().apiData().associate { it.protocolType to it.protocolUrl }
        val configured = config["protocols"].asJsonArray.map { it as JsonObject }
            .associate { it["protocolType"].asInt to it["protocolUrl"].asString }
        assertEquals(configured, links)
        // Beyond matching the config, types 1, 2, 7 and 8 must all be present.
        assertTrue(links.keys.containsAll(listOf(1, 2, 7, 8)))
    }
}
