package webmessage

import android.net.Uri
import android.webkit.WebView
import holders.PortHolder
import webkitcompat.PeerHolder

/** A received web message: its text or its array buffer, and the ports it carries, in order. */
class WebMessageData private constructor(
    @JvmField val text: String?,
    @JvmField val bytes: ByteArray?
) {
    @JvmField
    var ports: Array<PortHolder?> = arrayOf()

    constructor(text: String?) : this(text, null)

    constructor(bytes: ByteArray?) : this(null, bytes)
}

/** Handed in by the caller to receive web messages. */
interface WebMessageHandler {
    fun onPostMessage(view: WebView?, data: WebMessageData, origin: Uri?, isMainFrame: Boolean, peer: PeerHolder)
}
