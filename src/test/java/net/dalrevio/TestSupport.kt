package net.dalrevio

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.WallpaperApiServer

/** Runs the main looper until condition holds, for at most ten seconds. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        // Sleeping in real time lets background threads progress; the next idle() runs what they
        // post to the main looper.
        Thread.sleep(20)
    }
}

/** Starts the stub API server and points the app's "wallpaper.api" setting at it. */
fun startStubServer(): WallpaperApiServer = WallpaperApiServer().also { System.setProperty("wallpaper.api", it.start()) }
