// A stand-in for the premium-helper SDK's entry points, used because the real ads/billing/rating
// SDK cannot be had here. It shows no ads and bills nothing: every call only logs a trace.
package com.zipoapps.premiumhelper

import android.app.Activity
import android.util.Log
import com.zipoapps.premiumhelper.ui.rate.f_2
import java.util.concurrent.ConcurrentHashMap

class PremiumHelper private constructor() {
    val preferences = Preferences()
    val h_3: Preferences = preferences

    /** Analytics. */
    val j = Analytics()

    /** Happy-moment state. */
    val n = HappyMoment()

    /** Rate dialog settings. */
    val o = RateSettings()

    /** Back-press policy of the main activity. */
    val z = BackPolicy()

    fun showInterstitialAd(activity: Activity, callback: Any? = null) {
        Log.i("PremiumHelper", "showInterstitialAd: ${activity::class.java.simpleName}")
    }

    fun l(activity: Activity, callback: Any?) = showInterstitialAd(activity, callback)

    fun ignoreNextAppStart() {
        Log.i("PremiumHelper", "ignoreNextAppStart")
    }

    fun g() = ignoreNextAppStart()

    /** Whether the "personalised ads" drawer item applies: only for an unpaid user. */
    fun h(): Boolean {
        val applies = !preferences.hasActivePurchase()
        Log.i("PremiumHelper", "personalisedAdsItem: $applies")
        return applies
    }

    class Analytics {
        fun q(name: String) {
            Log.i("PremiumHelper", "logEvent: $name")
        }
    }

    class HappyMoment {
        @Volatile
        var h: Boolean = false
    }

    class RateSettings {
        /** Configuration. */
        val a = Configuration()

        /** Stored values. */
        val b = StoredValues()
    }

    class Configuration {
        /** Settings by key; a test may change them. */
        val values: MutableMap<String, Any> = ConcurrentHashMap(
            mapOf(X5.b_2.C to true, X5.b_2.w to f_2.b_2.VALIDATE_INTENT)
        )

        fun i(key: String): Boolean {
            val value = values[key] == true
            Log.i("PremiumHelper", "config $key: $value")
            return value
        }

        fun h(key: String): f_2.b_2 {
            val value = values.getValue(key) as f_2.b_2
            Log.i("PremiumHelper", "config $key: $value")
            return value
        }
    }

    class StoredValues {
        private val values = ConcurrentHashMap<String, String>()

        fun a(key: String, default: String): String {
            val value = values[key] ?: default
            Log.i("PremiumHelper", "stored $key: $value")
            return value
        }

        /** For tests. */
        fun put(key: String, value: String) {
            Log.i("PremiumHelper", "store $key: $value")
            values[key] = value
        }
    }

    class BackPolicy {
        /** May the main activity close on back? Always yes. */
        fun i(activity: Activity): Boolean {
            Log.i("PremiumHelper", "mayCloseOnBack: ${activity::class.java.simpleName}")
            return true
        }
    }

    companion object {
        private val instance = PremiumHelper()

        @JvmStatic
        fun getInstance(): PremiumHelper = instance
    }
}

/** Purchase state: unpaid unless a test calls [setActivePurchase]; kept in memory only. */
class Preferences {
    @Volatile
    private var activePurchase = false

    fun hasActivePurchase(): Boolean {
        Log.i("PremiumHelper", "hasActivePurchase: $activePurchase")
        return activePurchase
    }

    fun j(): Boolean = hasActivePurchase()

    /** For tests only. */
    fun setActivePurchase(value: Boolean) {
        Log.i("PremiumHelper", "setActivePurchase: $value")
        activePurchase = value
    }
}

/** Another entry to the same singleton, under the names the app calls. */
class d_2 private constructor() {
    object a_2 {
        fun a(): PremiumHelper = PremiumHelper.getInstance()
    }

    companion object {
        fun a(): PremiumHelper = PremiumHelper.getInstance()
    }
}
