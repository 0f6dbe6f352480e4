// Stand-in for outside code that no registry serves under this name: an InvocationHandler that
// forwards each call to an object. Only kind 2 (forward to the object) is used by this library.
package com.facebook.ads.internal.dynamicloading;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public final class h_2 implements InvocationHandler {
    private final InvocationHandler target;

    public h_2(Object obj, int kind) {
        target = BoundaryInterfaceReflectionUtil.createInvocationHandlerFor(obj);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return target.invoke(proxy, method, args);
    }
}
