/*
 * Builds the API client, the favourite and recent stores, and the repository that joins them. Each
 * call creates a new instance, so any sharing depends on how callers keep the results.
 */
package app.di

import android.app.Application
import app.storage.FavoriteStore
import app.storage.RecentStore
import app.ui.WallpaperRepository
import net.dalrevio.data.network.WallpaperApi

class AppModule {
    /**
     * The default AppSettings decide which host the client reaches.
     */
    fun provideWallpaperApi() = WallpaperApi()

    fun provideFavoriteStore(application: Application) = FavoriteStore(application)

    fun provideRecentStore(application: Application) = RecentStore(application)

    fun provideWallpaperRepository(api: WallpaperApi, favorites: FavoriteStore, recent: RecentStore) =
        WallpaperRepository(api, favorites, recent)
}
