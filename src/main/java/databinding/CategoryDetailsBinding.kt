/*
 * Finds the category grid, its refresh layout and the network error view once, at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import net.dalrevio.R

/** Binding of layout/category_details, the wallpapers of one category. */
class CategoryDetailsBinding(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)
    /**
     * A plain View; none of its children is looked up here.
     */
    val networkError: View = rootView.findViewById(R.id.network_error)

    override fun getRoot() = rootView

    companion object {
        /**
         * When attachToParent is true, inflate returns the parent, and the root and all lookups
         * become the parent's; fragments pass false.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CategoryDetailsBinding(inflater.inflate(R.layout.category_details, parent, attachToParent))
    }
}
