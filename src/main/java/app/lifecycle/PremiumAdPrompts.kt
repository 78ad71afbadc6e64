package app.lifecycle

import V5.p_2
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zipoapps.premiumhelper.d_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

object PremiumAdPrompts {
    /**
     * Starts the premium helper's happy-moment coroutine in the activity's lifecycle scope.
     */
    fun showAdOnHappyMoment(appCompatActivity: AppCompatActivity) {
        Timber.d("onHappyMoment: Activity=%s", appCompatActivity::class.java.simpleName)
        val helper = d_2.a_2.a()
        // Set before launching so the flag is already true when the delayed coroutine runs.
        helper.n.h = true
        appCompatActivity.lifecycleScope.launch(
            block = p_2(500, helper, appCompatActivity, -1, null, null) as suspend CoroutineScope.() -> Unit
        )
    }

    /**
     * Logs an event with the specified name.
     */
    fun logEvent(name: String) {
        d_2.a_2.a().j.q(name)
    }
}
