/*
 * On a click, asks the system for a new PNG document so the wallpaper shown in the DetailsActivity
 * pager can be saved. The pager's current item indexes the wallpaper list. The wallpaper URL is
 * stored in the activity's shareToFileUri before the request is launched.
 */
package app.details

import android.content.Intent
import android.view.View
import app.util.toast
import com.zipoapps.premiumhelper.PremiumHelper
import net.dalrevio.R
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.ui.details.DetailsActivity

// mode 0 asks for a document to save the current wallpaper to
class ShareClickListener(
  private val mode: Int,
  private val first: Any,
  private val second: Any,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (mode) {
      0 -> {
        val activity = first as DetailsActivity
        val wallpapers = second as List<*>
        val wallpaper = wallpapers[activity.binding.viewPager.currentItem] as Wallpaper
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
        intent.type = "image/png"
        // If no app can handle the request, the loading view stays hidden and a toast is shown
        // instead.
        if (intent.resolveActivity(activity.packageManager) != null) {
          activity.binding.loadingView.visibility = View.VISIBLE

          val url = wallpaper.url
          PremiumHelper.getInstance().ignoreNextAppStart()
          activity.shareToFileUri = wallpaper.url
          activity.shareClicked.launch(
            url.split("/").takeLast(2).joinToString("-") {
              it.replace("""\.\w+$""".toRegex(), "")
            } + ".png"
          )
        } else {
          toast(activity, activity.getString(R.string.cannot_share))
        }
      }
    }
  }
}
