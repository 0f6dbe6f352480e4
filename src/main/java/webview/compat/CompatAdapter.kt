/*
 * Adapts one untyped delegate object to many callback and boundary interfaces: file access,
 * fragment result and state callbacks, WebView provider start-up, measurement logging and campaign
 * storage, task completion, and web message delivery. Each method casts the delegate to the one
 * type it needs and forwards to it, so an instance only works for the methods that match the
 * object it was built with. The kind number picks branches in a few methods and decides which
 * object the third constructor creates. initWebView and onPostMessage build further adapters and
 * handlers and pass them across the reflection boundary.
 */
package webview.compat

import android.app.Application
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.NetworkOnMainThreadException
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.webkit.WebView
import android.widget.EditText
import appcontext.AppContextHolder
import base.BaseService
import boundary.BoundaryProxy
import callbacks.CompletionCallback
import com.google.android.gms.internal.measurement.c1_2
import com.google.android.gms.internal.measurement.n1_2
import com.google.android.gms.internal.measurement.q1_2
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import descriptors.KeyDescriptor
import fragment.FragmentActivityHolder
import fragment.FragmentStore
import fragment.PendingIntentSender
import handlers.ImmutableHandler
import holders.InitCallback
import holders.PortHolder
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.nio.channels.FileChannel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import keys.KeyType
import listeners.EventListener
import logging.LogWriter
import measurement.ClientEventLogger
import measurement.EventService
import measurement.InitState
import measurement.InitStates
import measurement.MeasurementService
import measurement.ServiceConstants
import measurement.ServiceEventLogger
import menu.FragmentBase
import menu.FragmentHolder
import menu.FragmentListener
import menuhost.FragmentCallbacks
import menuhost.FragmentHost
import org.chromium.net.c_2
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface.WebMessagePayloadType
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import org.json.JSONException
import providers.BackgroundExecutorSource
import providers.ClientStarter
import providers.DispatcherHolder
import providers.DispatcherUtil
import providers.ProviderSource
import providers.ServiceBinder
import providers.UiStartupSource
import results.ActivityResult
import results.ResultHandler
import tasks.ServiceTask
import textinput.TextInputBinding
import webkitcompat.FeatureFlags
import webkitcompat.PeerHolder
import webkitcompat.StartUpConfig
import webmessage.WebMessageData
import webmessage.WebMessageHandler

/**
 * An instance is only usable through the methods whose cast matches its delegate; any other call
 * fails with a ClassCastException. Kind 12 changes logInternalEvent, and kinds 2 and 3 change
 * createDelegate.
 */
