package holders

import callbacks.CompletionCallback
import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.WebViewStartUpCallbackBoundaryInterface

/** Called by the provider when start-up is done; tells the caller's callback. */
class InitCallback(
    @JvmField val callback: CompletionCallback?,
    @JvmField val kind: Int
) : WebViewStartUpCallbackBoundaryInterface {

    override fun onSuccess(result: InvocationHandler?) {
        callback?.onComplete()
    }
}

/** Holds a port (or, as kind 6, a provider source) for the role that `kind` names. */
class PortHolder(
    @JvmField var delegate: Any?,
    @JvmField val kind: Int
) {
    constructor(kind: Int) : this(null, kind)
}
