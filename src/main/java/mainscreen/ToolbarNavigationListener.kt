/*
 * Depending on kind, either opens an e-mail draft for feedback or closes the open category on
 * MainActivity.
 */
package mainscreen

import android.content.Intent
import android.net.Uri
import android.view.View
import net.dalrevio.R
import net.dalrevio.ui.main.MainActivity

/** kind 0 writes feedback by e-mail, kind 1 closes the open category. */
class ToolbarNavigationListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Every kind other than 0 closes the category, not only 1.
        when (kind) {
            // A mailto URI built from the feedback_email string, with the app's name as the
            // subject.
            0 -> activity.startActivity(
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)))
                    .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            )
            else -> activity.closeDetails()
        }
    }
}
