/*
 * Exposes the retry button inside an included error layout, found when the binding is built.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import net.dalrevio.R

/** Binding of layout/layout_error. */
class ErrorLayoutBinding(private val rootView: View) : ViewBinding {
    val retryButton: View = rootView.findViewById(R.id.retry_button)

    override fun getRoot() = rootView
}
