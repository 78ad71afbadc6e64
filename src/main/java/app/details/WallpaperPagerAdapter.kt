/*
 * Supplies one ViewPager page per wallpaper. Each page inflates the pager layout, loads the
 * wallpaper URL into its image with Glide and is added to the container. The page view itself is
 * returned as the page's key object, so isViewFromObject only compares the two, and destroyItem
 * removes that same view.
 */
package app.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import net.dalrevio.R
import net.dalrevio.data.model.Wallpaper

class WallpaperPagerAdapter(
  private val context: Context,
  private val wallpaperList: List<Wallpaper>,
) : PagerAdapter() {
  private val inflater: LayoutInflater = LayoutInflater.from(context)

  override fun destroyItem(
    container: ViewGroup,
    position: Int,
    `object`: Any,
  ) {
    container.removeView(`object` as View)
  }

  override fun getCount(): Int = wallpaperList.size

  override fun instantiateItem(
    container: ViewGroup,
    position: Int,
  ): Any {
    // attachToRoot is false because the view is added to the container explicitly below.
    val pagerLayout = inflater.inflate(R.layout.pager_wallpaper, container, false)
    val pagerImage = pagerLayout.findViewById<View>(R.id.pager_image) as ImageView
    val glideRequests = Glide.with(context)
    val url = wallpaperList[position].url
    // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's disk cache,
    // so a page that is revisited need not fetch the URL again.
    glideRequests.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(pagerImage)
    container.addView(pagerLayout)
    return pagerLayout
  }

  override fun isViewFromObject(
    view: View,
    `object`: Any,
  ): Boolean = view == `object`
}
