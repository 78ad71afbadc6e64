/*
 * Robolectric tests for MainActivity's Home tab and its Favourites tab (tab index 2), run against
 * the stub API server. Helpers find each tab's fragment binding, pull to refresh through the
 * private listener, force a layout so a card's view holder exists, and tap a card to read the
 * position and category that DetailsActivity was started with. toggleOnDetails launches
 * DetailsActivity on the full list and taps the favourite button, so a test can change favourites
 * while a MainActivity scenario stays open and check that the Favourites tab follows.
 */
package net.dalrevio

import android.view.View
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.ui.wallpaper.WallpaperListFragment
import app.ui.wallpapers.HomeFragment
import app.ui.wallpapers.WallpaperAdapter
import com.zipoapps.premiumhelper.PremiumHelper
import databinding.ContentBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.dalrevio.data.model.DataResult
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.ui.details.DetailsActivity
import net.dalrevio.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.WallpaperApiServer

@RunWith(RobolectricTestRunner::class)
class HomeAndFavouritesTest {
    private lateinit var server: WallpaperApiServer
    /**
     * Looked up on each access rather than cached in a field.
     */
    private val repo get() = ApplicationProvider.getApplicationContext<WallpaperApplication>().component.repository()

    @Before
    fun setUp() {
        server = startStubServer()
    }

    @After
    fun tearDown() {
        server.stop()
        // Set back to false after each test, so a value changed in one test does not carry into
        // the next.
        PremiumHelper.getInstance().n.h = false
    }

    private fun main(body: (MainActivity) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { it.onActivity(body) }
    }

    /**
     * single() fails unless exactly one HomeFragment is attached.
     */
    private fun MainActivity.home() = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().binding

    /**
     * Selects tab 2 and waits until the list fragment's view exists, because its binding is only
     * usable then.
     */
    private fun MainActivity.favs(): ContentBinding {
        binding.tabLayout.getTabAt(2)!!.select()
        waitUntil { supportFragmentManager.fragments.any { it is WallpaperListFragment && it.view != null } }
        return supportFragmentManager.fragments.filterIsInstance<WallpaperListFragment>().single().binding
    }

    /**
     * Ids from the list submitted to the adapter, independent of which cards are bound.
     */
    private fun ContentBinding.ids() = (recyclerView.adapter as WallpaperAdapter).currentList.map { it.id }

    private val View.shown get() = visibility == View.VISIBLE

