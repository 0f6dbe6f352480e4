// Stand-in for outside code that no registry serves under this name: the worker task that
// registers a listener with the registry's service. Only kind 3 (register) is used here.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import android.util.Log;

public final class c1_2 implements Runnable {
    private final q1_2 registry;
    private final n1_2 listener;

    public c1_2(q1_2 registry, n1_2 listener, int kind) {
        this.registry = registry;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            registry.f.registerOnMeasurementEventListener(listener);
        } catch (RemoteException e) {
            Log.w("FA", "Failed to register event listener", e);
        }
    }
}
