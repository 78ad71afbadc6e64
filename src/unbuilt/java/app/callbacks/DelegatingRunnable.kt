/*
 * A Runnable whose kind, fixed at construction, picks one of twelve jobs to run against the
 * target. Kind 0 sets up messaging notification proxying once. Kind 1 copies stored app locales to
 * the platform locale service and then sets the static flag m_2.h_3. Kind 10 decides whether a
 * constraint-tracking worker may start its delegate, and the other kinds forward to a single call
 * on the target. Each branch casts target itself, so a mismatched target throws
 * ClassCastException. Nothing is stored in this class; every read or write goes to the target or
 * to static fields.
 */
package app.callbacks

import activityhost.ActivityHost
import activityhost.SerialRunner
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.BaseBundle
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.widget.Toolbar
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.vungle.ads.internal.`b_2$a`
import com.vungle.ads.`s_2$a`
import constraints.ConstraintsTracker
import delegation.DelegationLog
import localestorage.LocaleStorage
import locales.LocaleListHolder
import locales.PlatformLocales
import scheduled.ScheduledAction
import text.TextJoiner
import workfutures.BaseFuture
import workfutures.SettableResultFuture
import workmanager.WorkManagerImpl
import java.lang.ref.WeakReference

class DelegatingRunnable(val target: Any?, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val messaging = target as FirebaseMessaging
                val messagingContext = messaging.d
                val context = messagingContext.applicationContext ?: messagingContext
                // The whole kind 0 job is skipped once the messaging preferences hold
                // proxy_notification_initialized as true; a missing key reads as false, so a fresh
                // install goes on.
                if (!context.getSharedPreferences("com.google.firebase.messaging", 0)
                        .getBoolean("proxy_notification_initialized", false)
                ) {
                    // Delegation starts enabled and is switched off only when the manifest
                    // meta-data has the key with a false value; a missing package manager, missing
                    // meta-data or missing key all leave it true.
                    var delegationEnabled: Boolean = true

                    try {
                        val appContext = messagingContext.applicationContext
                        val packageManager = appContext.packageManager
                        if (packageManager != null) {
                            val applicationInfo: ApplicationInfo? = packageManager
                                .getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                            if (applicationInfo != null) {
                                val metaData: BaseBundle? = applicationInfo.metaData
                                if (metaData != null
                                    && metaData.containsKey("firebase_messaging_notification_delegation_enabled")
                                ) {
                                    delegationEnabled =
                                        applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                }
                            }
                        }
                    } catch (ignored: PackageManager.NameNotFoundException) {
                        // Without package info, delegation stays enabled.
                    }

                    // Below Android Q no proxy setup runs and an already completed task is made;
                    // from Q on, ProxyInitRunnable runs synchronously on this thread with the
                    // delegation flag and a fresh completion source.
                    if (!PlatformVersion.isAtLeastQ()) {
                        Tasks.forResult(null)
                    } else {
                        val taskCompletionSource = TaskCompletionSource<Void>()
                        ProxyInitRunnable(messagingContext, delegationEnabled, taskCompletionSource).run()
                        taskCompletionSource.getTask()
                    }
                }
                return
            }
            1 -> {
                val sdkInt = Build.VERSION.SDK_INT
                // The locale work happens only on Android 13 (TIRAMISU) and later, but every level
                // still reaches the assignment of m_2.h_3 at the end.
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    val context = target as Context

                    val componentName =
                        ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val packageManager = context.getPackageManager()
                    val componentEnabledSetting =
                        packageManager.getComponentEnabledSetting(componentName)

                    // The enabled state of AppLocalesMetadataHolderService marks the work as done:
                    // the block below ends by enabling it, so later runs skip straight to the
                    // flag.
                    if (componentEnabledSetting
                        != PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    ) {
                        val applicationLocales: LocaleListHolder
                        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                            // Uses the locale service of the first live delegate that has a context.
                            var foundLocales: LocaleListHolder? = null
                            var localeManager: Any? = null
                            // Delegates are visited in iteration order, skipping cleared
                            // references and those without a context. The loop stops at the first
                            // delegate that has one or when the set runs out; with [cleared, no
                            // context, A], A's locale service is asked for its list.
                            val activeInstancesIterator: Iterator<WeakReference<androidx.appcompat.app.m_2>> =
                                androidx.appcompat.app.m_2.i.iterator()
                            while (true) {
                                if (activeInstancesIterator.hasNext()) {
                                    val appCompatDelegate = activeInstancesIterator.next().get() ?: continue
                                    val delegateContext = appCompatDelegate.g() ?: continue
                                    localeManager = delegateContext.getSystemService("locale")
                                }
                                if (localeManager != null) {
                                    val localeList: LocaleList = androidx.appcompat.app.m_2.b_2.a(localeManager)
                                    foundLocales = LocaleListHolder(PlatformLocales(localeList))
                                }
                                break
                            }
                            // No usable delegate, or no locale service, leaves the list empty.
                            applicationLocales = foundLocales ?: LocaleListHolder.EMPTY
                        } else {
                            applicationLocales = androidx.appcompat.app.m_2.e ?: LocaleListHolder.EMPTY
                        }

                        // Stored locales are written only when the platform list is empty, so a
                        // list the system already holds is left as it is.
                        if (applicationLocales.impl.isEmpty()) {
                            // The stored string is read first but parsed by m_2.a_2.a only when
                            // the context has a locale service.
                            val storedLocales: String = LocaleStorage.readStoredLocales(context)

                            val systemService = context.getSystemService("locale")
                            if (systemService != null) {
                                androidx.appcompat.app.m_2.b_2.b(
                                    systemService,
                                    androidx.appcompat.app.m_2.a_2.a(storedLocales)
                                )
                            }
                        }

                        // The component is enabled even when nothing was written; DONT_KILL_APP
                        // keeps the process running through the change.
                        packageManager.setComponentEnabledSetting(
                            componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                androidx.appcompat.app.m_2.h_3 = true

                return
            }
            2 -> {
                val toolbar: Toolbar = target as Toolbar
                // The item comes from the presenter in the toolbar's field O; with no presenter or
                // no item, the collapse is skipped.
                val presenter = toolbar.O
                var menuItem: androidx.appcompat.view.menu.h? = null
                if (presenter != null) {
                    menuItem = presenter.d
                }

                menuItem?.collapseActionView()
                return
            }
            3 -> {
                CoroutineWorker.b(target as CoroutineWorker)
                return
            }
            4 -> {
                // The pending runnable runs and is then cleared, so a repeat run does nothing
                // until a new one is stored; if it throws, the field keeps its value.
                val holder = target as ActivityHost.PendingActionHolder
                val pendingRunnable = holder.pendingRunnable
                if (pendingRunnable != null) {
                    pendingRunnable.run()
                    holder.pendingRunnable = null
                }
                return
            }
            5 -> {
                SerialRunner.runNext(target as SerialRunner)
                return
            }
            6 -> {
                com.vungle.ads.q_2.b(target as com.vungle.ads.q_2)
                return
            }
            7 -> {
                `s_2$a`.f(target as com.vungle.ads.s_2)
                return
            }
            8 -> {
                `b_2$a`.a(target as com.vungle.ads.internal.b_2)
                return
            }
            9  -> {
                com.vungle.ads.internal.presenter.g_2.h(target as com.vungle.ads.internal.presenter.g_2)
                return
            }
            10 -> {
                val instance = target as ConstraintTrackingWorker
                // A worker whose result future is already cancelled starts no delegate and sets no
                // result.
                if (instance.f.value !is BaseFuture.Cancellation) {
                    val workerClassName: String? =
                        instance.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = androidx.work.n_2.e()
                    val future: SettableResultFuture<androidx.work.m_2.a_2>
                    val result: androidx.work.m_2.a_2

                    // A null or empty class name leaves nothing to delegate to; the future gets
                    // the a_3() result, the same one used when the factory returns no worker or
                    // the work spec is missing.
                    if (workerClassName != null && workerClassName.length != 0) {
                        instance.g = instance.workerFactory.a(instance.applicationContext, workerClassName, instance.c)
                        if (instance.g == null) {
                            logger.a(DelegationLog.TAG, "No worker to delegate to.")
                            future = instance.f
                            result = androidx.work.m_2.a_2.a_3()
                        } else {
                            val workManager = WorkManagerImpl.getInstance(instance.applicationContext)
                            val workSpecDao = workManager.database.workSpecDao()
                            // The work spec is looked up by this worker's id; without one, no
                            // constraints are checked and the flow falls through to set a_3().
                            val workSpec = workSpecDao.getWorkSpec(instance.id.toString())

                            if (workSpec != null) {
                                // Constraints are checked once, now, for this single spec; when
                                // unmet, the b_2() result is set, which the log line calls a
                                // retry.
                                val constraintTracker = ConstraintsTracker(workManager.trackers, instance)
                                constraintTracker.track(listOf(workSpec))
                                if (constraintTracker.allConstraintsMet(instance.id.toString())) {
                                    logger.a(DelegationLog.TAG, "Constraints met for delegate $workerClassName")
                                    try {
                                        val delegate = instance.g!!
                                        // A successful start returns without setting the future;
                                        // the only thing registered is a kind 5 ListenerRunnable
                                        // holding this worker and the delegate's future, run on
                                        // the background executor.
                                        val startWork = delegate.startWork()
                                        startWork.addListener(
                                            ListenerRunnable(
                                                5,
                                                instance,
                                                startWork
                                            ),
                                            instance.getBackgroundExecutor()
                                        )
                                        return
                                    } catch (th: Throwable) {
                                        logger.b(
                                            DelegationLog.TAG,
                                            TextJoiner.join("Delegated worker ", workerClassName, " threw exception in startWork."),
                                            th
                                        )
                                        // If startWork throws, the fallback is chosen under lock
                                        // d: when flag e is set, the b_2() result is set as the
                                        // log line's retry, otherwise a_3().
                                        synchronized(instance.d) {
                                            if (instance.e) {
                                                logger.a(DelegationLog.TAG, "Constraints were unmet, Retrying.")
                                                instance.f.set(androidx.work.m_2.a_2.b_2())
                                            } else {
                                                instance.f.set(androidx.work.m_2.a_2.a_3())
                                            }
                                            return
                                        }
                                    }
                                }
                                logger.a(
                                    DelegationLog.TAG,
                                    "Constraints not met for delegate $workerClassName. Requesting retry."
                                )
                                instance.f.set(androidx.work.m_2.a_2.b_2())
                                return
                            }
                            future = instance.f
                            result = androidx.work.m_2.a_2.a_3()
                        }
                    } else {
                        logger.c(DelegationLog.TAG, "No worker to delegate to.")
                        future = instance.f
                        result = androidx.work.m_2.a_2.a_3()
                    }
                    // Only the a_3() outcomes reach this point; the retry, delegated and exception
                    // paths return earlier.
                    future.set(result)
                }

                return
            }
            else -> {
                (target as ScheduledAction).perform()

                return
            }
        }
    }
}
