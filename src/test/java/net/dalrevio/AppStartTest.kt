package net.dalrevio

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import net.dalrevio.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Also the README's start command: serves the stub API, starts the manifest's launcher activity
 * through the Application class and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /** The app starts on the main screen with its three tabs and fills the Home grid from the API. */
    @Test
    fun start() {
        // Started before launch so the first Home fetch reaches the stub API.
        val server = startStubServer()
        val context = ApplicationProvider.getApplicationContext<WallpaperApplication>()
        // The activity comes from the manifest's launcher entry rather than a named class, so the
        // MainActivity assertion checks the manifest too.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            scenario.onActivity { activity ->
                val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
                val error = activity.findViewById<View>(R.id.error_layout)
                // Waits for either outcome, so a failing API still prints its error line before
                // the assertions run.
                waitUntil { (grid.adapter?.itemCount ?: 0) > 0 || error.visibility == View.VISIBLE }
                val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
                val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
                println("Screen: ${activity.javaClass.simpleName}")
                println("Tabs: " + titles.joinToString(" | "))
                println(
                    if (error.visibility == View.VISIBLE) "Home error: " + activity.getString(R.string.error_loading)
                    else "Home grid: ${grid.adapter!!.itemCount} wallpapers"
                )
                assertEquals(MainActivity::class.java, activity.javaClass)
                assertEquals(listOf(R.string.tab_home, R.string.tab_category, R.string.tab_all_wallpapers).map(activity::getString), titles)
                // Nine is the full stub list; other tests expect ids 1 to 9.
                assertEquals(9, grid.adapter!!.itemCount)
            }
        }
        server.stop()
    }
}
