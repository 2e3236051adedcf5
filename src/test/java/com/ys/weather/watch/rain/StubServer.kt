package com.ys.weather.watch.rain

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * Test helper: makes sure the stand-in server (stubs/server/server.py) answers on 127.0.0.1:80 and
 * :443. A server started here is a child of this JVM and stops with it; its pid is kept in a system
 * property, which every Robolectric sandbox shares.
 */
object StubServer {
    private const val PID = "stubserver.pid"
    private val dir = File(System.getProperty("user.dir"))
    private val trustStore = File(dir, "target/server/truststore.jks")

    fun accepting(port: Int): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500); true }
    } catch (e: IOException) {
        false
    }

    @Synchronized
    fun ensureStarted() {
        if (!trustStore.exists()) {
            check(ProcessBuilder("bash", "stubs/server/cert.sh").directory(dir).inheritIO().start().waitFor() == 0)
        }
        if (!(accepting(80) && accepting(443))) {
            val log = File(dir, "target/server/server.log")
            val p = ProcessBuilder("python3", "stubs/server/server.py").directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start()
            System.setProperty(PID, p.pid().toString())
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            val end = System.currentTimeMillis() + 20000
            while (!(accepting(80) && accepting(443))) {
                check(p.isAlive && System.currentTimeMillis() < end) { "stand-in server did not start, see $log" }
                Thread.sleep(100)
            }
        }
        trustServedCertificate()
    }

    /** Stops the server started here; true when nothing answers on port 80 afterwards. */
    @Synchronized
    fun stop(): Boolean {
        System.getProperty(PID)?.let { pid ->
            ProcessHandle.of(pid.toLong()).ifPresent { it.destroy(); it.onExit().get(10, TimeUnit.SECONDS) }
        }
        System.clearProperty(PID)
        return !accepting(80)
    }

    /** The feedback store of the server that answers (it names it in every answer). */
    fun storeFile(): File {
        val c = URL("http://app-api.service.example/").openConnection() as HttpURLConnection
        c.requestMethod = "HEAD"
        try {
            return File(c.getHeaderField("X-Store"))
        } finally {
            c.disconnect()
        }
    }

    /**
     * A server started from another copy of the project has its own certificate: trust it too. Uses
     * the sandbox's TLS provider (Robolectric puts Conscrypt first; SunJSSE fails beside it).
     */
    private fun trustServedCertificate() {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
            override fun getAcceptedIssuers() = arrayOf<X509Certificate>()
        }
        val ctx = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustAll), null) }
        val cert = (ctx.socketFactory.createSocket("127.0.0.1", 443) as SSLSocket)
            .use { it.startHandshake(); it.session.peerCertificates[0] }
        val password = "changeit".toCharArray()
        val store = KeyStore.getInstance(trustStore, password)
        if (store.getCertificateAlias(cert) == null) {
            store.setCertificateEntry("served-${cert.hashCode()}", cert)
            trustStore.outputStream().use { store.store(it, password) }
        }
    }
}
