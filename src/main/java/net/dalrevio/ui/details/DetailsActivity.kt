/*
 * Shows one category's wallpapers in a pager, with the view model built through BaseActivity's
 * factory from the intent's EXTRA_CATEGORY. onCreate reads the starting position, then collects
 * the wallpaper list, the favourite state and the events. Saving goes through a create-document
 * picker. Cancelling it hides the progress bar, and picking a document writes the image at
 * shareToFileUri to it as a PNG.
 */
package net.dalrevio.ui.details

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.details.DeleteWallpaperAction
import app.details.InterstitialAction
import app.details.StateObserver
import app.lifecycle.collectStateOnStart
import app.ui.UiCallback
import app.ui.wallpapers.ScreenStateConsumer
import com.bumptech.glide.Glide
import databinding.ActivityDetailsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mainscreen.BaseActivity

/** Pages through the wallpapers of one category, opened at the tapped position. */
class DetailsActivity : BaseActivity() {
    override fun inflateBinding(): ViewBinding = ActivityDetailsBinding.inflate(layoutInflater)
    override val binding get() = super.binding as ActivityDetailsBinding

    val viewModel: DetailsActivityViewModel by viewModels()

    /** The page shown: the tapped position at first, then the pager's selection. */
    var currentPage = 0

    /** Where a newly installed pager adapter opens, so a list update keeps the page. */
    val initialTab get() = currentPage

    /** URL of the image that the document picked through shareClicked receives. */
    var shareToFileUri: String? = null

    /**
     * Registered as a property, so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    val shareClicked = registerForActivityResult(ActivityResultContracts.CreateDocument("image/png")) { uri ->
        if (uri == null) binding.loadingView.visibility = View.GONE else saveImage(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read after super.onCreate has inflated the binding; a missing extra opens page 0.
        currentPage = intent.getIntExtra(EXTRA_POSITION, 0)
        collectStateOnStart(viewModel.wallpapers, ScreenStateConsumer(this, 2))
        collectStateOnStart(viewModel.isFavorite, StateObserver(this, 0))
        collectStateOnStart(viewModel.events, UiCallback(this, 4))
    }

    private fun saveImage(uri: Uri) {
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // submit().get() blocks until the bitmap is loaded, so it runs on the IO
                    // dispatcher; Glide rejects get() on the main thread.
                    val bitmap = Glide.with(this@DetailsActivity).asBitmap().load(shareToFileUri).submit().get()
                    // PNG ignores the quality value of 100. A null stream from the resolver throws
                    // here.
                    contentResolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                InterstitialAction(this@DetailsActivity, 0)()
            } catch (e: Exception) {
                // Any exception from loading, opening or writing lands here, together with the
                // document's uri.
                DeleteWallpaperAction(this@DetailsActivity, uri)()
            }
        }
    }

    companion object {
        private const val EXTRA_POSITION = "EXTRA_POSITION"

        /**
         * Sets both extras this screen reads: the position, and the category that the view model
         * factory uses.
         */
        fun createIntent(context: Context, position: Int, category: String): Intent =
            Intent(context, DetailsActivity::class.java)
                .putExtra(EXTRA_POSITION, position)
                .putExtra("EXTRA_CATEGORY", category)
    }
}
