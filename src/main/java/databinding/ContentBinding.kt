/*
 * Finds the shared grid, refresh layout and progress bar, and wraps the included error, empty and
 * favourite views in their own bindings. All lookups happen at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import net.dalrevio.R

/** Binding of layout/content, the wallpaper grid of the Home and Favourites tabs. */
class ContentBinding(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)
    val loadingView: ProgressBar = rootView.findViewById(R.id.loading_view)
    /**
     * Lookups run in declaration order, and any missing id makes construction fail with
     * NullPointerException.
     */
    val errorLayout = ErrorLayoutBinding(rootView.findViewById(R.id.error_layout))
    /**
     * Only the root of the empty view is exposed.
     */
    val emptyLayout = LayoutBinding(rootView.findViewById(R.id.empty_layout))

    /** The tappable part of the empty view. */
    val favorite = LayoutBinding(rootView.findViewById(R.id.favorite))

    override fun getRoot() = rootView

    companion object {
        /**
         * When attachToParent is true, inflate returns the parent, so every binding would search
         * the parent instead of this layout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ContentBinding(inflater.inflate(R.layout.content, parent, attachToParent))
    }
}
