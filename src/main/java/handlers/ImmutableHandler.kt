package handlers

import java.util.concurrent.Callable
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import webkitcompat.PeerHolder

/** Makes the peer of a reply proxy when the proxy has none yet. */
class ImmutableHandler(
    @JvmField val replyProxy: IsomorphicObjectBoundaryInterface,
    @JvmField val kind: Int
) : Callable<Any> {

    override fun call(): Any {
        return PeerHolder(replyProxy)
    }
}
