/*
 * Tests CompatAdapter in its measurement roles: listener registration, level-based logging through
 * ServiceEventLogger, internal error events on client and service sides, campaign storage, session
 * expiry and init state parsing. The shared service is enabled and treats the test thread as its
 * scheduler thread, and LogWriter output is read back from ShadowLog under the FA tag.
 */
package webview.compat

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import com.google.android.gms.internal.measurement.MeasurementEventService
import com.google.android.gms.internal.measurement.n1_2
import com.google.android.gms.internal.measurement.q1_2
import java.util.concurrent.FutureTask
import listeners.EventListener
import measurement.ClientEventLogger
import measurement.EventService
import measurement.InitState
import measurement.MeasurementService
import measurement.ServiceConstants
import measurement.ServiceEventLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MeasurementRolesTest {
    private val worker = mutableListOf<Runnable>()
    /**
     * The lambda only adds each task to worker, so a test runs deferred work when it chooses.
     */
    private val registry = q1_2(MeasurementEventService(), { worker.add(it) })
    private val listener = object : EventListener {}
    private val service = MeasurementService(Thread.currentThread(), false)

    private fun lastLog() = ShadowLog.getLogsForTag("FA").last().let { it.type to it.msg }

    private fun bundleOf(key: String, value: String) = Bundle().apply { putString(key, value) }

    @Test
    fun registersAListenerOnceOnTheCallingThread() {
        CompatAdapter(registry, 0).registerEventListener(listener)
        // Registering the same listener twice is expected to keep one entry, queue nothing and log
        // a warning.
        CompatAdapter(registry, 0).registerEventListener(listener)
        assertSame(listener, registry.c.single().first)
        assertEquals(listOf(registry.c.single().second), registry.f.registered)
        assertTrue(worker.isEmpty())
        assertEquals(Log.WARN to "OnEventListener already registered.", lastLog())
    }

    @Test
    fun registrationFallsBackToTheWorkerThread() {
        val failing = object : MeasurementEventService() {
            var failures = 1
            override fun registerOnMeasurementEventListener(listener: n1_2) {
                if (failures-- > 0) throw RemoteException()
                super.registerOnMeasurementEventListener(listener)
            }
        }
        registry.f = failing
        // The first attempt throws RemoteException, so nothing is registered yet and a warning is
        // logged; running the queued task registers it.
        CompatAdapter(registry, 0).registerEventListener(listener)
        assertTrue(failing.registered.isEmpty())
        assertEquals(Log.WARN, lastLog().first)
        worker.single().run()
        assertEquals(listOf(registry.c.single().second), failing.registered)

        // Built with null as its first argument; a service supplied before the queued task runs is
        // expected to receive the registration.
        val waiting = q1_2(null, { worker.add(it) })
        CompatAdapter(waiting, 0).registerEventListener(listener)
        waiting.f = MeasurementEventService()
        worker.last().run()
        assertEquals(listOf(waiting.c.single().second), waiting.f.registered)

        registry.f = object : MeasurementEventService() {
            override fun registerOnMeasurementEventListener(listener: n1_2) = throw ArithmeticException()
        }
        // An ArithmeticException from registration is expected to reach the caller rather than be
        // deferred.
        assertThrows(ArithmeticException::class.java) { CompatAdapter(registry, 0).registerEventListener(object : EventListener {}) }
    }

    @Test
    fun logEventWritesAtTheLevelWithTheArguments() {
        CompatAdapter(ServiceEventLogger(service), 0).logEvent(1, "m", listOf("a"), false, true)
        assertEquals(Log.DEBUG to "m: a", lastLog())
    }

    @Test
    fun levelAndFlagsPickTheWriter() {
        val adapter = CompatAdapter(ServiceEventLogger(service), 0)
        fun logged(level: Int, monitored: Boolean, logged: Boolean): Pair<Int, String> {
            adapter.logEvent(level, "m", listOf<Any>(), monitored, logged)
            return lastLog()
        }
        // Levels 2 and 5 give ERROR and WARN, where monitored picks the monitored writer even when
        // logged, then not logged picks the unlogged one; level 3 and level 9 give INFO, and 4
        // gives VERBOSE.
        assertEquals(Log.ERROR to "[monitored] m", logged(2, true, false))
        assertEquals(Log.ERROR to "[unlogged] m", logged(2, false, false))
        assertEquals(Log.ERROR to "m", logged(2, false, true))
        assertEquals(Log.INFO to "m", logged(3, true, true))
        assertEquals(Log.VERBOSE to "m", logged(4, true, true))
        assertEquals(Log.WARN to "[monitored] m", logged(5, true, true))
        assertEquals(Log.WARN to "[unlogged] m", logged(5, false, false))
        assertEquals(Log.WARN to "m", logged(5, false, true))
        assertEquals(Log.INFO to "m", logged(9, true, true))
    }

    @Test
    fun argumentCountPicksTheOverload() {
        val adapter = CompatAdapter(ServiceEventLogger(service), 0)
        // Two or three arguments are joined with commas after a colon; four drop every argument
        // and leave the bare message.
        adapter.logEvent(3, "m", listOf("a", "b"), false, true)
        assertEquals(Log.INFO to "m: a, b", lastLog())
        adapter.logEvent(3, "m", listOf("a", "b", "c"), false, true)
        assertEquals(Log.INFO to "m: a, b, c", lastLog())
        adapter.logEvent(3, "m", listOf("a", "b", "c", "d"), false, true)
        assertEquals(Log.INFO to "m", lastLog())
    }

    @Test
    fun clientSideRecordsAnErrorEventAndRejectsAnAppId() {
        val client = ClientEventLogger()
        val bundle = Bundle()
        // Although app is passed last, the recorded origin is expected to be auto, the name _err,
        // and the bundle the same instance.
        CompatAdapter(client, 12).logInternalEvent("", bundle, "app")
        val event = client.events.single()
        assertEquals(listOf("auto", "_err"), listOf(event.origin, event.name))
        assertSame(bundle, event.params)
        assertTrue(event.timestamp > 0)
        // A non-empty app id on the client side is expected to fail with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { CompatAdapter(client, 12).logInternalEvent("app1", bundle, "app") }
    }

    @Test
    fun serviceSidePostsTheEventOrLogsAMissingAppId() {
        val events = EventService(service, Handler(Looper.getMainLooper()))
        // The event is posted to the runner, so it appears only once the main looper is idled.
        CompatAdapter(events, 0).logInternalEvent("app1", Bundle(), "origin")
        assertTrue(events.events.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("app1", "origin"), events.events.single().let { listOf(it.appId, it.origin) })

        // A missing app id is expected to log an ERROR naming the last argument.
        CompatAdapter(events, 0).logInternalEvent(null, Bundle(), "origin2")
        assertEquals(Log.ERROR to "AppId not known when logging event: origin2", lastLog())

        val logs = ShadowLog.getLogs().size
        val noService = EventService(null, Handler(Looper.getMainLooper()))
        // With no MeasurementService, an empty app id yields neither a log line nor an event, even
        // after idling.
        CompatAdapter(noService, 0).logInternalEvent("", Bundle(), "origin3")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(logs, ShadowLog.getLogs().size)
        assertTrue(noService.events.isEmpty())
    }

    @Test
    fun setCampaignStoresTheCampaignWithItsTime() {
        // An empty source becomes auto, so the bundle utm_source=x is stored as auto?utm_source=x
        // and counts as a recent event.
        CompatAdapter(service, 0).setCampaign(bundleOf("utm_source", "x"), "")
        assertEquals("auto?utm_source=x", service.storage.campaign.get())
        assertTrue(CompatAdapter(service, 0).hasRecentEvent())
    }

    @Test
    fun setCampaignNeedsTheSchedulerThreadAnEnabledServiceAndParameters() {
        val offThread = FutureTask { CompatAdapter(service, 0).setCampaign(bundleOf("a", "b"), "src") }
        Thread(offThread).apply { start() }.join()
        // Off the scheduler thread the check throws IllegalStateException, which FutureTask wraps,
        // hence the cause.
        assertTrue(runCatching { offThread.get() }.exceptionOrNull()?.cause is IllegalStateException)

        val disabled = MeasurementService(Thread.currentThread(), true)
        // A disabled service and an empty bundle both leave campaign and timestamp unset.
        CompatAdapter(disabled, 0).setCampaign(bundleOf("a", "b"), "src")
        CompatAdapter(service, 0).setCampaign(Bundle(), "src")
        for (unchanged in listOf(disabled, service)) {
            assertNull(unchanged.storage.campaign.get())
            assertEquals(0L, unchanged.storage.campaignTimestamp.get())
        }
        CompatAdapter(service, 0).setCampaign(bundleOf("a", "b"), "src")
        assertEquals("src?a=b", service.storage.campaign.get())
    }

    @Test
    fun sessionExpiresOnlyAfterTheConfiguredTimeout() {
        val adapter = CompatAdapter(service, 0)
        assertFalse(adapter.hasRecentEvent())
        assertFalse(adapter.isSessionExpired())
        // With a 1000 ms timeout for all apps, a timestamp 60000 ms old is expired and one from
        // now is not; at 120000 ms the same 60000 ms age is current again.
        service.config.setLong(null, ServiceConstants.CAMPAIGN_TIMEOUT, 1000)
        val now = System.currentTimeMillis()
        service.storage.campaignTimestamp.set(now - 60_000)
        assertTrue(adapter.isSessionExpired())
        service.storage.campaignTimestamp.set(now)
        assertFalse(adapter.isSessionExpired())
        service.config.setLong(null, ServiceConstants.CAMPAIGN_TIMEOUT, 120_000)
        service.storage.campaignTimestamp.set(now - 60_000)
        assertFalse(adapter.isSessionExpired())
    }

    @Test
    fun readsTheInitStateFromItsOneCharacterForm() {
        for (state in InitState.entries) {
            assertSame(state, CompatAdapter.forString(state.code.toString()).delegate)
        }
        // Null, empty, two characters and an unknown character all give UNINITIALIZED.
        for (text in listOf(null, "", "21", "x")) {
            assertSame(InitState.UNINITIALIZED, CompatAdapter.forString(text).delegate)
        }
    }
}
