package app.lifecycle

import A4.T_2
import V5.p_2
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zipoapps.premiumhelper.d_2
import j8.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s6.c_2

/**
 * Starts the premium helper's happy-moment coroutine in the activity's lifecycle scope.
 */
fun showAdOnHappyMoment(appCompatActivity: AppCompatActivity) {
    a_2.a("onHappyMoment: Activity=%s", appCompatActivity::class.java.simpleName)
    val helper = d_2.a_2.a()
    // Set before launching so the flag is already true when the delayed coroutine runs.
    helper.n.h = true
    appCompatActivity.lifecycleScope.launch(
        block = p_2(500, helper, appCompatActivity, -1, null, null) as suspend CoroutineScope.() -> Unit
    )
}

/**
 * Registers lifecycle callbacks that show an interstitial ad on the next activity,
 * unless the premium helper's check reports that it should be skipped.
 */
fun showInterstitialOnNextActivity(activity: Activity) {
    a_2.a("InterstitialAd: showInterstitialAdOnNextActivity(): Activity=%s", activity::class.java.simpleName)
    // Callbacks are registered only when this check is false; otherwise nothing is registered.
    if (!d_2.a_2.a().h_3.j()) {
        val helper = d_2.a_2.a()
        val showAd = T_2(helper, 5)
        // Captured here so the callbacks can tell the calling activity apart from the next one.
        val targetActivityName = activity::class.simpleName
        val callbacks = c_2(activity, targetActivityName, showAd)
        // Registered on the application, so the callbacks outlive this activity and see the next
        // one start.
        activity.application.registerActivityLifecycleCallbacks(callbacks)
    }
}

/**
 * Logs an event with the specified name.
 */
fun logEvent(name: String) {
    d_2.a_2.a().j.q(name)
}
