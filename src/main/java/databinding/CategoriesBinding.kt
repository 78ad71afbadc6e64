/*
 * Finds the category list's grid, refresh layout and progress bar, and the included error view,
 * once when the binding is built.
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

/** Binding of layout/categories. */
class CategoriesBinding(private val rootView: View) : ViewBinding {
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh)
    val progress: ProgressBar = rootView.findViewById(R.id.progress)
    /**
     * Wraps the included error view, so its retry button is reached as error.retryButton.
     */
    val error = ErrorLayoutBinding(rootView.findViewById(R.id.error))

    override fun getRoot() = rootView

    companion object {
        /**
         * With attachToParent true, inflate returns the parent itself, so the root and every
         * lookup would belong to the parent.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CategoriesBinding(inflater.inflate(R.layout.categories, parent, attachToParent))
    }
}
