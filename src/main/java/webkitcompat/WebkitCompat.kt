package webkitcompat

import android.webkit.WebView
import callbacks.CompletionCallback
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import webview.compat.AppExecutorHolder

/** The app's side of the WebView provider factory. */
interface StartUpConfig {
    fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface

    fun initWebView(config: AppExecutorHolder?, callback: CompletionCallback?)

    fun getProviderSupportedFeatures(): Array<String>

    fun getProfileStore(): ProfileStoreBoundaryInterface

    fun getStatics(): StaticsBoundaryInterface

    fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface
}

/** Switches between two ways of reading the provider. */
enum class FeatureFlags {
    // When on, a web message is read through its payload; when off, through its plain data.
    MESSAGE_PAYLOAD;

    @Volatile
    private var enabled = true

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

/** The app's peer of a reply proxy, through which the app answers the page. */
class PeerHolder(@JvmField val replyProxy: IsomorphicObjectBoundaryInterface)
