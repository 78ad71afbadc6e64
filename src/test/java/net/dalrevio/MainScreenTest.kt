/*
 * Drives MainActivity and DetailsActivity under Robolectric and checks them through two channels:
 * intents, toasts and view state, and the messages every PremiumHelper call logs under the
 * "PremiumHelper" tag. Each test clears ShadowLog right before the action it checks, so traces()
 * holds only what that action caused. PremiumHelper is one shared instance, so the purchase and
 * rate settings a test changes persist into later tests until tearDown restores them. setUp gives
 * each test its own local API server before any activity is launched.
 */
package net.dalrevio

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.zipoapps.premiumhelper.PremiumHelper
import com.zipoapps.premiumhelper.ui.rate.f_2
import kotlinx.coroutines.runBlocking
import net.dalrevio.data.model.Category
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.WallpaperApiServer
import ui.categories.CategoriesFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: WallpaperApiServer
    /**
     * This getter is re-read on each use but always returns the same singleton, which is why its
     * state must be reset after every test.
     */
    private val helper get() = PremiumHelper.getInstance()

    /**
     * startStubServer also sets the "wallpaper.api" system property to the new server's URL, so it
     * must run before any activity launches.
     */
    @Before fun setUp() { server = startStubServer(); ShadowLog.clear() }

    @After fun tearDown() {
        server.stop()
        helper.preferences.setActivePurchase(false)
        // Restores the values Configuration starts with (rate dialog enabled, mode
        // VALIDATE_INTENT), so a backRateOrFinish case cannot leak into the next test.
        helper.o.a.values[X5.b_2.C] = true
        helper.o.a.values[X5.b_2.w] = f_2.b_2.VALIDATE_INTENT
        // StoredValues has no removal, so the rate intent is overwritten rather than deleted.
        helper.o.b.put("rate_intent", "")
    }

    private fun traces() = ShadowLog.getLogsForTag("PremiumHelper").map { it.msg }
    /**
     * Runs only tasks already due on the main looper and does not advance the clock, so delayed
     * work such as the happy moment stays pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Advances the clock 40 times by 20 ms, 800 ms in all, and calls computeScroll after each step
     * so the drawer's slide keeps moving until it is fully open or closed.
     */
    private fun settle(d: DrawerLayout) = repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); d.computeScroll() }

    /**
     * Runs block on the main thread with the launched activity; use closes the scenario
     * afterwards, even when an assertion fails.
     */
    private fun main(block: (ActivityScenario<MainActivity>, MainActivity) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { s -> s.onActivity { block(s, it) } }
    }

    /** Each drawer item does its job; the premium, personalised-ads and remove-ads items close the drawer. */
    @Test fun drawerItems() = main { _, a ->
        val drawer = a.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The shadow application records each started activity intent, and nextStartedActivity
        // takes them off in order.
        val app = shadowOf(a.application)
        // Opens the drawer and lets it settle first, so closes = false proves the click left it
        // open rather than that it never opened.
        fun tap(id: Int, closes: Boolean, trace: String? = null) {
            drawer.openDrawer(GravityCompat.START); settle(drawer)
            ShadowLog.clear()
            a.findViewById<View>(id).performClick(); settle(drawer)
            // The resource entry name in the message tells which drawer item failed.
            assertEquals("drawer open after ${a.resources.getResourceEntryName(id)}", !closes, drawer.isDrawerOpen(GravityCompat.START))
            if (trace != null) assertTrue("$trace in ${traces()}", trace in traces())
        }
        tap(R.id.premium_button, true, "i_2.e: ${a.getString(R.string.premium_title)} / ${a.getString(R.string.premium_message)}")
        tap(R.id.menu_personalized_ads, true, "showInterstitialAd: MainActivity")
        tap(R.id.btn_remove_ads, true, "showPremiumOffering: Drawer")
        tap(R.id.share_item, false)
        // The share item starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        val chooser = app.nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=${a.packageName}"))
        tap(R.id.feedback_item, false)
        app.nextStartedActivity.let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:" + a.getString(R.string.feedback_email), it.dataString) }
        for ((id, url) in listOf(R.id.privacy_item to R.string.privacy_policy_url, R.id.terms_item to R.string.terms_url)) {
            tap(id, false)
            app.nextStartedActivity.let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals(a.getString(url), it.dataString) }
        }
        // The version text only shows a toast; no started activity is checked here.
        tap(R.id.version_text, false)
        assertEquals("${a.getString(R.string.app_version)} ${BuildConfig.VERSION_NAME}", ShadowToast.getTextOfLatestToast())
    }

    /** onResume and the options menu follow the premium state; "remove ads" opens the offering from "Main". */
    @Test fun premiumStateOnResume() = main { s, a ->
        val premium = a.findViewById<TextView>(R.id.premium_button)
        val ads = a.findViewById<View>(R.id.menu_personalized_ads)
        val remove = a.findViewById<View>(R.id.btn_remove_ads)
        val menu = a.findViewById<Toolbar>(R.id.toolbar).menu
        // Lets onResume's posted work finish before the unpaid state is read.
        idle()
        assertEquals(a.getString(R.string.premium_go), premium.text)
        assertEquals(View.VISIBLE, ads.visibility)
        assertEquals(View.VISIBLE, remove.visibility)
        assertTrue("remove_ads shown unpaid", menu.findItem(R.id.remove_ads).isVisible)
        // performIdentifierAction runs the item's handler as if tapped and returns true only when
        // the item was handled.
        assertTrue(menu.performIdentifierAction(R.id.remove_ads, 0))
        assertTrue(traces().toString(), "showPremiumOffering: Main" in traces())
        helper.preferences.setActivePurchase(true)
        // Pausing and then resuming reruns onResume, which must now pick up the paid flag set just
        // above.
        s.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED); idle()
        assertEquals(a.getString(R.string.premium_manage), premium.text)
        assertEquals(View.GONE, ads.visibility)
        assertEquals(View.GONE, remove.visibility)
        assertFalse("remove_ads hidden paid", menu.findItem(R.id.remove_ads).isVisible)
    }

    /** Selecting a tab asks for an interstitial only for an unpaid user. */
    @Test fun tabInterstitial() = main { _, a ->
        val tabs = a.findViewById<TabLayout>(R.id.tab_layout)
        ShadowLog.clear()
        // Tab 1 is a change from the tab shown at launch, so it counts as a new selection.
        tabs.getTabAt(1)!!.select(); idle()
        assertTrue(traces().toString(), "showInterstitialAd: MainActivity" in traces())
        helper.preferences.setActivePurchase(true)
        ShadowLog.clear()
        // A different tab again, since selecting the already-selected tab 1 would not count as a
        // new selection.
        tabs.getTabAt(2)!!.select(); idle()
        assertFalse(traces().toString(), "showInterstitialAd: MainActivity" in traces())
    }

    /** Back closes an open category first, without leaving or rating. */
    @Test fun backClosesCategory() = main { _, a ->
        a.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        lateinit var cats: CategoriesFragment
        // The fragment is attached asynchronously; waitUntil idles the main looper for up to ten
        // seconds, and the also block captures the instance in cats once it appears.
        waitUntil { a.supportFragmentManager.fragments.filterIsInstance<CategoriesFragment>().firstOrNull()?.also { cats = it } != null }
        // Calls the callback with a category, as a tap would; the next line checks that this added
        // the "details" fragment.
        app.ui.UiCallback(cats, 2)(Category("Cute", "Cute", "")); idle()
        assertTrue(a.supportFragmentManager.findFragmentByTag("details") != null)
        ShadowLog.clear()
        a.onBackPressedDispatcher.onBackPressed(); idle()
        assertEquals(null, a.supportFragmentManager.findFragmentByTag("details"))
        assertEquals(View.GONE, a.findViewById<View>(R.id.fragment_container).visibility)
        assertFalse(a.isFinishing)
        // Back must be fully consumed by closing the category, so no rate dialog trace may appear.
        assertFalse(traces().toString(), "showRateDialog: MainActivity" in traces())
    }

    /** Back with no category: rate dialog when the settings ask for it, else finish. */
    @Test fun backRateOrFinish() {
        // Each row is enabled, mode, stored rate intent and whether the rate dialog is expected.
        // For example, true, VALIDATE_INTENT, "positive" expects the dialog, while the same row
        // with an empty intent expects the activity to finish. The rows are lists of Any, so
        // intent and rate are cast where used.
        for ((enabled, mode, intent, rate) in listOf(
            listOf(true, f_2.b_2.ALL, "", true), listOf(true, f_2.b_2.VALIDATE_INTENT, "positive", true),
            listOf(true, f_2.b_2.VALIDATE_INTENT, "", false), listOf(true, f_2.b_2.NONE, "positive", false),
            listOf(false, f_2.b_2.ALL, "positive", false))) {
            // The settings are written before main launches the activity, so every case starts a
            // fresh MainActivity that reads them.
            helper.o.a.values[X5.b_2.C] = enabled
            helper.o.a.values[X5.b_2.w] = mode
            helper.o.b.put("rate_intent", intent as String)
            main { _, a ->
                ShadowLog.clear()
                a.onBackPressedDispatcher.onBackPressed()
                val case = "$enabled $mode '$intent'"
                assertEquals(case, rate, "showRateDialog: MainActivity" in traces())
                // Back must do exactly one of the two things: show the rate dialog or finish.
                assertEquals(case, !(rate as Boolean), a.isFinishing)
            }
        }
    }

    /** Adding a favourite logs the event and starts the happy moment after 500 ms. */
    @Test fun favouriteStartsHappyMoment() {
        val app = ApplicationProvider.getApplicationContext<WallpaperApplication>()
        // Fills the repository from the local server before the details screen opens.
        runBlocking { app.component.repository().fetchWallpapers() }
        ActivityScenario.launch<DetailsActivity>(DetailsActivity.createIntent(app, 0, "")).use { s ->
            s.onActivity { a ->
                val fav = a.findViewById<View>(R.id.favourite_button)
                // The click listener is only set once loading is done, so an earlier click would
                // do nothing.
                waitUntil { fav.hasOnClickListeners() }
                ShadowLog.clear()
                // idle runs only the tasks that are already due, so the delayed happy moment must
                // not have fired by the next check.
                fav.performClick(); idle()
                assertTrue(traces().toString(), "logEvent: favourite" in traces())
                assertFalse("not before the delay", "onHappyMoment: DetailsActivity" in traces())
                // Moving the clock forward 500 ms lets the happy-moment job's delay end, so its
                // trace is logged.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                assertTrue(traces().toString(), "onHappyMoment: DetailsActivity" in traces())
            }
        }
    }
}
