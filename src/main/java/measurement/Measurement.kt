package measurement

import android.os.Bundle
import android.os.Handler
import android.util.Log
import base.BaseService
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import logging.LogWriter

/** The measurement service: its log, its scheduler thread, its stored state and its config. */
class MeasurementService(schedulerThread: Thread, private val disabled: Boolean) {

    @JvmField
    val logger = ServiceLogger()

    @JvmField
    val scheduler = Scheduler(schedulerThread)

    @JvmField
    val storage = ServiceStorage()

    @JvmField
    val config = ServiceConfig()

    fun isDisabled(): Boolean {
        return disabled
    }

    companion object {
        @JvmStatic
        fun ensureComponent(component: Any?) {
            checkNotNull(component) { "Component not created" }
        }

        @JvmStatic
        fun ensureStorage(storage: ServiceStorage?) {
            checkNotNull(storage) { "Storage not created" }
        }
    }
}

/** The service's writers, one for each level; error and warn also come monitored and unlogged. */
class ServiceLogger {
    @JvmField val debug = LogWriter(Log.DEBUG, "")
    @JvmField val error = LogWriter(Log.ERROR, "")
    @JvmField val errorMonitored = LogWriter(Log.ERROR, "[monitored] ")
    @JvmField val errorUnlogged = LogWriter(Log.ERROR, "[unlogged] ")
    @JvmField val verbose = LogWriter(Log.VERBOSE, "")
    @JvmField val warn = LogWriter(Log.WARN, "")
    @JvmField val warnMonitored = LogWriter(Log.WARN, "[monitored] ")
    @JvmField val warnUnlogged = LogWriter(Log.WARN, "[unlogged] ")
    @JvmField val info = LogWriter(Log.INFO, "")
}

class Scheduler(private val thread: Thread) {
    fun checkThread() {
        check(Thread.currentThread() === thread) { "Call expected from the scheduler thread" }
    }
}

class ServiceStorage {
    @JvmField
    val campaign = AtomicReference<String?>()

    @JvmField
    val campaignTimestamp = AtomicLong()
}

class ConfigKey(@JvmField val name: String, @JvmField val defaultValue: Long)

/** Config values by app (null for all apps) and key; a value not set gives the key's default. */
class ServiceConfig {
    private val values = ConcurrentHashMap<Pair<String?, String>, Long>()

    fun setLong(appId: String?, key: ConfigKey, value: Long) {
        values[Pair(appId, key.name)] = value
    }

    fun getLong(appId: String?, key: ConfigKey): Long {
        return values[Pair(appId, key.name)] ?: key.defaultValue
    }
}

object ServiceConstants {
    @JvmField
    val CAMPAIGN_TIMEOUT = ConfigKey("campaign_timeout", 30 * 60 * 1000L)
}

/** The service side's event logger. */
class ServiceEventLogger(service: MeasurementService) : BaseService(service)

/** A recorded event; appId is null on the client side. */
data class Event(
    val appId: String?,
    val origin: String?,
    val name: String,
    val params: Bundle?,
    val immediate: Boolean,
    val notifyListeners: Boolean,
    val timestamp: Long
)

/** The client side's event log. */
class ClientEventLogger {
    @JvmField
    val events = CopyOnWriteArrayList<Event>()

    fun record(origin: String?, name: String, params: Bundle?, immediate: Boolean, notifyListeners: Boolean, timestamp: Long) {
        events.add(Event(null, origin, name, params, immediate, notifyListeners, timestamp))
    }
}

/** The service side's event log; its tasks run on the runner's thread. */
class EventService(@JvmField val service: MeasurementService?, private val runner: Handler) {
    @JvmField
    val events = CopyOnWriteArrayList<Event>()

    fun taskRunner(): Handler {
        return runner
    }
}

/** The stored init state; each state is stored as its one character. */
enum class InitState(@JvmField val code: Char) {
    UNINITIALIZED('0'),
    INITIALIZING('1'),
    INITIALIZED('2'),
    FAILED('3')
}

object InitStates {
    /** The state stored as `code`; an unknown character gives UNINITIALIZED. */
    @JvmStatic
    fun fromChar(code: Char): InitState {
        return InitState.entries.firstOrNull { it.code == code } ?: InitState.UNINITIALIZED
    }
}
