/*
 * Runs one job on the target, chosen by kind. The jobs are a messaging check, releasing a service
 * bind request that ran too long, starting a system-alarm work item with a timeout timer, hiding a
 * progress bar, dispatching pause and stop lifecycle events, invoking a plain function, starting a
 * profile install, or forwarding to a static method. Each branch casts target itself, and nothing
 * is kept between runs.
 */
package app.callbacks

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.core.widget.ContentLoadingProgressBar
import com.google.firebase.messaging.FirebaseMessaging
import com.vungle.ads.`J_2$b`
import com.vungle.ads.`s_2$a`
import executors.DirectExecutor
import workimpl.WorkTimer

class TaskRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val messaging = target as FirebaseMessaging
                if (messaging.g.b()) {
                    messaging.f()
                }
                return
            }

            1 -> {
                val request = target as ServiceBindingQueue.BindRequest
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + request.intent.action + " Releasing WakeLock."
                )
                // trySetResult leaves a request that has already completed untouched, so a late
                // timeout does not throw.
                request.completion.trySetResult(null)
                return
            }

            2 -> {
                val commandHandler = target as androidx.work.impl.background.systemalarm.c_2
                // Field i guards against a second start: only a handler at 0 moves to 1 and goes
                // on, and any later run just logs that work already started.
                if (commandHandler.i == 0) {
                    commandHandler.i = 1
                    androidx.work.n_2.e().a(
                        androidx.work.impl.background.systemalarm.c_2.o,
                        "onAllConstraintsMet for " + commandHandler.e
                    )
                    // When j(...) returns true a timeout timer is armed; otherwise d() runs at
                    // once.
                    if (commandHandler.f.f.j(commandHandler.n, null)) {
                        val timer = commandHandler.f.e
                        val workId = commandHandler.e
                        // Under the timer's lock, any existing timer for this id is cancelled
                        // before the new runnable and listener are stored, so each id has one
                        // pending timeout, posted for 600000 ms (ten minutes).
                        synchronized(timer.lock) {
                            androidx.work.n_2.e().a(WorkTimer.TAG, "Starting timer for $workId")
                            timer.cancelTimer(workId)
                            val timerRunnable = WorkTimer.TimerRunnable(timer, workId)
                            timer.timerRunnables.put(workId, timerRunnable)
                            timer.listeners.put(workId, commandHandler)
                            (timer.scheduler.handler as Handler).postDelayed(timerRunnable, 600000L)
                        }
                    } else {
                        commandHandler.d()
                    }
                } else {
                    androidx.work.n_2.e().a(
                        androidx.work.impl.background.systemalarm.c_2.o,
                        "Already started work for " + commandHandler.e
                    )
                }
                return
            }

            3  -> {
                val contentLoadingProgressBar = target as ContentLoadingProgressBar
                // 8 is View.GONE, so the bar also gives up its layout space.
                contentLoadingProgressBar.setVisibility(8)
                return
            }

            4 -> {
                val owner = target as androidx.lifecycle.H_2
                val resumedCount = owner.d
                val registry: androidx.lifecycle.x_2 = owner.h
                // ON_PAUSE is sent only when count d is 0, and it sets e. The stop check reads e
                // afterwards, so with d = 0 and c = 0 both ON_PAUSE and ON_STOP are sent, in that
                // order, and f is set.
                if (resumedCount == 0) {
                    owner.e = true
                    registry.f(androidx.lifecycle.l_2.a_2.ON_PAUSE)
                }

                if (owner.c == 0 && owner.e) {
                    registry.f(androidx.lifecycle.l_2.a_2.ON_STOP)
                    owner.f = true
                }
                return
            }

            5 -> {
                com.vungle.ads.m_2.b(target as com.vungle.ads.internal.executor.g_2)
                return
            }
            6 -> {
                `s_2$a`.a(target as com.vungle.ads.s_2)
                return
            }
            7 -> {
                `J_2$b`.e(target as com.vungle.ads.J_2)
                return
            }
            8 -> {
                com.vungle.ads.internal.presenter.g_2.d(target as com.vungle.ads.internal.presenter.g_2)
                return
            }

            9 -> {
                val tmpFun0 = target as Function0<*>
                tmpFun0.invoke()
                return
            }

            else -> {
                // The default kind starts the profile install for the target context through a
                // DirectExecutor, with the diagnostics from c_2.a and false as the last argument.
                val executor = DirectExecutor()
                val diagnostics: androidx.profileinstaller.c_2.c_3 = androidx.profileinstaller.c_2.a
                androidx.profileinstaller.c_2.b(target as Context, executor, diagnostics, false)
                return
            }
        }
    }
}
