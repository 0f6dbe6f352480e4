package fragment

import java.util.ArrayDeque
import menu.FragmentBase

/** A started intent sender that waits for its result: the fragment that asked and its request code. */
class PendingIntentSender(@JvmField val who: String, @JvmField val requestCode: Int)

/** The fragments that are there, by `who`. */
class Fragments {
    private val byWho = LinkedHashMap<String, FragmentBase>()

    @Synchronized
    fun add(fragment: FragmentBase) {
        byWho[fragment.who] = fragment
    }

    @Synchronized
    fun findFragmentByWho(who: String): FragmentBase? {
        return byWho[who]
    }
}

class FragmentStore {
    /** The started intent senders, oldest first. */
    @JvmField
    val pendingIntents = ArrayDeque<PendingIntentSender>()

    @JvmField
    val fragments = Fragments()
}

/** Queues fragment actions and runs them in order. */
class FragmentManager {
    private val pendingActions = ArrayList<Runnable>()

    fun enqueueAction(action: Runnable) {
        synchronized(pendingActions) { pendingActions.add(action) }
    }

    /** Runs the actions queued so far, once each; those they queue wait for the next call. */
    fun execPendingActions() {
        val actions = synchronized(pendingActions) {
            val queued = pendingActions.toList()
            pendingActions.clear()
            queued
        }
        for (action in actions) {
            action.run()
        }
    }
}

class FragmentActivityHolder {
    @JvmField
    val fragmentManager = FragmentManager()
}
