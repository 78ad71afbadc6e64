/*
 * On a click, shows the DetailsActivity loading view and starts a Glide bitmap load of the
 * wallpaper currently shown in the pager, with ImageLoadListener receiving the result.
 */
package app.details

import android.app.Activity
import android.view.View
import com.bumptech.glide.Glide
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.ui.details.DetailsActivity

// mode 0 loads the current wallpaper of a DetailsActivity as a bitmap
class WallpaperClickListener(
  private val activity: Activity,
  private val target: Any,
  private val mode: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (mode) {
      0 -> {
        val detailsActivity = activity as DetailsActivity
        val wallpapers = target as List<*>
        val wallpaper = wallpapers[detailsActivity.binding.viewPager.currentItem] as Wallpaper

        detailsActivity.binding.loadingView.visibility = View.VISIBLE

        // submit() loads without a view target, so the bitmap is delivered only through
        // ImageLoadListener, and the returned future is not kept.
        Glide.with(detailsActivity).asBitmap().load(wallpaper.url)
          .listener(ImageLoadListener(detailsActivity))
          .submit()
      }
    }
  }
}
