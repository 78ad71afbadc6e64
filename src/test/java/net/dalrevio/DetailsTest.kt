/*
 * Robolectric tests for DetailsActivity: paging, recent history, favourites, sharing, saving and
 * opening the set-wallpaper screen. open() stores any given favourites, runs the repository's
 * wallpaper fetch to completion, launches the activity at a position in a named list and waits for
 * pages. JUnit creates a new instance for each test, so the field initialisers start a fresh stub
 * server each time, and tearDown stops it. Helpers read recent history and favourites directly
 * from the repository, and read the favourite icon's resource from its drawable.
 */
package net.dalrevio

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.ui.details.DetailsActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * Started when the instance is built, that is once per test method.
     */
    private val server = startStubServer()
    private val ctx = ApplicationProvider.getApplicationContext<WallpaperApplication>()
    private val repo = ctx.component.repository()
    /**
     * Base URL of the stub API; expected wallpaper URLs are this plus a relative path, as in the
     * set-wallpaper test.
     */
    private val base = System.getProperty("wallpaper.api")

    @After
    fun tearDown() = server.stop()

    private fun open(category: String, position: Int, favourites: List<String> = emptyList(), test: (DetailsActivity) -> Unit) {
        // Only the ids matter for favourites, so the URL is left empty.
        favourites.forEach { repo.favoritesSource.put(it, WallpaperDbDto(it, "")) }
        // Runs the fetch to completion before launch, so the pager's list can be built from it.
        runBlocking { repo.fetchWallpapers() }
        // Category "" is the full list, where position n shows wallpaper id n + 1 (position 2 is
        // id 3).
        ActivityScenario.launch<DetailsActivity>(DetailsActivity.createIntent(ctx, position, category)).use { s ->
            s.onActivity { a ->
                waitUntil { (pager(a).adapter?.count ?: 0) > 0 }
                test(a)
            }
        }
    }

    private fun pager(a: Activity) = a.findViewById<ViewPager>(R.id.view_pager)
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }
    /**
     * The first value the recent flow emits, reduced to ids.
     */
    private fun recent() = runBlocking { repo.recent.first() }.map { it.id }
    private fun favourites() = repo.favoritesSource.all().map { it.id }
    private fun loading(a: Activity) = a.findViewById<View>(R.id.loading_view).visibility
    /**
     * The resource the favourite button's drawable was inflated from, compared with the filled and
     * border icons.
     */
    private fun icon(a: Activity) = shadowOf(a.findViewById<ImageView>(R.id.favourite_button).drawable).createdFromResId
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Registers a fake activity that handles ACTION_CREATE_DOCUMENT for image/png. Without it no
     * picker resolves and saving shows cannot_share.
     */
    private fun allowSaving() {
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "docs"; name = "docs.Picker" } }
        shadowOf(ctx.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CREATE_DOCUMENT).setType("image/png"), info)
    }

    /** Viewing a page, the first one included, records it in recent history. */
    @Test
    fun viewingRecordsRecent() = open("", 0) { a ->
        assertEquals("first page viewed", listOf("1"), recent())
        // Moving to position 2 records id 3 ahead of the id 1 recorded for the first page.
        pager(a).currentItem = 2
        assertEquals("newest first", listOf("3", "1"), recent())
    }

    /** Recent history lists the most recently viewed first, without duplicates; browsing the Recent list leaves it as is. */
    @Test
    fun recentIsNewestFirstWithoutDuplicates() {
        // Starting at 2 and then visiting 4, 7 and 4 views ids 3, 5, 8 and 5. History keeps 8, 5,
        // 3: the second visit to 5 is neither added again nor moved forward.
        open("", 2) { a -> listOf(4, 7, 4).forEach { pager(a).currentItem = it } }
        assertEquals("newest first, a revisit not repeated", listOf("8", "5", "3"), recent())
        // The Recent list has one page for each of the three history entries, and paging through
        // it records nothing.
        open("Recent", 1) { a ->
            assertEquals(3, pager(a).adapter!!.count)
            pager(a).currentItem = 2
        }
        assertEquals("Recent list browsing not recorded", listOf("8", "5", "3"), recent())
    }

    /** The favourite button adds and removes the current wallpaper, with a toast and a matching icon. */
    @Test
    fun favouriteToggles() = open("Cute", 1) { a ->
        click(a, R.id.favourite_button)
        // The icon changes asynchronously, so the check waits for the filled red icon. Position 1
        // in Cute is wallpaper 2.
        waitUntil { icon(a) == R.drawable.ic_favorite_red_24dp }
        assertEquals("stored", listOf("2"), favourites())
        assertEquals(a.getString(R.string.wallpaper_added), toast())
        click(a, R.id.favourite_button)
        waitUntil { icon(a) == R.drawable.ic_favorite_border_red_24dp }
        assertEquals(emptyList<String>(), favourites())
        assertEquals(a.getString(R.string.wallpaper_removed), toast())
    }

    /** In the Favorite list, removing one keeps the screen on the next favourite; removing the last one closes it. */
    @Test
    fun removingLastFavouriteCloses() = open("Favorite", 1, listOf("4", "6")) { a ->
        click(a, R.id.favourite_button)
        // Favorite list is 4, 6; position 1 is 6. Removing it leaves one page, showing 4 with the
        // filled icon.
        waitUntil { pager(a).adapter!!.count == 1 }
        assertEquals(listOf("4"), favourites())
        assertFalse("one favourite left", a.isFinishing)
        assertEquals("remaining favourite's icon", R.drawable.ic_favorite_red_24dp, icon(a))
        click(a, R.id.favourite_button)
        // Removing the only remaining favourite finishes the activity.
        waitUntil { a.isFinishing }
        assertEquals(emptyList<String>(), favourites())
    }

    /** Share writes the wallpaper as a PNG in the app's Pictures folder and offers it through a chooser. */
    @Test
    fun shareOffersImage() = open("", 1) { a ->
        click(a, R.id.prev)
        assertEquals("loading while sharing", View.VISIBLE, loading(a))
        val app = shadowOf(ctx)
        var chooser: Intent? = null
        // Each check advances the clock by 1.5 seconds, letting the image work and any delayed
        // start run, until the application shadow records a started activity.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); chooser = app.nextStartedActivity; chooser != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("net.dalrevio.fileprovider", uri.authority)
        assertTrue("app link", send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("play.google.com/store/apps/details?id=net.dalrevio"))
        // The shared content URI's last segment is the file name in the app's external Pictures
        // folder, so the file is decoded from there.
        val file = File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!)
        assertNotNull("PNG written", BitmapFactory.decodeFile(file.path))
        assertEquals("loading hidden", View.GONE, loading(a))
    }

    /** Save asks for a document named after the URL, writes the image to it, then shows the interstitial. */
    @Test
    fun saveWritesDocument() = open("", 0) { a ->
        allowSaving()
        // In this layout the view with id share starts saving; it asks for a document through
        // startActivityForResult.
        click(a, R.id.share)
        assertEquals("loading while saving", View.VISIBLE, loading(a))
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        // The suggested file name comes from the wallpaper URL; for position 0 it is
        // images-pink.png.
        assertEquals("images-pink.png", request.getStringExtra(Intent.EXTRA_TITLE))
        // A temporary file stands as the document the user picked, and its file URI is returned as
        // the result.
        val doc = File.createTempFile("saved", ".png", a.filesDir)
        // Clears earlier logs, so the interstitial check only matches entries written after
        // saving.
        ShadowLog.clear()
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(doc)))
        waitUntil { loading(a) == View.GONE }
        assertNotNull("PNG written", BitmapFactory.decodeFile(doc.path))
        assertNull("no failure toast", toast())
        assertTrue("interstitial after saving", ShadowLog.getLogsForTag("PremiumHelper").any { it.msg == "showInterstitialAd: DetailsActivity" })
    }

    /** Save: no picker app gives a toast; a cancelled pick or a failed write hides the loading view, the failure with a toast that claims no deletion. */
    @Test
    fun saveFailures() = open("", 0) { a ->
        click(a, R.id.share)
        // No picker is registered yet, so the tap gives the cannot_share toast and starts nothing.
        assertEquals(a.getString(R.string.cannot_share), toast())
        assertNull("no picker started", shadowOf(a).nextStartedActivityForResult)
        allowSaving()
        click(a, R.id.share)
        // A cancelled pick with null data must still hide the loading view.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        waitUntil { loading(a) == View.GONE }
        click(a, R.id.share)
        // A content URI of an authority that resolves to no provider, so opening it for writing
        // fails and the save_failed toast shows.
        val bad = Intent().setData(Uri.parse("content://nowhere/doc"))
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, bad)
        waitUntil { loading(a) == View.GONE }
        assertEquals(a.getString(R.string.save_failed), toast())
    }

    /** The set-wallpaper button opens the set-wallpaper screen for the current wallpaper. */
    @Test
    fun setWallpaperOpensCropScreen() = open("", 3) { a ->
        click(a, R.id.fab)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ActivitySetWallpaper::class.java.name, next.component!!.className)
        // Position 3 of the full list has the URL base plus images/mint.png.
        assertEquals(base + "images/mint.png", next.getStringExtra("EXTRA_URL"))
    }
}
