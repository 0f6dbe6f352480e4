package menu

import android.content.Intent

/** A fragment, known to its store by `who`. */
open class FragmentBase(@JvmField val who: String) {
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}

/** A fragment whose controller has a menu handler that can be turned off. */
open class FragmentHolder(who: String) : FragmentBase(who) {
    @JvmField
    val controller = Controller()

    class Controller {
        private val handler = MenuHandler()

        fun getHandler(): MenuHandler {
            return handler
        }
    }

    class MenuHandler {
        @Volatile
        private var enabled = true

        fun isEnabled(): Boolean {
            return enabled
        }

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }
    }
}

/** Handed in by the caller to hear of fragment state changes and to handle delegation. */
interface FragmentListener {
    fun isDelegateHandled(fragment: FragmentBase?): Boolean

    fun dispatchStateChange(fragment: FragmentBase?, closing: Boolean)
}
