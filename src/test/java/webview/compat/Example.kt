/*
 * Drives CompatAdapter through a few of its roles and prints what each produces: a web message
 * reaching the handler, a campaign stored on a measurement service, an event logged through a
 * service logger, and an init state read from text. Each step wraps a different delegate in a new
 * adapter.
 */
package webview.compat

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import measurement.MeasurementService
import measurement.ServiceEventLogger
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.createInvocationHandlerFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import webkitcompat.PeerHolder
import webmessage.WebMessageData
import webmessage.WebMessageHandler
import webviewhost.WebViewProviderStandIn

/** The caller's part: the adapter in a few of its roles, with plain input. Run: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val handler = object : WebMessageHandler {
            override fun onPostMessage(view: WebView?, data: WebMessageData, origin: Uri?, isMainFrame: Boolean, peer: PeerHolder) {
                println("web message: '${data.text}' from $origin, main frame $isMainFrame, ${data.ports.size} port(s)")
            }
        }
        val message = WebViewProviderStandIn.Message("hello", createInvocationHandlerFor(Any()))
        CompatAdapter(handler, 0).onPostMessage(null, createInvocationHandlerFor(message), Uri.parse("https://page.test"), true,
            createInvocationHandlerFor(WebViewProviderStandIn.ReplyProxy()))

        // The test thread is passed as the scheduler thread, so setCampaign's thread check passes
        // here.
        val service = MeasurementService(Thread.currentThread(), false)
        val campaign = Bundle().apply { putString("utm_source", "newsletter") }
        CompatAdapter(service, 0).setCampaign(campaign, "")
        println("campaign: ${service.storage.campaign.get()}, recent event ${CompatAdapter(service, 0).hasRecentEvent()}")

        // Level 5, not monitored but logged, picks the plain warn writer, so the FA line reads
        // Upload slow: photo.jpg, 3.
        CompatAdapter(ServiceEventLogger(service), 0).logEvent(5, "Upload slow", listOf("photo.jpg", 3), false, true)
        println("logged event: ${ShadowLog.getLogsForTag("FA").last().msg}")

        println("init state of \"2\": ${CompatAdapter.forString("2").delegate}")
    }
}
