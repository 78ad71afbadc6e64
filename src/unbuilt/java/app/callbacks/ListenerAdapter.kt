/*
 * Wraps one captured target so it can serve as any of several single-method callbacks, each
 * override casting target to the type that callback needs. The handlers cover a native crash
 * component becoming ready, list snapshots, a settings click, a crop result, completing a
 * service-binding request, a view impression and plain success delivery.
 */
package app.callbacks

import android.content.Context
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference

import app.crashlog.NativeComponent
import app.crashlog.NativeComponentProxy
import app.inject.LazyValue
import app.inject.ValueProvider
import app.lists.ListHolder
import app.result.ResultCallback

import com.canhub.cropper.CropImageActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

/**
 * No kind field, so every override has one fixed behaviour and the caller decides which interface
 * uses the instance.
 */
class ListenerAdapter(val target: Any?) : OnCompleteListener<Any?>, ListHolder.Supplier, ResultCallback, LazyValue.Handler,
    com.applovin.exoplayer2.l.p_2.a_2<Any?>, com.vungle.ads.internal.h.b_2, Preference.OnPreferenceClickListener,
    OnSuccessListener<Any?> {

    override fun onNativeReady(g: ValueProvider) {
        val cVar = target as NativeComponentProxy
        // Level 3 is Log.DEBUG, so the message only appears when debug logging is enabled for that
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // Holders reading component see the native implementation from here on.
        cVar.component.set(g.get() as NativeComponent)
    }

    /**
     * Returns the captured list itself as the snapshot.
     */
    override fun snapshot(): List<*> = target as List<*>

    override fun onPreferenceClick(preference: Preference): Boolean {
        val ctx = target as Context
        com.zipoapps.premiumhelper.c_2.a()
        (ctx as? AppCompatActivity)?.let {
            val fm = it.supportFragmentManager
            // Shows the fragment through the fragment manager under the tag "preferences";
            // non-AppCompat contexts show nothing but still return true.
            com.zipoapps.premiumhelper.d_2.p(com.zipoapps.premiumhelper.d_2.a_2.a(), fm, "preferences", 10)
        }
        return true
    }

    override fun invoke(o: Any?) {
        com.applovin.exoplayer2.a.a_2.b0(target as com.applovin.exoplayer2.a.b_2.a_2, o as com.applovin.exoplayer2.a.b_2)
    }

    // Shows the captured photo on success; otherwise gives up on the crop.
    override fun onActivityResult(o: Any?) {
        val success = o as Boolean
        val ctx = target as CropImageActivity
        if (success) {
            // g is the photo URI held by the activity; a success with no URI falls through to the
            // same q() call as a failure.
            val u = ctx.g
            if (u != null) {
                // Recording the URI in c before loading keeps the activity's current image
                // reference in step with the view.
                ctx.c = u
                ctx.e?.setImageUriAsync(u)
                return
            }
        }
        ctx.q()
    }

    override fun onComplete(task: Task<Any?>) {
        val request = target as ServiceBinding.Request
        // trySetResult only returns false if the completion task is already finished, so repeated
        // or late calls do not throw.
        request.completion.trySetResult(null)
    }

    override fun onImpression(v: View) {
        com.vungle.ads.J_2.d(target as com.vungle.ads.J_2, v)
    }

    override fun onSuccess(o: Any?) {
        @Suppress("UNCHECKED_CAST")
        val f = target as (Any?) -> Unit
        // Success values go to the stored function without any type check on o.
        f.invoke(o)
    }
}
