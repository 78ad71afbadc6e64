/*
 * Opens ActivitySetWallpaper on a PNG served by the local API server and checks the crop view, the
 * toasts and what reaches WallpaperManager. RecordingWallpaperManager replaces
 * WallpaperManager.setBitmap: instead of applying the bitmap, it stores it in companion fields for
 * each flagged screen, and it can be told to throw. open launches the activity and waits until the
 * crop view is ready before handing it to a test, and setVia builds on open to drive the
 * set-wallpaper dialog to completion. tearDown resets the recorded state so that no test sees
 * another's results.
 */
package net.dalrevio

import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.canhub.cropper.CropImageView
import net.dalrevio.ui.setWallpaper.ActivitySetWallpaper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SetWallpaperTest.RecordingWallpaperManager::class])
class SetWallpaperTest {
    /**
     * JUnit creates a new instance for each test, so each test starts its own server here, before
     * the activity reads the "wallpaper.api" property.
     */
    private val server = startStubServer()
    private val ctx = ApplicationProvider.getApplicationContext<WallpaperApplication>()

    @After
    fun tearDown() {
        server.stop()
        // The companion fields are shared across tests, so they are cleared after every test.
        RecordingWallpaperManager.run { home = null; lock = null; refuse = false }
    }

    private fun open(test: (ActivitySetWallpaper, CropImageView) -> Unit) {
        val url = System.getProperty("wallpaper.api") + "images/pink.png"
        ActivityScenario.launch<ActivitySetWallpaper>(ActivitySetWallpaper.createIntent(ctx, url)).use { s ->
            s.onActivity { a ->
                val crop = a.findViewById<CropImageView>(R.id.crop_image_view)
                // The test treats a fixed aspect ratio as the sign that the activity has finished
                // setting up the crop view; waitUntil fails after ten seconds otherwise.
                waitUntil { crop.isFixAspectRatio }
                test(a, crop)
            }
        }
    }

    /**
     * Each call launches a fresh activity, so a loop over options repeats the whole flow each
     * time.
     */
    private fun setVia(option: Int) = open { a, _ ->
        a.findViewById<View>(R.id.set).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<View>(option).performClick()
        // Clicking an option must dismiss the dialog before the work starts.
        assertFalse("options dialog closed", dialog.isShowing)
        val loading = a.findViewById<View>(R.id.loading_view)
        // This is checked straight after the click, before the looper runs, so the loading view
        // must be shown synchronously.
        assertEquals("loading view shows while setting", View.VISIBLE, loading.visibility)
        // The loading view hiding marks the end of the set, whether it succeeded or failed;
        // callers then read the toast.
        waitUntil { loading.visibility == View.GONE }
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** The given URL is loaded into the crop view, framed at the screen's aspect ratio. */
    @Test
    fun loadsImageAtScreenRatio() = open { a, crop ->
        val m = a.resources.displayMetrics
        // The ratio is the exact pixel size, not a reduced one: a 1080 by 2400 display must give
        // Pair(1080, 2400).
        assertEquals(android.util.Pair(m.widthPixels, m.heightPixels), crop.aspectRatio)
        // A non-null crop shows that the bitmap was actually downloaded and loaded into the view.
        assertNotNull("image cropped from the loaded wallpaper", crop.getCroppedImage())
    }

    /** The flip buttons mirror the image horizontally and vertically. */
    @Test
    fun flips() = open { a, crop ->
        a.findViewById<View>(R.id.flip_horizontal).performClick()
        assertTrue("flipped horizontally", crop.isFlippedHorizontally)
        // The horizontal flip must leave the vertical flag untouched.
        assertFalse(crop.isFlippedVertically)
        a.findViewById<View>(R.id.flip_vertical).performClick()
        assertTrue("flipped vertically", crop.isFlippedVertically)
    }

    /** The aspect button toggles between a free crop and the screen's ratio, telling which. */
    @Test
    fun aspectToggles() = open { a, crop ->
        val aspect = a.findViewById<View>(R.id.aspect)
        aspect.performClick()
        assertFalse("free crop", crop.isFixAspectRatio)
        assertEquals(a.getString(R.string.aspect_free), toast())
        aspect.performClick()
        assertTrue("screen ratio again", crop.isFixAspectRatio)
        // After returning to the fixed ratio, only the width part of the ratio is compared.
        assertEquals(a.resources.displayMetrics.widthPixels, crop.aspectRatio.first)
        assertEquals(a.getString(R.string.alp_16_9), toast())
    }

    /** "Home screen" sets the crop on the home screen only. */
    @Test
    fun setsHomeScreen() {
        setVia(R.id.option_home)
        assertNotNull("home wallpaper", RecordingWallpaperManager.home)
        assertNull("lock untouched", RecordingWallpaperManager.lock)
        assertEquals(ctx.getString(R.string.wallpaper_set), toast())
    }

    /** "Lock screen" sets the crop on the lock screen only. */
    @Test
    fun setsLockScreen() {
        setVia(R.id.option_lock)
        assertNotNull("lock wallpaper", RecordingWallpaperManager.lock)
        assertNull("home untouched", RecordingWallpaperManager.home)
        assertEquals(ctx.getString(R.string.lockscreen_wallpaper_set), toast())
    }

    /** "Both screens" sets the crop on home and lock screens. */
    @Test
    fun setsBothScreens() {
        setVia(R.id.option_both)
        assertNotNull("home wallpaper", RecordingWallpaperManager.home)
        assertNotNull("lock wallpaper", RecordingWallpaperManager.lock)
        assertEquals(ctx.getString(R.string.raw_image_set), toast())
    }

    /** When the system refuses the wallpaper, every option reports an error and hides the loading view. */
    @Test
    fun refusalShowsError() {
        RecordingWallpaperManager.refuse = true
        for (option in listOf(R.id.option_home, R.id.option_lock, R.id.option_both)) {
            // Resetting the toast stops a toast left from the previous option from satisfying this
            // check.
            ShadowToast.reset()
            setVia(option)
            assertEquals(ctx.getString(R.string.error_occurred), toast())
        }
    }

    /** Stands in for Robolectric's ShadowWallpaperManager, which cannot load on this SDK 35 runtime. */
    @Implements(WallpaperManager::class)
    class RecordingWallpaperManager {
        /**
         * Robolectric routes calls to WallpaperManager.setBitmap with this signature to this
         * method.
         */
        @Implementation
        fun setBitmap(bitmap: Bitmap?, crop: Rect?, backup: Boolean, which: Int): Int {
            // Throws before anything is recorded, so home and lock stay null when refusing.
            if (refuse) throw IOException("refused")
            // which is a bit mask: FLAG_SYSTEM or FLAG_LOCK alone selects one screen, and both set
            // together store the same bitmap in home and lock.
            if (which and FLAG_SYSTEM != 0) home = bitmap
            if (which and FLAG_LOCK != 0) lock = bitmap
            return 1
        }

        /**
         * Kept in the companion so the test can read and reset them without getting hold of the
         * shadow instance.
         */
        companion object {
            var home: Bitmap? = null
            var lock: Bitmap? = null
            var refuse = false
        }
    }
}
