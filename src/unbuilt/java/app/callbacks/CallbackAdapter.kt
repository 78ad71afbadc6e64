/*
 * Adapts one target object to many callback interfaces. The owner builds an instance from a target
 * and a kind and hands it to whichever API expects one of the implemented interfaces. Each
 * override casts the target to the type it needs and forwards the call. Only onSuccess and d()
 * read kind; a target that does not fit the interface being called fails with ClassCastException
 * at the cast.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.preference.Preference
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsListener
import analyticsbridge.AnalyticsBridge
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import config.ConfigKeys
import coroutines.CoroutineLauncher
import coroutines.DispatcherProvider
import counters.IntCounter
import counters.ValueSource
import databinding.RefreshListBinding
import databinding.RefreshPageBinding
import eventstore.EventStore
import gridscreen.GridRefreshBlock
import gridscreen.GridScreen
import gridscreen.GridViewModel
import launcher.ActivityLauncher
import listscreen.ListScreen
import listscreen.ListViewModel
import pagedscreen.PageRefreshBlock
import pagedscreen.PagedScreen
import results.ResultCallback
import sync.SyncGuard
import java.util.Objects
import java.util.concurrent.ScheduledFuture

class CallbackAdapter(val target: Any?, val kind: Int) :
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?>,
    SwipeRefreshLayout.f_2,
    ResultCallback<Any?>,
    AnalyticsListener,
    Continuation<Any?, Any?>,
    com.applovin.exoplayer2.l.p_2.a_2<Any?>,
    SyncGuard.CriticalSection<Any?>,
    Preference.c_2,
    ValueSource.IntProvider
{
    override fun execute(): Any? = (this.target as EventStore).runLocked()


    override fun onActivityResult(o: Any?): Unit {
        val typedObj = o as ActivityResult
        val cropContract = target as com.canhub.cropper.j_2
        val resultCode = typedObj.c
        val listener = cropContract.a
        // Only RESULT_OK takes the uri path; a cancelled result or any other code goes straight to
        // the listener's b() with no argument.
        if (resultCode == Activity.RESULT_OK) {
            var uri: Uri? = null
            val intent: Intent? = typedObj.d

            if (intent != null) {
                uri = intent.getData()
            }

            // When the result has no intent, or its intent carries no data, the crop contract's
            // field d is used, so a(uri) receives null only when d is also null.
            if (uri == null) {
                uri = cropContract.d
            }

            listener.a(uri)
        } else {
            listener.b()
        }
    }


    override fun onComplete(task: Task<Any?>): Unit {
        val scheduledFuture: ScheduledFuture<*> = this.target!! as ScheduledFuture<*>
        val mayInterruptIfRunning: Boolean = false
        // Cancels the scheduled future whatever the task's outcome; false lets a run already in
        // progress finish, and cancelling a future that is already done changes nothing.
        scheduledFuture.cancel(mayInterruptIfRunning)
        return Unit
    }


    override fun onSuccess(o: Any?): Unit {
        // Kind 0 is the messaging branch; any other kind treats the target as a one-argument
        // function and passes the success value to it unchanged, null included.
        when (kind) {
            0 -> {
                val messaging = target as FirebaseMessaging
                val scheduler = o as TopicSyncScheduler
                // Scheduling is considered only when messaging.g.b() is true and the queue has a
                // head element; peek leaves the queue unchanged.
                if (messaging.g.b() && scheduler.queue.peek() != null) {
                    // syncing is read under the scheduler's own monitor, so a value written under
                    // that lock by another thread is seen; a running sync makes this a no-op,
                    // otherwise scheduleSync starts with zero delay.
                    val syncing = synchronized(scheduler) {
                        scheduler.syncing
                    }
                    if (!syncing) {
                        scheduler.scheduleSync(0L)
                    }
                }
                return
            }
            else -> {
                (target as Function1<Any?, *>).invoke(o)
                return
            }
        }
    }


    override fun then(task: Task<Any?>): Any? {
        var taskCompletionSource = this.target!! as TaskCompletionSource<Any?>

        // Mirrors the finished task into the completion source; the try variants leave an already
        // completed source untouched instead of throwing.
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult())
        } else {
            val exception = task.getException()
            // A failed task with no exception stops here with NullPointerException, so
            // trySetException never receives null.
            Objects.requireNonNull(exception)
            taskCompletionSource.trySetException(exception!!)
        }

        return null
    }


    override fun invoke(listener: Any?) {
        com.applovin.exoplayer2.a.a_2.P(
            this.target as com.applovin.exoplayer2.a.b_2.a_2,
            listener as com.applovin.exoplayer2.a.b_2
        )
        return
    }


    override fun onBundle(bundle: Bundle) {
        (target as AnalyticsBridge).listener.onBundle(bundle)
    }


    override fun c(preference: Preference) : Boolean
    {
        val context = target as Context
        // c_2.a() runs before the Activity check, so it runs even for a non-Activity context,
        // which launches nothing; true is returned either way.
        com.zipoapps.premiumhelper.c_2.a()
        val activity = context as? Activity
        if (activity != null) {
            ActivityLauncher.launch(
                activity,
                com.zipoapps.premiumhelper.d_2.a_2.a().i.i(ConfigKeys.PREFERENCE_TARGET)
            )
        }
        return true
    }

    override fun provideInt(): Int = IntCounter.current(target as IntCounter)

    override fun d() {
        when (kind) {
            // Kinds 2 and 3 both expect a RefreshListBinding, and each branch turns the spinner on
            // before starting the refresh.
            2 -> {
                val screen = target as ListScreen
                val binding = screen.requireBinding() as RefreshListBinding
                binding.swipeRefresh.setRefreshing(true)
                val viewModel = screen.viewModelLazy.getValue() as ListViewModel
                viewModel.refresh()
                return
            }

            3 -> {
                val screen = target as GridScreen
                val binding = screen.requireBinding() as RefreshListBinding
                binding.swipeRefresh.setRefreshing(true)

                val viewModel = screen.viewModelLazy.getValue() as GridViewModel
                // Unlike the list branch, the grid refresh runs GridRefreshBlock through
                // CoroutineLauncher on the BACKGROUND dispatcher, in the scope that
                // androidx.lifecycle.Z_2.a returns for the view model.
                CoroutineLauncher.launch(
                    androidx.lifecycle.Z_2.a(viewModel),
                    DispatcherProvider.BACKGROUND,
                    null,
                    GridRefreshBlock(viewModel, null),
                    2
                )
                return
            }
            else ->{
                // Every kind other than 2 and 3, including 0, lands here and expects a paged
                // screen with a RefreshPageBinding; its view model comes from a plain field, not a
                // lazy.
                val screen = target as PagedScreen
                val binding = screen.requireBinding() as RefreshPageBinding
                binding.swipeRefresh.setRefreshing(true)

                val viewModel = screen.viewModel
                CoroutineLauncher.launch(
                    androidx.lifecycle.Z_2.a(viewModel),
                    DispatcherProvider.BACKGROUND,
                    null,
                    PageRefreshBlock(viewModel, null),
                    2
                )
                return
            }
        }
    }
}
