package boundary

import java.lang.reflect.InvocationHandler
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

object BoundaryProxy {
    /** A proxy of the boundary type whose calls reach the handler; a null handler throws NullPointerException. */
    @JvmStatic
    fun <T : Any> createProxy(type: Class<T>, handler: InvocationHandler?): T {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler)!!
    }
}
