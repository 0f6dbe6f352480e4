package providers

import android.app.Application
import java.util.concurrent.CopyOnWriteArraySet
import webview.compat.CompatAdapter

interface BackgroundExecutorSource {
    /** Creates the delegate of the role that the provider's kind names. */
    fun createDelegate(): Any
}

interface UiStartupSource

class ProviderSource(@JvmField val inner: Any?)

class ClientStarter(@JvmField val application: Application)

enum class DispatcherHolder {
    BACKGROUND
}

object DispatcherUtil {
    private val registered = CopyOnWriteArraySet<DispatcherHolder>()

    @JvmStatic
    fun register(dispatcher: DispatcherHolder) {
        registered.add(dispatcher)
    }

    @JvmStatic
    fun isRegistered(dispatcher: DispatcherHolder): Boolean {
        return registered.contains(dispatcher)
    }
}

/** Binds the service of the held adapter to a registered dispatcher. */
class ServiceBinder(@JvmField val adapter: CompatAdapter, @JvmField val dispatcher: DispatcherHolder) {
    init {
        check(DispatcherUtil.isRegistered(dispatcher)) { "Dispatcher $dispatcher is not registered" }
    }
}
