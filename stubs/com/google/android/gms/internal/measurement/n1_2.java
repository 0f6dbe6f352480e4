// Stand-in for outside code that no registry serves under this name: the service-side wrapper of
// an event listener.
package com.google.android.gms.internal.measurement;

import listeners.EventListener;

public final class n1_2 {
    public final EventListener listener;

    public n1_2(EventListener listener) {
        this.listener = listener;
    }
}
