/*
 * Pairs a target with a payload and, by kind, hands the payload to one operation on the target:
 * handling an intent, showing a toast, binding foreground info for a worker, or passing it to a
 * static method of the target's class. The default branch uploads queued reports at the highest
 * priority and then releases a latch. Both values are cast per branch, so a mismatch throws
 * ClassCastException.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.Toast
import com.vungle.ads.`J_2$c`
import com.vungle.ads.internal.load.`c_2$c`
import java.util.concurrent.CountDownLatch
import reportsender.ReportQueue
import transport.Priority
import transportruntime.TransportImpl
import transportruntime.TransportRuntime
import workfutures.BaseFuture
import workfutures.SettableResultFuture
import workimpl.ForegroundRunnable

class SwitchRunnable(val kind: Int, val target: Any?, val payload: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The cast only checks the target's type; the intent goes to a static handler, not
                // to the target.
                target as IntentHandler
                IntentHandler.handle(payload as Intent)
                return
            }
            1 -> {
                val baseContext = target as Context
                // Duration 0 is Toast.LENGTH_SHORT; a null payload shows the text "null".
                Toast.makeText(baseContext, payload.toString(), 0).show()
                return
            }
            2 -> {
                val challenge = target as ForegroundRunnable
                val browser_result = payload as SettableResultFuture<Any?>
                // If the foreground runnable's own future was cancelled, the payload future is
                // cancelled with interruption instead of being bound to the worker's foreground
                // info.
                if (challenge.future.value !is BaseFuture.Cancellation) {
                    browser_result.setFuture(challenge.worker.getForegroundInfoAsync())
                } else {
                    browser_result.cancel(true)
                }
                return
            }
            3 -> {
                com.applovin.exoplayer2.b.g_2.a_2.g(
                    target as com.applovin.exoplayer2.b.g_2.a_2,
                    payload as Exception
                )
                return
            }
            4 -> {
                com.applovin.exoplayer2.d.g_2.a_2.d(
                    target as com.applovin.exoplayer2.d.g_2.a_2,
                    payload as com.applovin.exoplayer2.d.g_2
                )
                return
            }
            5 -> {
                com.applovin.exoplayer2.l.w_2.a(
                    target as com.applovin.exoplayer2.l.w_2,
                    payload as com.applovin.exoplayer2.l.w_2.b_2
                )
                return
            }
            6 -> {
                com.applovin.exoplayer2.m.n_2.a_2.j(
                    target as com.applovin.exoplayer2.m.n_2.a_2,
                    payload as String
                )
                return
            }
            7 -> {
                `J_2$c`.a(target as ImageView, payload as Bitmap)
                return
            }
            8 -> {
                `c_2$c`.b(
                    target as com.vungle.ads.internal.load.c_2,
                    payload as com.vungle.ads.internal.downloader.c_2
                )
                return
            }
            else -> {
                val queue = target as ReportQueue
                val priority = Priority.HIGHEST
                val transport = queue.transport
                // Only a TransportImpl gives a context to reprioritise; any other transport throws
                // here, before the upload, and the latch is then not counted down.
                if (transport !is TransportImpl) {
                    throw IllegalArgumentException("Expected instance of TransportImpl.")
                }
                val transportContext = transport.transportContext.withPriority(priority)
                // The latch is released only after upload returns, so a thread waiting on it
                // resumes once this single upload attempt has run.
                TransportRuntime.getInstance().uploader.upload(transportContext, 1)
                (payload as CountDownLatch).countDown()
                return
            }
        }
    }
}
