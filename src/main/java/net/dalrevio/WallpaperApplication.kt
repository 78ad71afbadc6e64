/*
 * Builds the app-wide WallpaperComponent once, in onCreate, which runs before the view model
 * factories read it.
 */
package net.dalrevio

import android.app.Application
import app.context.ContextHolder
import app.di.AppModule
import app.wallpaper.WallpaperComponent

class WallpaperApplication : Application() {
    /**
     * lateinit, so reading it before onCreate throws.
     */
    lateinit var component: WallpaperComponent

    override fun onCreate() {
        super.onCreate()
        component = WallpaperComponent(AppModule(), ContextHolder(this))
    }
}
