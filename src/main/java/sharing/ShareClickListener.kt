/*
 * Shares a plain-text message, made of the app's name and a store listing link built from the
 * package name, through the system chooser.
 */
package sharing

import android.app.Activity
import android.content.Intent
import android.view.View
import net.dalrevio.R

/** kind 1: shares the app's store link. */
class ShareClickListener(private val activity: Activity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
            Intent.EXTRA_TEXT,
            "${activity.getString(R.string.app_name)} - https://play.google.com/store/apps/details?id=${activity.packageName}"
        )
        // The chooser, titled by share_app, asks for a target on each share.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)))
    }
}
