package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of an included view of which only the root is used. */
class LayoutBinding(private val rootView: View) : ViewBinding {
    /**
     * Returns the wrapped view; no child lookups are made.
     */
    override fun getRoot() = rootView
}
