package webview.compat

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import boundary.BoundaryProxy
import callbacks.CompletionCallback
import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.ProfileBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.createInvocationHandlerFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import webkitcompat.FeatureFlags
import webkitcompat.PeerHolder
import webmessage.WebMessageData
import webmessage.WebMessageHandler
import webviewhost.WebViewProviderStandIn
import webviewhost.WebViewProviderStandIn.Message
import webviewhost.WebViewProviderStandIn.ReplyProxy

@RunWith(RobolectricTestRunner::class)
class WebViewRolesTest {
    private val host = WebViewProviderStandIn()
    /**
     * Calls on this adapter reach host.invoke by method name, which is why the host's public
     * fields can be read back to check them.
     */
    private val factory = CompatAdapter(BoundaryProxy.createProxy(WebViewProviderFactoryBoundaryInterface::class.java, host), 0)
    private val origin = Uri.parse("https://page.test")
    private val received = mutableListOf<Pair<WebMessageData, PeerHolder>>()
    /**
     * The handler rejects any call whose origin is not the very Uri object below or that is not
     * from the main frame, then appends the data and peer, so received keeps posting order.
     */
    private val listener = CompatAdapter(object : WebMessageHandler {
        override fun onPostMessage(view: WebView?, data: WebMessageData, origin: Uri?, isMainFrame: Boolean, peer: PeerHolder) {
            assertSame(this@WebViewRolesTest.origin, origin)
            assertTrue(isMainFrame)
            received.add(data to peer)
        }
    }, 0)

    /**
     * Each call that takes the default reply gets a fresh ReplyProxy and so its own peer. A
     * message that is not already an InvocationHandler is wrapped first.
     */
    private fun post(message: Any, reply: InvocationHandler? = createInvocationHandlerFor(ReplyProxy())) {
        listener.onPostMessage(null, message as? InvocationHandler ?: createInvocationHandlerFor(message), origin, true, reply)
    }

    /**
     * Without this, a test that turns the flag off would leave it off for every later test in the
     * same process.
     */
    @After
    fun payloadOn() {
        FeatureFlags.MESSAGE_PAYLOAD.setEnabled(true)
    }

    @Test
    fun providerFactoryHandsOnWhatTheProviderReturns() {
        val view = WebView(RuntimeEnvironment.getApplication())
        val client = WebViewClient()
        view.webViewClient = client
        assertSame(client, factory.createWebView(view).webViewClient)

        val answers = mutableListOf<Boolean>()
        // The host answers the callback before returning, so answers already holds its value when
        // checked.
        factory.getStatics().setSafeBrowsingAllowlist(setOf("page.test")) { answers.add(it) }
        assertEquals(setOf("page.test"), host.safeBrowsingAllowlist)
        assertEquals(listOf(true), answers)

        val store = factory.getProfileStore()
        // The store hands back a bare handler, so it is wrapped to read the name; "Default" is in
        // the host's list from the start, and "work" is added after it only once.
        val profile = BoundaryProxy.createProxy(ProfileBoundaryInterface::class.java, store.getOrCreateProfile("work"))
        assertEquals("work", profile.name)
        assertEquals(listOf("Default", "work"), store.allProfileNames)

        // The converted settings act on the same WebSettings object, so turning safe browsing off
        // through them shows on view.settings.
        val settings = factory.getWebkitToCompatConverter().convertSettings(view.settings)
        BoundaryProxy.createProxy(WebSettingsBoundaryInterface::class.java, settings).safeBrowsingEnabled = false
        assertFalse(view.settings.safeBrowsingEnabled)

        // The host returns a copy of FEATURES, so this compares contents, not identity.
        assertArrayEquals(WebViewProviderStandIn.FEATURES, factory.getProviderSupportedFeatures())
    }

    @Test
    fun startUpRunsOnTheConfigsExecutorThenTellsTheCaller() {
        val queued = mutableListOf<Runnable>()
        var done = false
        // The executor only queues tasks, so start-up cannot finish until the test runs one. The
        // final assertion expects the true given here to reach the host as its UI-thread flag.
        factory.initWebView(AppExecutorHolder({ queued.add(it) }, true), object : CompletionCallback {
            override fun onComplete() {
                done = true
            }
        })
        assertFalse(done)
        // single() also fails unless exactly one task was queued.
        queued.single().run()
        assertTrue(done)
        assertEquals(true, host.uiThreadStartUpTasks)
    }

    @Test
    fun postedMessageReachesTheHandlerWithOnePeerPerReplyProxy() {
        // Shared by the first two posts; ReplyProxy keeps the first peer it creates, so both
        // messages get the same PeerHolder, while the third post's own ReplyProxy yields another.
        val reply = createInvocationHandlerFor(ReplyProxy())
        post(Message("hi"), reply)
        post(Message("again"), reply)
        post(Message("elsewhere"))
        assertEquals(listOf("hi", "again", "elsewhere"), received.map { it.first.text })
        assertSame(received[0].second, received[1].second)
        assertTrue(received[0].second !== received[2].second)
    }

    @Test
    fun payloadTypePicksTheDataAndTheFlagPicksThePayload() {
        post(Message(byteArrayOf(1, 2)))
        assertArrayEquals(byteArrayOf(1, 2), received.single().first.bytes)

        // A payload whose getType gives 2 and whose other methods give null.
        val otherType = InvocationHandler { _, method, _ -> if (method.name == "getType") 2 else null }
        post(InvocationHandler { _, method, _ ->
            when (method.name) {
                "getPorts" -> arrayOf<InvocationHandler>()
                "getMessagePayload" -> otherType
                else -> null
            }
        })
        // The size stays at 1, so that message never reaches the handler.
        assertEquals(1, received.size)

        FeatureFlags.MESSAGE_PAYLOAD.setEnabled(false)
        post(Message(byteArrayOf(3)))
        post(Message("plain"))
        // With the flag off only getData is read, and the byte message's text is null, so it
        // arrives with neither bytes nor text, while "plain" still arrives as text.
        assertNull(received[1].first.bytes)
        assertNull(received[1].first.text)
        assertEquals("plain", received[2].first.text)
    }

    @Test
    fun messageCarriesItsPortsInOrder() {
        val calls = mutableListOf<String>()
        // Each port logs its index and the method called on it, then returns null.
        val ports = Array(2) { i -> InvocationHandler { _, method, _ -> calls.add("$i ${method.name}"); null } }
        post(Message("with ports", *ports))
        for (port in received.single().first.ports) {
            (port!!.delegate as WebMessagePortBoundaryInterface).close()
        }
        // Close calls arrive in array order, so the ports keep their order and each port's
        // delegate is the handler given for it.
        assertEquals(listOf("0 close", "1 close"), calls)
    }
}
