// Stand-in for the measurement service that q1_2.f holds (outside code that no registry serves):
// it keeps the event listeners registered with it.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeasurementEventService {
    public final List<n1_2> registered = new CopyOnWriteArrayList<>();

    public void registerOnMeasurementEventListener(n1_2 listener) throws RemoteException {
        registered.add(listener);
    }
}
