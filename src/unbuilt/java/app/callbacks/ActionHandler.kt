/*
 * Adapts one object to several unrelated callback interfaces, each override casting the two
 * constructor values to the types it needs and passing them on. The Play services continuation
 * checks an Int result on Android O and later, the preference click opens a support email, and
 * execute asks an event store about one delivery context. Only invoke reads kind, and a wrong kind
 * or value type fails at the cast.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.preference.Preference

import app.continuations.ResultMapper
import app.delivery.BasicDeliveryContext
import app.executors.InlineExecutor
import app.premium.SupportContact
import app.scheduling.EventUploader
import app.sync.SyncGuard

import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.yandex.mobile.ads.impl.bl0
import com.yandex.mobile.ads.impl.dv0
import com.yandex.mobile.ads.impl.r32
import com.yandex.mobile.ads.impl.ua
import com.yandex.mobile.ads.impl.wu0
import com.yandex.mobile.ads.impl.zu
import com.zipoapps.premiumhelper.ui.preferences.common.PremiumSupportPreference

/**
 * Each instance serves as a single callback; which values belong in first and second depends on
 * the interface it is handed to.
 */
class ActionHandler(val kind: Int, val first: Any?, val second: Any?) : Continuation<Any?, Any?>,
    com.applovin.exoplayer2.l.p_2.a_2<Any?>, dv0.a_2, bl0.a_2<Any?>, SyncGuard.Section,
    Preference.OnPreferenceClickListener {

    // On Android O and later a 402 result means the service must be reached by binding instead.
    override fun then(task: Task<Any?>): Any? {
        // Returns the incoming task unchanged, so before Android O, or for any result other than
        // 402, the caller sees the original outcome; a non-Int result throws here.
        if (!PlatformVersion.isAtLeastO() || (task.result as Int) != 402) return task
        // The mapped task runs its continuation on InlineExecutor, and ResultMapper(1) turns the
        // bind outcome into the continuation's result.
        return MessagingBroadcasts.bindToService(first as Context, second as Intent).continueWith(InlineExecutor(), ResultMapper(1))
    }

    override fun a(s: String) {
        wu0.b(first as wu0, second as String, s)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val ctx = first as Context
        val preference2 = second as PremiumSupportPreference
        com.zipoapps.premiumhelper.c_2.a()
        val email = preference2.S
        val contact = preference2.T
        (ctx as? Activity)?.let { SupportContact.sendEmail(it, email, contact) }
        return true
    }

    override fun execute(): Any? {
        val dj = first as EventUploader
        // Gives the pending-events answer straight back to whoever runs this section.
        return dj.eventStore.hasPendingEventsFor(second as BasicDeliveryContext)
    }

    override fun invoke(o: Any?) {
        // Kinds 1, 2 and 4 are explicit; every other kind, 3 included, goes to zu.o and casts
        // second to r32.
        when (kind) {
            1 -> com.applovin.exoplayer2.a.a_2.L(first as com.applovin.exoplayer2.a.b_2.a_2, second as com.applovin.exoplayer2.m.o_2, o as com.applovin.exoplayer2.a.b_2)
            2 -> com.applovin.exoplayer2.a.a_2.T(first as com.applovin.exoplayer2.a.b_2.a_2, second as Exception, o as com.applovin.exoplayer2.a.b_2)
            4 -> zu.f0(first as ua.a_2, second as Exception, o as ua)
            else -> zu.o(first as ua.a_2, second as r32, o as ua)
        }
    }
}
