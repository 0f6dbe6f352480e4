/*
 * Tests CompatAdapter in smaller roles: wrapping a ParcelFileDescriptor, a two-level key cache, a
 * latch released by any outcome of a Task, and building the delegate for each provider kind.
 * Results are checked through what the adapter returns or through its delegate field.
 */
package webview.compat

import android.os.Looper
import android.os.ParcelFileDescriptor
import appcontext.AppContextHolder
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import descriptors.KeyDescriptor
import holders.PortHolder
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import keys.KeyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providers.ClientStarter
import providers.DispatcherHolder
import providers.ProviderSource
import providers.ServiceBinder

@RunWith(RobolectricTestRunner::class)
class SmallRolesTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun opensAFilesChannelAndRefusesANonFile() {
        // Six bytes fit in the 16-byte buffer, and its position marks where the read text ends.
        val file = folder.newFile().apply { writeText("upload") }
        val channel = CompatAdapter(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0).a()
        val buffer = ByteBuffer.allocate(16)
        channel.read(buffer)
        assertEquals("upload", String(buffer.array(), 0, buffer.position()))

        // Robolectric's descriptors are files: one whose size can't be read stands for a non-file.
        val notAFile = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        // Closing a FileInputStream over this FileDescriptor closes the same fd.
        FileInputStream(notAFile.fileDescriptor).close()
        assertThrows(IllegalArgumentException::class.java) { CompatAdapter(notAFile, 0).a() }
        assertThrows(IllegalStateException::class.java) { notAFile.fd }
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun findsACachedKeyByDescriptorThenKeyType() {
        // Built from 16 alone, the adapter's delegate is filled as a map from descriptor to a map
        // by key type.
        val adapter = CompatAdapter(16)
        val descriptor = KeyDescriptor("aes")
        (adapter.delegate as ConcurrentHashMap<Any, Any>)[descriptor] = mapOf(KeyType("symmetric") to "key")
        // An equal but new KeyDescriptor still finds the entry, as data class equality goes by
        // name; an unknown key type or descriptor gives null.
        assertEquals("key", adapter.findCached(KeyDescriptor("aes"), KeyType("symmetric")))
        assertNull(adapter.findCached(descriptor, KeyType("public")))
        assertNull(adapter.findCached(KeyDescriptor("rsa"), KeyType("symmetric")))
    }

    @Test
    fun anyOutcomeOfATaskReleasesTheWaiter() {
        val direct = Executor { it.run() }
        val outcomes = listOf<(TaskCompletionSource<Any?>, CancellationTokenSource) -> Unit>(
            { source, _ -> source.setResult("done") },
            { source, _ -> source.setException(RuntimeException("failed")) },
            { _, cancel -> cancel.cancel() }
        )
        for (outcome in outcomes) {
            // A fresh adapter, built from 7, listens for success, failure and cancel; whichever
            // fires must bring its latch to zero.
            val adapter = CompatAdapter(7)
            val cancel = CancellationTokenSource()
            val source = TaskCompletionSource<Any?>(cancel.token)
            source.task.addOnSuccessListener(direct, adapter).addOnFailureListener(direct, adapter)
                .addOnCanceledListener(direct, adapter)
            outcome(source, cancel)
            // Idling the main looper runs any work posted there before the count is checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0L, (adapter.delegate as CountDownLatch).count)
        }
    }

    @Test
    fun createsTheDelegateOfEachProviderKind() {
        val inner = ProviderSource(null)
        // Kind 2 over a ProviderSource yields a PortHolder of kind 6 holding the inner source.
        val port = CompatAdapter(ProviderSource(inner), 2).createDelegate() as PortHolder
        assertSame(inner, port.delegate)
        assertEquals(6, port.kind)

        val app = RuntimeEnvironment.getApplication()
        // Kind 3 over an AppContextHolder yields a ClientStarter for the same Application.
        assertSame(app, (CompatAdapter(AppContextHolder(app), 3).createDelegate() as ClientStarter).application)

        val held = CompatAdapter(0)
        // Kind 5 yields a ServiceBinder for the held adapter; its constructor checks that
        // BACKGROUND is registered, so that check passed.
        val binder = CompatAdapter(held, 5).createDelegate() as ServiceBinder
        assertSame(held, binder.adapter)
        assertSame(DispatcherHolder.BACKGROUND, binder.dispatcher)
    }
}
