package app.ui.wallpapers

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.ListAdapter

/**
 * Hands a card click to the owning adapter's callback; the owner must be a WallpaperAdapter, or
 * ClassCastException is thrown.
 */
class WallpaperClickListener(
    val context: Context,
    val owner: ListAdapter<*, *>,
    val position: Int,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> (owner as WallpaperAdapter).onItemClick(position)
            else -> (owner as WallpaperAdapter).onItemClick(position)
        }
    }
}
