/*
 * Finds the drawer's buttons, menu items and version text inside a view that is already inflated.
 * It has no inflate of its own; MainActivityBinding builds it.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.dalrevio.R

/** Binding of layout/drawer_menu. */
class DrawerMenuBinding(private val rootView: View) : ViewBinding {
    /**
     * premiumButton and versionText are TextViews; the other items are plain Views.
     */
    val premiumButton: TextView = rootView.findViewById(R.id.premium_button)
    val shareItem: View = rootView.findViewById(R.id.share_item)
    val feedbackItem: View = rootView.findViewById(R.id.feedback_item)
    val privacyItem: View = rootView.findViewById(R.id.privacy_item)
    val termsItem: View = rootView.findViewById(R.id.terms_item)
    val menuPersonalizedAds: View = rootView.findViewById(R.id.menu_personalized_ads)
    val btnRemoveAds: View = rootView.findViewById(R.id.btn_remove_ads)
    val versionText: TextView = rootView.findViewById(R.id.version_text)

    override fun getRoot() = rootView
}
