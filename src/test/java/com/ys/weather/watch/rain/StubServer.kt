/*
 * ensureStarted first runs cert.sh when the trust store file is missing. It starts server.py only
 * if either port refuses a connection, then polls both ports every 100 ms for up to 20 s. stop
 * reads the pid back from the system property, so it can end a server that another caller in the
 * same JVM started. Both public methods are synchronized, so concurrent callers don't start two
 * servers.
 */
package com.ys.weather.watch.rain

import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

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
        // Uses a half-second connect timeout; any IOException, whether refused or timed out,
        // counts as not accepting.
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500); true }
    } catch (e: IOException) {
        false
    }

    @Synchronized
    fun ensureStarted() {
        if (!trustStore.exists()) {
            // check throws IllegalStateException when the script exits with a non-zero code.
            check(ProcessBuilder("bash", "stubs/server/cert.sh").directory(dir).inheritIO().start().waitFor() == 0)
        }
        // Both ports must answer; if only one does, another server process is started.
        if (!(accepting(80) && accepting(443))) {
            val log = File(dir, "target/server/server.log")
            val p = ProcessBuilder("python3", "stubs/server/server.py").directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start()
            // Kept in a system property so that a later stop, even from another sandbox's copy of
            // this object, can find it. A second start overwrites the earlier pid.
            System.setProperty(PID, p.pid().toString())
            // The shutdown hook ends the child process when the JVM exits, even if stop is never
            // called.
            Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            val end = System.currentTimeMillis() + 20000
            while (!(accepting(80) && accepting(443))) {
                // Fails as soon as the process has died, or once 20 s have passed, and points to
                // the log.
                check(p.isAlive && System.currentTimeMillis() < end) { "stand-in server did not start, see $log" }
                Thread.sleep(100)
            }
        }
    }

    /** Stops the server started here; true when nothing answers on port 80 afterwards. */
    @Synchronized
    fun stop(): Boolean {
        System.getProperty(PID)?.let { pid ->
            ProcessHandle.of(pid.toLong()).ifPresent { it.destroy(); it.onExit().get(10, TimeUnit.SECONDS) }
        }
        // The property is cleared even when no process was found, so a second stop ends nothing.
        System.clearProperty(PID)
        // Only port 80 is checked here.
        return !accepting(80)
    }

    /** The server's feedback store (its default, under this project's target/). */
    fun storeFile(): File = File(dir, "target/server/feedback.jsonl")
}
