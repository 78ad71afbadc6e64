package net.dalrevio

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of the test suite): serves the stub API, starts the
 * manifest's launcher activity under Robolectric and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = startStubServer()
        val context = ApplicationProvider.getApplicationContext<WallpaperApplication>()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            scenario.onActivity { activity ->
                val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
                val error = activity.findViewById<View>(R.id.error_layout)
                waitUntil { (grid.adapter?.itemCount ?: 0) > 0 || error.visibility == View.VISIBLE }
                val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
                println("Screen: ${activity.javaClass.simpleName}")
                println("Tabs: " + (0 until tabs.tabCount).joinToString(" | ") { tabs.getTabAt(it)!!.text!! })
                if (error.visibility == View.VISIBLE) {
                    println("Home error: " + activity.getString(R.string.error_loading))
                } else {
                    println("Home grid: ${grid.adapter!!.itemCount} wallpapers")
                }
            }
        }
        server.stop()
    }
}