class CompatAdapter : c_2, BackgroundExecutorSource, UiStartupSource, FragmentListener, FragmentCallbacks,
    ResultHandler<Any?>, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener,
    WebMessageListenerBoundaryInterface, StartUpConfig, WebViewStartUpConfigBoundaryInterface {

    /**
     * Holds whatever the role needs, such as a ParcelFileDescriptor, FragmentHost, FragmentStore,
     * provider factory, ConcurrentHashMap, CountDownLatch, measurement service or message handler,
     * and each method casts it on every call.
     */
    @JvmField
    val delegate: Any?

    @JvmField
    val kind: Int

    /**
     * No check ties the delegate's type to the kind, so the caller must pass a matching pair.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * The delegate becomes a TextInputBinding over the given EditText, with kind 0.
     */
    constructor(editText: EditText?) : this(TextInputBinding(editText), 0)

    // Kind 16 holds a descriptor cache, every other kind waits on a one-shot latch.
    constructor(kind: Int) : this(if (kind == 16) ConcurrentHashMap<Any, Any>(16) else CountDownLatch(1), kind)

    /**
     * Opens a read channel on a ParcelFileDescriptor delegate and only accepts descriptors whose
     * stat size is known.
     */
    @Throws(IOException::class)
    override fun a(): FileChannel {
        val fd = delegate as ParcelFileDescriptor
        // A stat size of -1 means the descriptor is not a regular file, for example a pipe or
        // socket, so no file channel can be offered.
        if (fd.statSize == -1L) {
            // The descriptor is closed before throwing because the caller gets nothing back that
            // could close it later.
            fd.close()
            throw IllegalArgumentException("Not a file: $fd")
        }
        // The auto-close stream takes ownership, so closing the returned channel also closes the
        // descriptor.
        return ParcelFileDescriptor.AutoCloseInputStream(fd).channel
    }

    /**
     * A FragmentHolder first has its controller's handler disabled, and then the event goes to the
     * host's listener. With no listener, only the disabling happens.
     */
    override fun dispatchStateChange(fragment: FragmentBase?, closing: Boolean) {
        if (fragment is FragmentHolder) {
            fragment.controller.getHandler().setEnabled(false)
        }
        val fragmentListener = (delegate as FragmentHost).listener
        if (fragmentListener != null) {
            fragmentListener.dispatchStateChange(fragment, closing)
        }
    }

    /**
     * Results are matched to launches in first-in, first-out order. The oldest pending entry is
     * removed before its fragment is looked up, so it is used up even when that fragment is gone,
     * and the result is then only logged.
     */
    override fun onIntentSenderResult(result: Any?) {
        val activityResult = result as ActivityResult
        val fragmentStore = delegate as FragmentStore
        val pendingIntentSender: PendingIntentSender? = fragmentStore.pendingIntents.pollFirst()
        if (pendingIntentSender == null) {
            Log.w("FragmentManager", "No IntentSenders were started for $this")
            return
        }
        val who = pendingIntentSender.who
        val requestCode = pendingIntentSender.requestCode
        val fragment = fragmentStore.fragments.findFragmentByWho(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
            return
        }
        fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
    }

    /**
     * Wraps the provider's raw WebView object in a typed proxy so callers use the boundary
     * interface directly.
     */
    override fun createWebView(webView: WebView?): WebViewProviderBoundaryInterface {
        return BoundaryProxy.createProxy(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        )
    }

    /**
     * The config is wrapped in a kind 19 adapter so the provider can call getBackgroundExecutor
     * and shouldRunUiThreadStartUpTasks on it. Both that adapter and the callback cross the
     * boundary as invocation handlers, so config must be non-null for those getters to work.
     */
    override fun initWebView(config: AppExecutorHolder?, callback: CompletionCallback?) {
        val webViewProviderFactoryBoundaryInterface = delegate as WebViewProviderFactoryBoundaryInterface
        val compatAdapter = CompatAdapter(config, 19)
        val startUpConfig = BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(compatAdapter)
        val initCallback = InitCallback(callback, 25)
        webViewProviderFactoryBoundaryInterface.startUpWebView(
            startUpConfig,
            BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(initCallback)
        )
    }

    /**
     * Lists what the WebView provider supports, as opposed to getSupportedFeatures, which lists
     * this side's own features.
     */
    override fun getProviderSupportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Two-level lookup: first the descriptor gives an inner map, then the key type gives the
     * value. It needs an adapter built with kind 16, and it returns null when either level has no
     * entry.
     */
    @Suppress("UNCHECKED_CAST")
    fun findCached(keyDescriptor: KeyDescriptor, keyType: KeyType?): Any? {
        val map = (delegate as ConcurrentHashMap<Any, Any>)[keyDescriptor] as Map<Any?, Any?>?
        return map?.get(keyType)
    }

    /**
     * Runs the fragment manager's queued transactions now instead of waiting.
     */
    fun flush() {
        (delegate as FragmentActivityHolder).fragmentManager.execPendingActions()
    }

    /**
     * Reads the executor from the config held by the kind 19 adapter created in initWebView.
     */
    override fun getBackgroundExecutor(): Executor {
        return (delegate as AppExecutorHolder).backgroundExecutor
    }

    /**
     * Same pattern as createWebView: the provider's raw profile store is given a typed proxy.
     */
    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryProxy.createProxy(
            ProfileStoreBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        )
    }

    /**
     * The raw statics object is wrapped the same way.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryProxy.createProxy(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        )
    }

    /**
     * This is this side's own feature list. It includes the array buffer support that
     * onPostMessage handles as payload type TYPE_ARRAY_BUFFER. Provider features come from
     * getProviderSupportedFeatures instead.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    /**
     * The converter object is wrapped the same way.
     */
    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryProxy.createProxy(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        )
    }

    /**
     * Listeners are compared with equals against the first element of each stored pair, and a
     * duplicate is logged and ignored. The check and the add happen under the list's lock, so two
     * threads cannot both add the same listener.
     */
    fun registerEventListener(listener: EventListener) {
        val listenerRegistry = delegate as q1_2
        val listeners = listenerRegistry.c
        // The new wrapper leaves the locked block so the registration call below does not hold the
        // list's lock.
        val measurementListener = synchronized(listeners) {
            for (i in 0 until listeners.size) {
                if (listener == listeners[i].first) {
                    Log.w("FA", "OnEventListener already registered.")
                    return
                }
            }
            val newListener = n1_2(listener)
            listeners.add(Pair(listener, newListener))
            newListener
        }
        // With f null, direct registration is skipped and the task fallback runs.
        if (listenerRegistry.f != null) {
            try {
                listenerRegistry.f.registerOnMeasurementEventListener(measurementListener)
                // Returning here keeps the fallback from registering the same wrapper a second
                // time.
                return
            } catch (e: Exception) {
                // Only the listed exception types lead to the fallback; any other exception
                // reaches the caller.
                when (e) {
                    is RemoteException, is BadParcelableException, is IllegalArgumentException,
                    is IllegalStateException, is NetworkOnMainThreadException, is NullPointerException,
                    is SecurityException, is UnsupportedOperationException ->
                        Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.")
                    else -> throw e
                }
            }
        }
        // Falls back to registering on the dynamite thread.
        listenerRegistry.c(c1_2(listenerRegistry, measurementListener, 3))
    }

    fun logEvent(level: Int, message: String?, args: List<*>, monitored: Boolean, logged: Boolean) {
        val baseService: BaseService = delegate as ServiceEventLogger
        // Level 1 gives debug, 2 error, 4 verbose, 5 warn, and 3 or anything else gives info. For
        // error and warn, `monitored` wins over `logged`.
        val log = (baseService.service as MeasurementService).logger
        MeasurementService.ensureComponent(log)
        val logWriter: LogWriter = when (level) {
            1 -> log.debug
            2 -> if (monitored) log.errorMonitored else if (!logged) log.errorUnlogged else log.error
            4 -> log.verbose
            5 -> if (monitored) log.warnMonitored else if (!logged) log.warnUnlogged else log.warn
            else -> log.info
        }
        // The argument count picks the overload. One, two or three args are passed along; zero or
        // four or more drop all args and log only the message. For example, four args log the bare
        // message.
        val size = args.size
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    logWriter.log(message)
                    return
                } else {
                    logWriter.logWithThreeArgs(message, args[0], args[1], args[2])
                    return
                }
            }
            // This overload takes the arguments before the message, while the three-argument one
            // takes the message first.
            logWriter.logWithTwoArgs(args[0], args[1], message)
            return
        }
        logWriter.logWithArg(args[0], message)
    }

    /**
     * Kind 12 is the client side: a non-empty appId is rejected, and otherwise the bundle is
     * recorded at once as an "_err" event with origin "auto". Other kinds drop the event when
     * appId is empty, logging an error if the service exists, and otherwise queue a ServiceTask
     * that carries this adapter.
     */
    fun logInternalEvent(appId: String?, bundle: Bundle?, origin: String?) {
        if (kind == 12) {
            val clientEventLogger = delegate as ClientEventLogger
            if (!TextUtils.isEmpty(appId)) {
                throw IllegalStateException("Unexpected call on client side")
            }
            clientEventLogger.record("auto", "_err", bundle, true, true, System.currentTimeMillis())
            return
        }
        val eventService = delegate as EventService
        if (TextUtils.isEmpty(appId)) {
            val service = eventService.service
            if (service != null) {
                val log = service.logger
                MeasurementService.ensureComponent(log)
                log.error.logWithArg(origin, "AppId not known when logging event")
            }
            return
        }
        eventService.taskRunner().post(ServiceTask(this, appId, origin, bundle))
    }

    /**
     * The host's root fragment is never handled by a delegate. For any other fragment the listener
     * decides, and without a listener the answer is false.
     */
    override fun isDelegateHandled(fragment: FragmentBase?): Boolean {
        val fragmentHost = delegate as FragmentHost
        if (fragment === fragmentHost.root) {
            return false
        }
        val fragmentListener = fragmentHost.listener
        if (fragmentListener != null) {
            return fragmentListener.isDelegateHandled(fragment)
        }
        return false
    }

    /**
     * Must run on the scheduler's thread, and nothing happens while the service is disabled.
     * Bundle and source must be non-null there; source is only dereferenced when the bundle has
     * keys.
     */
    fun setCampaign(bundle: Bundle?, source: String?) {
        val measurementService = delegate as MeasurementService
        val scheduler = measurementService.scheduler
        val storage = measurementService.storage
        MeasurementService.ensureComponent(scheduler)
        scheduler.checkThread()
        if (!measurementService.isDisabled()) {
            val campaign: String?
            if (bundle!!.isEmpty()) {
                // An empty bundle leaves campaign null, so the stored campaign and timestamp stay
                // as they were.
                campaign = null
            } else {
                // Builds a relative URI from the source and the bundle. For example, source ""
                // with utm_source=x gives "auto?utm_source=x".
                val path = if (source!!.isEmpty()) "auto" else source
                val builder = Uri.Builder()
                builder.path(path)
                for (key in bundle.keySet()) {
                    builder.appendQueryParameter(key, bundle.getString(key))
                }
                campaign = builder.build().toString()
            }
            if (!TextUtils.isEmpty(campaign)) {
                MeasurementService.ensureStorage(storage)
                storage.campaign.set(campaign)
                // The timestamp written next to the campaign is what hasRecentEvent and
                // isSessionExpired read.
                storage.campaignTimestamp.set(System.currentTimeMillis())
            }
        }
    }

    /**
     * True only when a timestamp is stored and more time than the configured timeout has passed
     * since then. For example, timestamp 1000, now 5000 and timeout 3000 give 4000 > 3000, so
     * true; an elapsed time exactly equal to the timeout gives false.
     */
    fun isSessionExpired(): Boolean {
        if (hasRecentEvent()) {
            val measurementService = delegate as MeasurementService
            val currentTimeMillis = System.currentTimeMillis()
            val storage = measurementService.storage
            MeasurementService.ensureStorage(storage)
            if (currentTimeMillis - storage.campaignTimestamp.get() >
                measurementService.config.getLong(null, ServiceConstants.CAMPAIGN_TIMEOUT)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Any positive stored campaign timestamp, such as the one setCampaign writes, counts as
     * present.
     */
    fun hasRecentEvent(): Boolean {
        val storage = (delegate as MeasurementService).storage
        MeasurementService.ensureStorage(storage)
        return storage.campaignTimestamp.get() > 0L
    }

    /**
     * Cancel, failure and success each count down the same one-shot latch, so a waiter wakes on
     * whichever comes first. Only the fact of completion is passed on.
     */
    override fun onCanceled() {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * The exception is not kept; a waiter cannot tell failure from success.
     */
    override fun onFailure(exception: Exception) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Turns a boundary message into WebMessageData with wrapped ports and a reply peer, then hands
     * it to the WebMessageHandler delegate.
     */
    @Throws(JSONException::class)
    override fun onPostMessage(
        view: WebView?,
        message: InvocationHandler?,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler?
    ) {
        val webMessageBoundaryInterface =
            BoundaryProxy.createProxy(WebMessageBoundaryInterface::class.java, message)
        val ports = webMessageBoundaryInterface.getPorts()
        // The array has one slot per incoming port, and the loop fills every slot, so no nulls
        // reach the handler.
        val portHolders = arrayOfNulls<PortHolder>(ports.size)
        for (i in ports.indices) {
            val portHandler = ports[i]
            val portHolder = PortHolder(21)
            portHolder.delegate =
                BoundaryProxy.createProxy(WebMessagePortBoundaryInterface::class.java, portHandler)
            portHolders[i] = portHolder
        }
        val webMessageData: WebMessageData?
        if (FeatureFlags.MESSAGE_PAYLOAD.isEnabled()) {
            val webMessagePayloadBoundaryInterface = BoundaryProxy.createProxy(
                WebMessagePayloadBoundaryInterface::class.java,
                webMessageBoundaryInterface.getMessagePayload()
            )
            // Only string and array buffer payloads are converted; any other type gives null, and
            // the message and its ports are then not delivered.
            when (webMessagePayloadBoundaryInterface.getType()) {
                WebMessagePayloadType.TYPE_STRING -> {
                    val text = webMessagePayloadBoundaryInterface.getAsString()
                    webMessageData = WebMessageData(text)
                }
                WebMessagePayloadType.TYPE_ARRAY_BUFFER -> {
                    val bytes = webMessagePayloadBoundaryInterface.getAsArrayBuffer()
                    webMessageData = WebMessageData(bytes)
                }
                else -> webMessageData = null
            }
        } else {
            // With the payload flag off, the message's data is read directly.
            val data = webMessageBoundaryInterface.getData()
            webMessageData = WebMessageData(data)
        }
        // Ports are attached only to messages that will be delivered.
        if (webMessageData != null) {
            webMessageData.ports = portHolders
            // The reply proxy is typed as an isomorphic object so a peer can be fetched or created
            // for it, with the ImmutableHandler serving as the creation argument.
            val isomorphicObjectBoundaryInterface: IsomorphicObjectBoundaryInterface =
                BoundaryProxy.createProxy(JsReplyProxyBoundaryInterface::class.java, replyProxy)
            val peer = isomorphicObjectBoundaryInterface.getOrCreatePeer(
                ImmutableHandler(isomorphicObjectBoundaryInterface, 5)
            ) as PeerHolder
            (delegate as WebMessageHandler).onPostMessage(view, webMessageData, sourceOrigin, isMainFrame, peer)
        }
    }

    override fun onSuccess(result: Any?) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Like getBackgroundExecutor, this reads from the config held by the kind 19 adapter.
     */
    override fun shouldRunUiThreadStartUpTasks(): Boolean {
        return (delegate as AppExecutorHolder).runUiThreadStartup
    }

    /**
     * Kind 2 wraps the source's inner source in a kind 6 PortHolder, and kind 3 starts a client
     * from the application. Every other kind needs a delegate that is itself a CompatAdapter.
     */
    override fun createDelegate(): Any {
        return when (kind) {
            2 -> {
                val providerSource = delegate as ProviderSource
                PortHolder(providerSource.inner as ProviderSource, 6)
            }
            3 -> {
                val application = (delegate as AppContextHolder).app as Application
                ClientStarter(application)
            }
            else -> {
                val dispatcher = DispatcherHolder.BACKGROUND
                // The background dispatcher is registered before the binder that uses it is
                // created.
                DispatcherUtil.register(dispatcher)
                ServiceBinder(delegate as CompatAdapter, dispatcher)
            }
        }
    }

    companion object {
        /**
         * Only a string of exactly one character is parsed. Null, empty or longer strings give
         * UNINITIALIZED; for example, "12" gives UNINITIALIZED. The state is wrapped with kind 10.
         */
        @JvmStatic
        fun forString(str: String?): CompatAdapter {
            val state: InitState
            if (TextUtils.isEmpty(str) || str!!.length > 1) {
                state = InitState.UNINITIALIZED
            } else {
                state = InitStates.fromChar(str[0])
            }
            return CompatAdapter(state, 10)
        }
    }
}
