package tasks

import android.os.Bundle
import measurement.Event
import measurement.EventService
import webview.compat.CompatAdapter

/** Records an internal event for an app on the service side, on the service's runner. */
class ServiceTask(
    private val adapter: CompatAdapter,
    private val appId: String?,
    private val origin: String?,
    private val bundle: Bundle?
) : Runnable {

    override fun run() {
        val eventService = adapter.delegate as EventService
        eventService.events.add(Event(appId, origin, "_err", bundle, true, true, System.currentTimeMillis()))
    }
}
