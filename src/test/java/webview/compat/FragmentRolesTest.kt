/*
 * Tests CompatAdapter in its fragment roles: state changes on a holder, delegation answers from a
 * host, intent sender results from a store, and flushing queued actions. The shared listener and
 * the Asking fragments append strings to calls, so tests compare the whole sequence that reached
 * them.
 */
package webview.compat

import android.app.Activity
import android.content.Intent
import android.util.Log
import fragment.FragmentActivityHolder
import fragment.FragmentStore
import fragment.PendingIntentSender
import menu.FragmentBase
import menu.FragmentHolder
import menu.FragmentListener
import menuhost.FragmentHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import results.ActivityResult

@RunWith(RobolectricTestRunner::class)
class FragmentRolesTest {
    private val calls = mutableListOf<String>()
    private val listener = object : FragmentListener {
        override fun isDelegateHandled(fragment: FragmentBase?) = true

        override fun dispatchStateChange(fragment: FragmentBase?, closing: Boolean) {
            calls.add("${fragment?.who} $closing")
        }
    }

    private inner class Asking(who: String) : FragmentBase(who) {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            calls.add("$who $requestCode $resultCode ${data?.action}")
        }
    }

    @Test
    fun stateChangeDisablesTheHoldersHandlerAndReachesTheListener() {
        val holder = FragmentHolder("a")
        // The change is expected to turn off the holder's menu handler and reach the listener with
        // the closing flag.
        CompatAdapter(FragmentHost(null, listener), 0).dispatchStateChange(holder, true)
        assertFalse(holder.controller.getHandler().isEnabled())
        assertEquals(listOf("a true"), calls)

        val alone = FragmentHolder("b")
        // With no listener set, the handler is still expected to be turned off.
        CompatAdapter(FragmentHost(null, null), 0).dispatchStateChange(alone, false)
        assertFalse(alone.controller.getHandler().isEnabled())
    }

    @Test
    fun delegationIsTheListenersAnswerButNeverForTheRoot() {
        val root = FragmentBase("root")
        // The root is never delegated, though this listener answers true for any fragment.
        assertFalse(CompatAdapter(FragmentHost(root, listener), 0).isDelegateHandled(root))
        assertTrue(CompatAdapter(FragmentHost(root, listener), 0).isDelegateHandled(FragmentBase("child")))
        assertFalse(CompatAdapter(FragmentHost(root, null), 0).isDelegateHandled(FragmentBase("child")))
    }

    @Test
    fun intentSenderResultsReachTheAskingFragmentsOldestFirst() {
        val store = FragmentStore()
        store.fragments.add(Asking("a"))
        store.fragments.add(Asking("b"))
        // Senders queue as b then a, and each result goes to the oldest, so b gets code 7 with
        // RESULT_OK, -1, and a gets 8 with RESULT_CANCELED, 0.
        store.pendingIntents.add(PendingIntentSender("b", 7))
        store.pendingIntents.add(PendingIntentSender("a", 8))
        CompatAdapter(store, 0).onIntentSenderResult(ActivityResult(Activity.RESULT_OK, Intent("first")))
        CompatAdapter(store, 0).onIntentSenderResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertEquals(listOf("b 7 -1 first", "a 8 0 null"), calls)
    }

    @Test
    fun resultWithNoSenderOrNoFragmentIsDropped() {
        val store = FragmentStore()
        CompatAdapter(store, 0).onIntentSenderResult(ActivityResult(Activity.RESULT_OK, null))
        // An empty queue is expected to be logged under FragmentManager, not to throw.
        assertTrue(ShadowLog.getLogsForTag("FragmentManager").last().msg.startsWith("No IntentSenders were started"))

        store.pendingIntents.add(PendingIntentSender("gone", 1))
        store.fragments.add(Asking("other"))
        // The sender for gone is still taken off the queue, and with no such fragment the result
        // is dropped with a warning.
        CompatAdapter(store, 0).onIntentSenderResult(ActivityResult(Activity.RESULT_OK, null))
        val warning = ShadowLog.getLogsForTag("FragmentManager").last()
        assertEquals(Log.WARN to "Intent Sender result delivered for unknown Fragment gone", warning.type to warning.msg)
        assertTrue(store.pendingIntents.isEmpty())
        assertTrue(calls.isEmpty())
    }

    @Test
    fun flushRunsTheQueuedActionsInOrderOnce() {
        val holder = FragmentActivityHolder()
        holder.fragmentManager.enqueueAction { calls.add("first") }
        holder.fragmentManager.enqueueAction {
            calls.add("second")
            holder.fragmentManager.enqueueAction { calls.add("queued while running") }
        }
        // An action queued during a flush waits: this flush runs only first and second, and the
        // next two together add the late action once.
        CompatAdapter(holder, 0).flush()
        assertEquals(listOf("first", "second"), calls)
        CompatAdapter(holder, 0).flush()
        CompatAdapter(holder, 0).flush()
        assertEquals(listOf("first", "second", "queued while running"), calls)
    }
}
