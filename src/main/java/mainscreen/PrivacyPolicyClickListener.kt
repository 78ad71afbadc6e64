/*
 * Opens the privacy_policy_url string resource in a viewing app through an ACTION_VIEW intent.
 */
package mainscreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import net.dalrevio.R

/** Opens the privacy policy page. */
class PrivacyPolicyClickListener(private val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // startActivity throws ActivityNotFoundException when no app handles the intent.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))))
    }
}
