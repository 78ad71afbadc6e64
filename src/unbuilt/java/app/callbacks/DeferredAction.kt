/*
 * Runs one deferred step on a captured object when posted as a Runnable, with kind choosing the
 * step and the type target is cast to. Case 0 writes a preferences queue to storage, case 1 clears
 * a visibility tracker's pending flag, and the rest forward target to a single call.
 */
package app.callbacks

import androidx.appcompat.widget.Toolbar

import app.dispatch.DispatchHost
import app.visibility.VisibilityTracker

import com.vungle.ads.`J_2$b`
import com.vungle.ads.internal.`b_2$a`
import com.vungle.ads.`s_2$a`

// Runs the deferred action selected by kind against the captured target.
class DeferredAction(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Persists the queued items as one separator-joined string.
                val queue = target as PreferencesQueue
                // The items list is locked for the whole loop and write, so code that locks the
                // same list cannot change it mid-write.
                synchronized(queue.items) {
                    val editor = queue.preferences.edit()
                    val key = queue.queueName
                    val builder = StringBuilder()
                    for (item in queue.items) {
                        builder.append(item)
                        // The separator follows every item, the last one too: items a and b with
                        // separator ";" are stored as "a;b;".
                        builder.append(queue.separator)
                    }
                    // commit writes synchronously on this thread, under the lock, before run
                    // returns.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            1 -> {
                val tracker = target as VisibilityTracker
                // Clears the flag only; nothing is dispatched here.
                tracker.dispatchPending = false
            }
            2 -> (target as Toolbar).n()
            3 -> DispatchHost.flush(target as DispatchHost)
            4 -> com.applovin.exoplayer2.ui.d_2.b(target as com.applovin.exoplayer2.ui.d_2)
            5 -> `s_2$a`.d(target as com.vungle.ads.s_2)
            6 -> `J_2$b`.a(target as com.vungle.ads.J_2)
            // Kind 7 casts target to the internal b_2 type, unlike kinds 5 and 6.
            7 -> `b_2$a`.d(target as com.vungle.ads.internal.b_2)
            else -> com.vungle.ads.internal.j_2.b(target as com.vungle.ads.internal.j_2)
        }
    }
}
