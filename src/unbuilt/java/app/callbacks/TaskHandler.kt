/*
 * Serves as a task listener, continuation, guarded section and two ad callback shapes, with first
 * and second cast per override and kind read only by invoke. loadStoredValue reads one stored
 * value from a controller's store, drops it when expired, and rebuilds it by its declared type,
 * reporting problems to an error collector. execute records dropped-event counts per type,
 * onComplete finishes an intent on a queued service, and then removes a pending request under a
 * lock.
 */
package app.callbacks

import android.content.Intent

import app.errors.ErrorCollector
import app.expressions.StoredVariable
import app.filters.KeyMatcher
import app.metrics.DroppedEvent
import app.scheduling.EventUploader
import app.storedvalues.StoredValuesController
import app.storedvalues.storage.StoredValueException
import app.storedvalues.storage.StoredValueStorage
import app.sync.SyncGuard

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.yandex.mobile.ads.impl.b91
import com.yandex.mobile.ads.impl.bl0
import com.yandex.mobile.ads.impl.hp0
import com.yandex.mobile.ads.impl.i91
import com.yandex.mobile.ads.impl.ua
import com.yandex.mobile.ads.impl.x50
import com.yandex.mobile.ads.impl.zu

import org.json.JSONException

/**
 * first and second have a different type in each override, so one instance fits only the
 * interfaces matching its values.
 */
class TaskHandler(val kind: Int, val first: Any?, val second: Any?) : OnCompleteListener<Any?>, Continuation<Any?, Any?>,
    bl0.b_2<Any?>, bl0.a_2<Any?>, SyncGuard.Section {

    override fun a(o: Any?, x: x50) {
        val e = second as i91
        val ua1 = o as ua
        zu.r(first as zu, e, ua1, x)
    }

    // Reads a stored value; expired entries are removed and unreadable ones are reported to the error collector.
    fun loadStoredValue(id: String): Any? {
        val cVar = first as StoredValuesController
        val errorCollector = second as ErrorCollector
        val storage = cVar.storage
        // Ids are prefixed, so id "theme" is looked up under "stored_value_theme".
        val id_ = "stored_value_$id"
        val store = storage.store
        val execResult = store.value.get(listOf(id_))
        // Store errors are logged even when a value is found and returned.
        for (w in execResult.errors) {
            errorCollector.logError(w)
        }
        // Only the first returned item is used; no item or no data gives null.
        val state = execResult.items.firstOrNull()
        var a: StoredVariable? = null
        if (state != null) {
            val xjSONObject = state.data
            if (xjSONObject != null) {
                if (xjSONObject.has("expiration_time")) {
                    val xLong = xjSONObject.getLong("expiration_time")
                    // An entry whose expiration time equals the current millisecond already counts
                    // as expired and is removed.
                    if (System.currentTimeMillis() >= xLong) {
                        store.value.remove(KeyMatcher(id_, 4))
                        return null
                    }
                }
                try {
                    val xString = xjSONObject.getString("type")
                    // An unknown type name logs an error and yields null rather than throwing.
                    val type = StoredVariable.Type.Converter.fromString(xString)
                    if (type != null) {
                        a = StoredValueStorage.fromJson(xjSONObject, type, id)
                    } else {
                        errorCollector.logError(StoredValueException("Stored value '$id' declaration failed because of unknown type '$xString'"))
                    }
                } catch (e: JSONException) {
                    // Missing or wrongly typed JSON fields are logged with the cause attached, and
                    // the lookup returns null.
                    errorCollector.logError(StoredValueException("Stored value '$id' declaration failed: ${e.message}", e))
                    a = null
                }
            }
        }
        return a?.value()
    }

    override fun execute(): Any? {
        val dj = first as EventUploader
        // Each map entry is type name to count; an Int count becomes the Long the metrics store
        // records.
        for ((type, errorCount) in second as Map<*, *>) {
            val notes = errorCount as Int
            dj.metricsStore.recordDropped(notes.toLong(), DroppedEvent.Reason.INVALID_PAYLOD, type as String)
        }
        return null
    }

    override fun invoke(o: Any?) {
        // Kinds 3, 4 and 5 are explicit; any other kind goes to zu.D with second cast to hp0.
        when (kind) {
            3 -> zu.M(first as ua.a_2, second as b91, o as ua)
            4 -> zu.s(first as ua.a_2, second as Exception, o as ua)
            5 -> zu.q(first as ua.a_2, second as String, o as ua)
            else -> zu.D(first as ua.a_2, second as hp0, o as ua)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        (first as QueuedIntentService).finish(second as Intent)
    }

    override fun then(task: Task<Any?>): Any? {
        val pending = first as PendingRequests
        val key = second as String
        // Removal happens under the lock on pending, and the task passes on unchanged whether it
        // succeeded or not.
        synchronized(pending) {
            pending.requests.remove(key)
            return task
        }
    }
}
