// Stand-in for outside code that no registry serves under this name: the listener registry, with
// the registered pairs, the measurement service (null until it is there) and a worker thread.
package com.google.android.gms.internal.measurement;

import android.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import listeners.EventListener;

public class q1_2 {
    public final List<Pair<EventListener, n1_2>> c = new ArrayList<>();
    public volatile MeasurementEventService f;
    private final Executor worker;

    public q1_2(MeasurementEventService service, Executor worker) {
        this.f = service;
        this.worker = worker;
    }

    /** Runs the task on the worker thread. */
    public void c(Runnable task) {
        worker.execute(task);
    }
}
