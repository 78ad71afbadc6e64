/*
 * Robolectric tests for the Categories tab of MainActivity, run against a stub API server that is
 * started before each test and stopped after it. categories() selects the tab, waits for the
 * category grid to fill and passes the activity and fragment to the test body. open() taps a
 * category by title and waits for the "details" fragment, and ids() reads that fragment's list.
 * Tests switch server.failing to make fetches fail, count server.requests to prove a new fetch,
 * and write into the repository's recent store with recent().
 */
package net.dalrevio

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.ui.wallpapers.HomeFragment
import androidx.appcompat.widget.Toolbar
import categorydetails.DetailsFragment
import com.google.android.material.tabs.TabLayout
import net.dalrevio.data.model.DataResult
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.ui.details.DetailsActivity
import net.dalrevio.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.WallpaperApiServer
import ui.categories.CategoriesFragment
import ui.categories.CategoryAdapter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    /**
     * Set anew in setUp for every test and stopped in tearDown, so no test sees another's failing
     * flag or request count.
     */
    private lateinit var server: WallpaperApiServer

    @Before
    fun setUp() {
        server = startStubServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The same repository the app uses, so writes here (the recent store) and reads (the
     * categories state) act on what the screens show.
     */
    private fun repository() = ApplicationProvider.getApplicationContext<WallpaperApplication>().component.repository()

    /**
     * Stores one entry per id with URL "u" plus the id, in argument order; for example recent("2",
     * "5") puts 2 and then 5.
     */
    private fun recent(vararg ids: String) =
        repository().recentSource.let { s ->
            ids.forEach { s.put(it, WallpaperDbDto(it, "u$it")) }
        }

    /**
     * Tab index 1 is the Categories tab. The scenario is closed when block returns, so block must
     * finish all its checks inside onActivity.
     */
    private fun categories(block: (MainActivity, CategoriesFragment) -> Unit): Unit =
        ActivityScenario.launch(MainActivity::class.java).use { sc ->
            sc.onActivity { a ->
                a.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
                var f: CategoriesFragment? = null
                // The check block assigns f as well as testing it, so f holds the fragment found
                // on the last check; the fragment may appear only after the tab switch.
                waitUntil {
                    f = a.supportFragmentManager.fragments.filterIsInstance<CategoriesFragment>().firstOrNull()
                    (f?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0
                }
                // f cannot be null here, because the wait only ended once f's grid adapter had
                // items.
                block(a, f!!)
            }
            // Makes the use block return Unit, so the declared return type holds.
            Unit
        }

    /**
     * Reads the list submitted to the adapter rather than bound views, so titles are known before
     * any layout pass.
     */
    private fun titles(f: CategoriesFragment) = (f.binding.recyclerView.adapter as CategoryAdapter).currentList.map { it.title }

    /**
     * Polls until a view holder is bound at adapter position i. An index outside the list, such as
     * -1, never gets a holder.
     */
    private fun holder(rv: RecyclerView, i: Int): View {
        var h: RecyclerView.ViewHolder? = null
        waitUntil { h = rv.findViewHolderForAdapterPosition(i); h != null }
        return h!!.itemView
    }

    /**
     * Sets the spinner the way a user's pull would, then calls the private refresh listener
     * through reflection. The spinner is set first so that tests can check the screen stops it
     * again.
     */
    private fun pull(s: SwipeRefreshLayout) {
        s.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(s) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun open(a: MainActivity, f: CategoriesFragment, name: String): DetailsFragment {
        // indexOf gives -1 for a title that is not listed, and holder then never finds a position.
        holder(f.binding.recyclerView, titles(f).indexOf(name)).performClick()
        var d: DetailsFragment? = null
        // The category's wallpapers open as a fragment tagged "details"; it is only usable once
        // its view exists.
        waitUntil { d = a.supportFragmentManager.findFragmentByTag("details") as DetailsFragment?; d?.view != null }
        return d!!
    }

    private fun ids(d: DetailsFragment): List<String> {
        // Waits for at least one item, so an empty list is never returned from a load that is
        // still running.
        waitUntil { d.adapter.itemCount > 0 }
        return d.adapter.currentList.map { it.id }
    }

    /**
     * The toolbar's navigation button is its first ImageButton child; it acts as the drawer toggle
     * or the back arrow, depending on the screen.
     */
    private fun navButton(a: MainActivity) = a.findViewById<Toolbar>(R.id.toolbar).let { t ->
        (0 until t.childCount).map(t::getChildAt).filterIsInstance<ImageButton>().first()
    }

    /** Categories tab: the API's categories in a two-column grid with title and thumbnail, no Recent without history. */
    @Test
    fun categoriesTabShowsGrid() = categories { _, f ->
        assertEquals("two columns", 2, (f.binding.recyclerView.layoutManager as GridLayoutManager).spanCount)
        // The API's categories in server order; there is no "Recent" entry because the recent
        // store is empty.
        assertEquals(listOf("Trending", "New", "Cute", "Pastel", "Sky"), titles(f))
        // Position 4 is the fifth and last category, Sky. Its thumbnail loads asynchronously, so
        // the check waits for a drawable.
        val item = holder(f.binding.recyclerView, 4)
        assertEquals("Sky", item.findViewById<TextView>(R.id.title).text.toString())
        waitUntil { item.findViewById<ImageView>(R.id.thumbnail).drawable != null }
        assertEquals("progress hidden", View.GONE, f.binding.progress.visibility)
    }

    /** Recent rule: "Recent" is listed only when the recent store is non-empty at the time a refresh fetches. */
    @Test
    fun refreshListsRecentOnceHistoryExists() = categories { _, f ->
        recent("3")
        // Runs pending main-thread work, which shows that writing the store alone does not add
        // "Recent"; only a fetch does.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse("no Recent before a fetch", "Recent" in titles(f))
        // Request count before the pull. A larger count afterwards proves the refresh went to the
        // server.
        val before = server.requests.size
        pull(f.binding.swipeRefresh)
        waitUntil { "Recent" in titles(f) }
        assertTrue("refresh fetched again", server.requests.size > before)
        // "Recent" comes first, ahead of the API's five categories.
        assertEquals(listOf("Recent", "Trending", "New", "Cute", "Pastel", "Sky"), titles(f))
        assertFalse("spinner stopped", f.binding.swipeRefresh.isRefreshing)
    }

    /** A failed fetch shows the error view; retry fetches again and brings the grid back. */
    @Test
    fun errorThenRetry() = categories { _, f ->
        server.failing = true
        // With the server failing, the pull's fetch errors out; the error view replaces both the
        // grid and the progress view.
        pull(f.binding.swipeRefresh)
        val error = f.requireView().findViewById<View>(R.id.error)
        waitUntil { error.visibility == View.VISIBLE }
        assertEquals("grid hidden on error", View.GONE, f.binding.recyclerView.visibility)
        assertEquals("progress hidden on error", View.GONE, f.binding.progress.visibility)
        server.failing = false
        // Retry lives in the fragment's error view. Five titles again means the grid was rebuilt
        // from a successful fetch.
        f.requireView().findViewById<View>(R.id.retry_button).performClick()
        waitUntil { titles(f).size == 5 }
        assertEquals("error hidden after retry", View.GONE, error.visibility)
        assertEquals(View.VISIBLE, f.binding.recyclerView.visibility)
    }

    /** Tapping a category opens its wallpapers in MainActivity; tapping one opens DetailsActivity there. */
    @Test
    fun tappingCategoryOpensItsWallpapers() = categories { a, f ->
        val d = open(a, f, "Sky")
        // The category opens inside MainActivity's fragment_container, not in a new activity.
        assertEquals("in fragment_container", R.id.fragment_container, d.id)
        assertEquals("container visible", View.VISIBLE, a.findViewById<View>(R.id.fragment_container).visibility)
        assertEquals("title", "Sky", a.customTitle.text.toString())
        // While a category is open, the navigation icon is no longer the drawer arrow.
        assertFalse("back arrow replaces drawer toggle", a.findViewById<Toolbar>(R.id.toolbar).navigationIcon is DrawerArrowDrawable)
        // The stub serves wallpapers 7, 8 and 9 for Sky.
        assertEquals("Sky wallpapers", listOf("7", "8", "9"), ids(d))
        // Tapping the second card starts DetailsActivity with position 1 (its index in the Sky
        // list, wallpaper 8) and category Sky.
        holder(d.binding.recyclerView, 1).findViewById<View>(R.id.card).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)
        assertEquals("position", 1, started.getIntExtra("EXTRA_POSITION", -1))
        assertEquals("category", "Sky", started.getStringExtra("EXTRA_CATEGORY"))
    }

    /** Trending/New/Recent read the repository's lists of those names, other names filter by category. */
    @Test
    fun categoryNameSelectsList() {
        // Seeded before launch, so the first fetch already sees history and lists "Recent" without
        // a refresh.
        recent("2", "5")
        categories { a, f ->
            val lists = listOf("Recent", "Trending", "New", "Sky").associateWith { name ->
                ids(open(a, f, name)).also { a.closeDetails() }
            }
            // Wallpaper 5 was stored after 2, so it comes first.
            assertEquals("Recent, newest first", listOf("5", "2"), lists["Recent"])
            // Trending and New are sorted before comparing: only their contents (all nine) are
            // checked, not their order.
            assertEquals("Trending", (1..9).map { "$it" }, lists["Trending"]!!.sorted())
            assertEquals("New", (1..9).map { "$it" }, lists["New"]!!.sorted())
            assertEquals("Sky", listOf("7", "8", "9"), lists["Sky"])
        }
    }

    /** Pull to refresh reloads a category; a failed load shows network_error, and the spinner stops. */
    @Test
    fun categoryRefreshAndNetworkError() = categories { a, f ->
        val d = open(a, f, "Sky")
        // Waits for the first load to finish before the server starts failing.
        ids(d)
        server.failing = true
        pull(d.binding.swipeRefresh)
        waitUntil { d.binding.networkError.visibility == View.VISIBLE }
        assertFalse("spinner stopped on error", d.binding.swipeRefresh.isRefreshing)
        server.failing = false
        val before = server.requests.size
        pull(d.binding.swipeRefresh)
        // Besides the error view hiding, the wait needs at least two new requests, so the reload
        // really reached the server.
        waitUntil { d.binding.networkError.visibility == View.GONE && server.requests.size >= before + 2 }
        // The spinner may stop after the list shows, so it gets its own wait.
        waitUntil { !d.binding.swipeRefresh.isRefreshing }
        assertEquals(listOf("7", "8", "9"), ids(d))
    }

    /** Toolbar arrow, back key and switching tabs each close the category and bring the drawer toggle back; a refresh after a tab round trip does not. */
    @Test
    fun closingRestoresMainScreen() = categories { a, f ->
        val tabs = a.findViewById<TabLayout>(R.id.tab_layout)
        // Advances the main looper clock by one second, which runs posts delayed up to that long.
        val second = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // A Home-then-Categories round trip before opening, the case where a later refresh must
        // not close the category.
        listOf(0, 1).forEach { tabs.getTabAt(it)!!.select(); second() }
        val d = open(a, f, "Cute")
        second()
        pull(d.binding.swipeRefresh)
        // Waits until the repository's categories state is Success again after the pull.
        waitUntil { repository().categories.value is DataResult.Success }
        second()
        assertTrue("still open", d.isAdded && a.customTitle.text.toString() == "Cute")
        val home = a.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        assertEquals("no error on Home", View.GONE, home.binding.errorLayout.root.visibility)
        // Closes this category first, so each loop pass below starts from the grid.
        navButton(a).performClick()
        val closers = mapOf<String, () -> Unit>(
            "arrow" to { navButton(a).performClick() },
            "back" to { a.onBackPressedDispatcher.onBackPressed() },
            "tab" to { tabs.getTabAt(0)!!.select() },
        )
        // For each way of closing: reselect Categories, open Cute, close, wait for the "details"
        // fragment to go, then check that the container is hidden, the title is empty, the drawer
        // arrow is back and the activity keeps running.
        for ((how, close) in closers) {
            tabs.getTabAt(1)!!.select()
            open(a, f, "Cute")
            close()
            waitUntil { a.supportFragmentManager.findFragmentByTag("details") == null }
            assertEquals(how, View.GONE, a.findViewById<View>(R.id.fragment_container).visibility)
            assertEquals(how, "", a.customTitle.text.toString())
            assertTrue(how, a.findViewById<Toolbar>(R.id.toolbar).navigationIcon is DrawerArrowDrawable)
            assertFalse(how, a.isFinishing)
        }
    }
}
