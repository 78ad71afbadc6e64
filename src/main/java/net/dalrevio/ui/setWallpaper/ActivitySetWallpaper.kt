/*
 * Loads the bitmap named by EXTRA_URL into a crop view and wires the flip, aspect and set buttons.
 * The set button opens a dialog with three options, and each option gets the dialog, its layout
 * and a WallpaperManager.
 */
package net.dalrevio.ui.setWallpaper

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.ui.wallpaper.ActionClickListener
import app.ui.wallpaper.ClickDispatcher
import app.ui.wallpapers.ScreenClickListener
import app.wallpaper.crop.CropBitmapTarget
import app.wallpaper.crop.WallpaperOption1ClickListener
import app.wallpaper.crop.WallpaperOption2ClickListener
import app.wallpaper.crop.WallpaperOption3ClickListener
import com.bumptech.glide.Glide
import databinding.ActivitySetWallpaperBinding
import mainscreen.BaseActivity
import net.dalrevio.R

/** Crops the wallpaper at the given URL and sets it on the home screen, the lock screen or both. */
class ActivitySetWallpaper : BaseActivity() {
    override fun inflateBinding(): ViewBinding = ActivitySetWallpaperBinding.inflate(layoutInflater)
    override val binding get() = super.binding as ActivitySetWallpaperBinding

    /** The crop frame's ratio is the screen's. */
    val aspectRatioX get() = resources.displayMetrics.widthPixels
    /**
     * Read from the current display metrics on each access. A 1080 by 2400 portrait screen gives
     * 1080:2400, and after rotation the two values swap.
     */
    val aspectRatioY get() = resources.displayMetrics.heightPixels

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Glide loads asynchronously and ties the request to this activity's lifecycle; a missing
        // extra passes null.
        Glide.with(this).asBitmap().load(intent.getStringExtra(EXTRA_URL)).into(CropBitmapTarget(this))
        binding.flipHorizontal.setOnClickListener(ClickDispatcher(this, 2))
        binding.flipVertical.setOnClickListener(ActionClickListener(this, 4))
        binding.aspect.setOnClickListener(ScreenClickListener(this, 3))
        // Each tap builds a new dialog.
        binding.set.setOnClickListener { showOptions() }
    }

    private fun showOptions() {
        // Inflated with no parent because the dialog hosts it. Each option id must exist in this
        // layout, or setOnClickListener throws NullPointerException.
        val options = layoutInflater.inflate(R.layout.dialog_set_wallpaper, null) as LinearLayout
        // The dialog is shown first and then passed to every option listener.
        val dialog = AlertDialog.Builder(this).setView(options).show()
        val wallpaperManager = WallpaperManager.getInstance(this)
        options.findViewById<View>(R.id.option_home)
            .setOnClickListener(WallpaperOption1ClickListener(this, dialog, options, wallpaperManager))
        options.findViewById<View>(R.id.option_lock)
            .setOnClickListener(WallpaperOption2ClickListener(this, dialog, options, wallpaperManager))
        options.findViewById<View>(R.id.option_both)
            .setOnClickListener(WallpaperOption3ClickListener(this, dialog, options, wallpaperManager))
    }

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"

        /**
         * The key is private, so callers build the intent through this method.
         */
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, ActivitySetWallpaper::class.java).putExtra(EXTRA_URL, url)
    }
}
