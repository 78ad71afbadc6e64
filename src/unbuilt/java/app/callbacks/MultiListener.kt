/*
 * Lets one object serve as any of about a dozen callback interfaces, each override casting target
 * to what it needs. Window insets adjust a content margin once, preference clicks either open a
 * configured page (kind 10) or act on a settings screen, and failures and reported errors both go
 * to a collecting logger. Other overrides schedule work for active contexts, apply crop results,
 * complete a wakeful intent, pass an app set id on, and clean up a crash report after upload.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.preference.Preference

import app.config.ConfigParams
import app.crashlog.ReportLogger
import app.expressions.CollectingLogger
import app.graphics.InsetValues
import app.insets.InsetsListener
import app.insets.ViewInsets
import app.insets.WindowInsetsState
import app.lists.ListWatcher
import app.media.PlaybackController
import app.parsing.ErrorLogger
import app.premium.LinkUtils
import app.reports.CrashReport
import app.result.ResultCallback
import app.scheduling.WorkStarter
import app.sync.SyncGuard

import com.canhub.cropper.CropImageActivity
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.yandex.mobile.ads.impl.oj

class MultiListener(val target: Any?, val kind: Int) : OnCompleteListener<Any?>, ResultCallback, InsetsListener,
    com.google.android.material.tabs.e_2.b_2, PlaybackController.Listener, ErrorLogger, Continuation<Any?, Any?>,
    oj.a_2, OnSuccessListener<Any?>, SyncGuard.Section, Preference.OnPreferenceClickListener, ListWatcher.Callback {

    // Once insets are known, stops listening and lifts the content view above the bottom inset.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        val m1 = insets.impl
        val f = m1.insetsOf(-1)
        val f_ = InsetValues.NONE
        // Acts once any of three signals is present: non-empty insets for mask -1, non-empty
        // insets ignoring visibility for mask -9, or a display cutout; fully empty insets leave
        // the listener in place.
        if (f != f_ || m1.insetsIgnoringVisibility(-9) != f_ || m1.displayCutout() != null) {
            val rootView = target as View
            // Removing the listener first means the margin is set once, not on every later insets
            // pass.
            ViewInsets.Api.setInsetsListener(rootView, null)
            val content = rootView.findViewById<View>(2131362047)
            val a_ = content.layoutParams as LinearLayout.LayoutParams
            // Only the bottom margin changes, taken from the insets for mask 7, and the params are
            // assigned back so the view lays out again.
            a_.bottomMargin = m1.insetsOf(7).bottom
            content.layoutParams = a_
        }
        // The insets are returned unchanged, so child views still receive them.
        return insets
    }

    override fun a(downloadId: Long, totalBytes: Long, downloadedBytes: Long) {
        com.monetization.ads.exo.offline.e_2.a(target as com.monetization.ads.exo.offline.e_2, downloadId, totalBytes, downloadedBytes)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Only kind 10 opens the page URL; every other kind takes the settings branch.
        when (kind) {
            10 -> {
                val ctx = target as Context
                com.zipoapps.premiumhelper.c_2.a()
                val activity = ctx as? Activity
                if (activity != null) {
                    LinkUtils.openUrl(activity, com.zipoapps.premiumhelper.d_2.a_2.a().i.i(ConfigParams.PAGE_URL))
                }
            }
            else -> {
                val settings = target as com.zipoapps.premiumhelper.ui.settings.b_2
                val account = settings.k
                // Either a missing account or a missing D value makes the click do nothing, yet it
                // still returns true.
                if (account != null) {
                    val s = account.D
                    if (s != null) {
                        settings.l.c(s)
                    }
                }
            }
        }
        return true
    }

    override fun onFailure(e: Exception) {
        // Failures take the same path as parse errors, so they are collected and forwarded too.
        reportError(e)
    }

    override fun reportError(error: Exception) {
        val f = target as CollectingLogger
        // The error is kept in the local list before the delegate sees it, so the list holds it
        // even if the delegate throws.
        f.errors.add(error)
        f.delegate.reportError(error)
    }

    override fun execute(): Any? {
        val starter = target as WorkStarter
        // Each active context gets its own schedule call with the value 1; with none active the
        // loop does nothing and null is returned.
        for (context in starter.eventStore.loadActiveContexts()) {
            starter.scheduler.schedule(context, 1)
        }
        return null
    }

    override fun onActivityResult(o: Any?) {
        val u: Uri? = o as Uri?
        val ctx = target as CropImageActivity
        if (u == null) {
            // A null URI means no image came back, so the activity's q() path runs instead of
            // loading anything.
            ctx.q()
        } else {
            ctx.c = u
            ctx.e?.setImageUriAsync(u)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        WakefulIntents.complete(target as Intent)
    }

    override fun onSuccess(o: Any?) {
        com.vungle.ads.internal.platform.a_2.b(target as com.vungle.ads.internal.platform.a_2, o as AppSetIdInfo)
    }

    override fun then(task: Task<Any?>): Any? {
        // Returns true only when the report was enqueued; file deletion failures are logged but do
        // not change that result.
        if (task.isSuccessful) {
            val r = task.result as CrashReport
            val logger = ReportLogger.instance
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + r.sessionId())
            val b = r.reportFile()
            // The report file is deleted only after a successful enqueue, so a failed upload keeps
            // it on disk.
            if (b.delete()) {
                logger.debug("Deleted report file: " + b.path)
            } else {
                logger.warn("Crashlytics could not delete report file: " + b.path, null)
            }
            return true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            return false
        }
    }
}
