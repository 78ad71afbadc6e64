package app.ui.wallpapers

import android.view.View
import androidx.lifecycle.viewModelScope
import ui.categories.CategoriesFragment
import app.util.showAspect
import com.zipoapps.premiumhelper.PremiumHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.dalrevio.R
import net.dalrevio.ui.main.MainActivity
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper

/**
 * Picks the action by actionId, and owner must be the type that id expects. 0 retries the home
 * feed, 1 reloads categories on the IO dispatcher, 2 closes the drawer and shows an interstitial,
 * 3 toggles the crop aspect.
 */
class ScreenClickListener(
    val owner: Any,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> (owner as HomeFragment).viewModel.refresh()
            1 -> (owner as CategoriesFragment).viewModel.let { viewModel ->
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.fetchWallpapers() }
            }
            2 -> closeDrawerAndShowAd(owner as MainActivity)
            3 -> (owner as ActivitySetWallpaper).reset()
        }
    }

    private fun closeDrawerAndShowAd(owner: MainActivity) {
        owner.binding.drawerLayout.closeDrawers()
        val premiumHelper = PremiumHelper.getInstance()
        // This coroutine runs on the main thread and is not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.Main).launch { premiumHelper.showInterstitialAd(owner) }
    }

    private fun ActivitySetWallpaper.reset() {
        // The crop window is reset on every toggle, in both directions.
        binding.cropImageView.resetCropRect()
        // Toggles between a free crop window and the wallpaper's aspect ratio.
        val message = if (binding.cropImageView.isFixAspectRatio) {
            binding.cropImageView.clearAspectRatio()
            R.string.aspect_free
        } else {
            binding.cropImageView.setAspectRatio(aspectRatioX, aspectRatioY)
            R.string.alp_16_9
        }
        showAspect(getString(message))
    }
}