    private fun SwipeRefreshLayout.pull() {
        // Sets the spinner first, as a user's pull would, so tests can check the screen stops it;
        // the listener is private and reached by reflection.
        isRefreshing = true
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun ContentBinding.card(pos: Int): View = recyclerView.run {
        // Each check measures and lays out the grid at its current size, so holders get bound
        // without waiting for a layout pass.
        waitUntil {
            measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
            findViewHolderForAdapterPosition(pos) != null
        }
        findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Returns the started intent's position and category; a missing position reads as -1.
     */
    private fun MainActivity.tap(grid: ContentBinding, pos: Int): Pair<Int, String?> {
        grid.card(pos).performClick()
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        return intent.getIntExtra("EXTRA_POSITION", -1) to intent.getStringExtra("EXTRA_CATEGORY")
    }

    private fun toggleOnDetails(pos: Int) {
        // Category "" is the full list, so pos 3 toggles wallpaper 4.
        val intent = DetailsActivity.createIntent(ApplicationProvider.getApplicationContext(), pos, "")
        ActivityScenario.launch<DetailsActivity>(intent).use {
            it.onActivity { d ->
                waitUntil { d.findViewById<ViewPager>(R.id.view_pager).adapter != null }
                d.findViewById<View>(R.id.favourite_button).performClick()
            }
        }
    }

    /** Home shows the loading view until the first result, then all wallpapers in a 3-column grid; a card opens details with "". */
    @Test
    fun homeShowsAllWallpapersAndOpensDetails() {
        // The launch and first checks run while holding the monitor of server.requests; server
        // code that synchronizes on that list waits until they finish, so the state before any
        // result can be seen.
        val scenario = synchronized(server.requests) {
            ActivityScenario.launch(MainActivity::class.java).onActivity { a ->
                assertTrue("loading view before the first result", a.home().loadingView.shown)
                assertEquals(0, a.home().recyclerView.adapter!!.itemCount)
            }
        }
        // The same scenario is reused and closed by use after the loaded checks.
        scenario.use { it.onActivity { a ->
            val home = a.home()
            waitUntil { home.recyclerView.adapter!!.itemCount == 9 }
            assertEquals((1..9).map { "$it" }, home.ids())
            assertEquals(3, (home.recyclerView.layoutManager as GridLayoutManager).spanCount)
            assertTrue("loading hidden, grid shown", !home.loadingView.shown && home.recyclerView.shown && !home.errorLayout.root.shown)
            // Home opens details on the full list: card 4 gives position 4 and category "".
            assertEquals(4 to "", a.tap(home, 4))
        } }
    }

    /** Pull to refresh reloads Home: a failure on reload swaps the grid for the error layout and stops the spinner. */
    @Test
    fun homePullToRefreshReloads() = main { a ->
        val home = a.home()
        waitUntil { home.recyclerView.adapter!!.itemCount == 9 }
        // Fails only the reload; the first load has already filled the grid.
        server.failing = true
        home.swipeRefresh.pull()
        waitUntil { home.errorLayout.root.shown }
        assertTrue("grid hidden, spinner stopped", !home.recyclerView.shown && !home.swipeRefresh.isRefreshing)
    }

    /** A failing first load shows Home's error layout instead of the grid; its retry button loads the grid. */
    @Test
    fun homeErrorRetryLoads() {
        // Set before launch, so Home's first load fails.
        server.failing = true
        main { a ->
            val home = a.home()
            waitUntil { home.errorLayout.root.shown }
            assertTrue("grid and loading hidden on error", !home.recyclerView.shown && !home.loadingView.shown)
            server.failing = false
            home.errorLayout.retryButton.performClick()
            waitUntil { home.recyclerView.shown }
            assertEquals(9, home.recyclerView.adapter!!.itemCount)
            assertTrue("error hidden after retry", !home.errorLayout.root.shown)
        }
    }

    /** Favourites shows only stored favourites, in the order of the "Favorite" details list, and a card opens that list at its position. */
    @Test
    fun favouritesShowStoredAndOpenDetails() {
        // Stored as 7 then 2 and listed as 2, 7, the same order as the repository's favourites
        // list that details uses.
        listOf("7", "2").forEach { repo.favoritesSource.put(it, WallpaperDbDto(it, "u$it")) }
        main { a ->
            val favs = a.favs()
            waitUntil { favs.ids().isNotEmpty() }
            // The first emission is cast to Success; any other result throws here.
            val expected = runBlocking { (repo.favorites.first() as DataResult.Success).data }
            assertEquals(listOf("2", "7"), favs.ids())
            assertEquals(expected, (favs.recyclerView.adapter as WallpaperAdapter).currentList)
            assertTrue("no empty view", !favs.emptyLayout.root.shown)
            // Card 1 (wallpaper 7) opens the Favorite list at position 1.
            assertEquals(1 to "Favorite", a.tap(favs, 1))
        }
    }

    /** With no favourites the empty view shows and its button selects the Home tab. */
    @Test
    fun emptyFavouritesLeadHome() = main { a ->
        val favs = a.favs()
        waitUntil { favs.emptyLayout.root.shown }
        assertEquals(0, favs.recyclerView.adapter!!.itemCount)
        // The empty view's button; tapping it moves the main pager to Home.
        favs.favorite.root.performClick()
        waitUntil { a.binding.pager.currentItem == 0 }
        assertEquals(0, a.binding.tabLayout.selectedTabPosition)
    }

    /** A failing load shows the Favourites error layout (no empty view); retry loads the favourites. */
    @Test
    fun favouritesErrorRetryLoads() {
        // A stored favourite with the server failing: the tab shows the error layout, not the list
        // or the empty view.
        repo.favoritesSource.put("5", WallpaperDbDto("5", "u5"))
        server.failing = true
        main { a ->
            val favs = a.favs()
            waitUntil { favs.errorLayout.root.shown }
            assertTrue("grid, empty and loading hidden", !favs.recyclerView.shown && !favs.emptyLayout.root.shown && !favs.loadingView.shown)
            server.failing = false
            favs.errorLayout.retryButton.performClick()
            waitUntil { favs.ids() == listOf("5") }
            assertTrue("grid back, error hidden", favs.recyclerView.shown && !favs.errorLayout.root.shown)
        }
    }

    /** A favourite toggled on the details screen shows on the Favourites tab without a restart. */
    @Test
    fun favouriteAddedWhileRunningShows() {
        // The tab first settles on the empty view, so a later list of 4 shows that the change
        // arrived while the activity ran.
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            s.onActivity { a -> a.favs().let { f -> waitUntil { f.emptyLayout.root.shown } } }
            // Position 3 of the full list is wallpaper 4.
            toggleOnDetails(3)
            s.onActivity { a ->
                val favs = a.favs()
                waitUntil { favs.ids() == listOf("4") }
                assertTrue("empty view hidden", !favs.emptyLayout.root.shown)
            }
        }
    }

    /** After the favourites list changes, each card still opens details at its current position. */
    @Test
    fun cardsOpenCurrentPositionAfterListChange() {
        // Only 7 is stored; card(0) binds its card at position 0 before the list changes.
        repo.favoritesSource.put("7", WallpaperDbDto("7", "u7"))
        ActivityScenario.launch(MainActivity::class.java).use { s ->
            s.onActivity { a -> a.favs().card(0) }
            toggleOnDetails(3)
            s.onActivity { a ->
                val favs = a.favs()
                // Adding 4 puts it first, which moves 7 from position 0 to position 1.
                waitUntil { favs.ids() == listOf("4", "7") }
                // The card bound while 7 was at position 0 must report 1 now, its current
                // position.
                assertEquals("second card (wallpaper 7) opens position 1", 1 to "Favorite", a.tap(favs, 1))
            }
        }
    }
}
