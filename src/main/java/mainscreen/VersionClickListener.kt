/*
 * Toasts the app_version label and BuildConfig.VERSION_NAME, joined by one space.
 */
package mainscreen

import android.view.View
import android.widget.Toast
import net.dalrevio.BuildConfig
import net.dalrevio.R

/** Shows the app's version. */
class VersionClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // Uses the clicked view's context for both the string and the toast.
        val text = "${view.context.getString(R.string.app_version)} ${BuildConfig.VERSION_NAME}"
        Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    }
}
