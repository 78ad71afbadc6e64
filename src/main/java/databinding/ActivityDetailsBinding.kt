/*
 * Looks up the detail screen's pager, progress bar and action buttons once, when the binding is
 * built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import net.dalrevio.R

/** Binding of layout/activity_details. */
class ActivityDetailsBinding(private val rootView: View) : ViewBinding {
    /**
     * Each lookup runs at construction, and the properties are non-null, so an id missing from the
     * layout makes construction throw NullPointerException.
     */
    val viewPager: ViewPager = rootView.findViewById(R.id.view_pager)
    val loadingView: ProgressBar = rootView.findViewById(R.id.loading_view)
    val prev: View = rootView.findViewById(R.id.prev)
    val favouriteButton: ImageView = rootView.findViewById(R.id.favourite_button)
    val share: View = rootView.findViewById(R.id.share)
    val fab: View = rootView.findViewById(R.id.fab)

    override fun getRoot() = rootView

    companion object {
        /**
         * With no parent, the root's layout_ attributes are not applied; setContentView attaches
         * the root later.
         */
        fun inflate(inflater: LayoutInflater) = ActivityDetailsBinding(inflater.inflate(R.layout.activity_details, null, false))
    }
}
