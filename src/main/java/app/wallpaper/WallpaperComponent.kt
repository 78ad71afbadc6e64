/*
 * Builds the wallpaper repository and its inputs from an AppModule and a context holder. Each one
 * is wrapped in a DoubleCheck provider, which creates it on the first get() and returns that same
 * instance afterwards. One ServiceProvider class chooses which module factory to call by its
 * index. The first repository() call also builds the API and both stores.
 */
package app.wallpaper

import app.context.ContextHolder
import app.core.AppConstants
import app.core.AppSettings
import app.di.AppModule
import app.navigation.ComponentBuilder
import app.storage.FavoriteStore
import app.storage.RecentStore
import app.ui.WallpaperRepository
import dagger.internal.DoubleCheck
import javax.inject.Provider
import net.dalrevio.data.network.WallpaperApi

public class WallpaperComponent public constructor(
  private val appModule: AppModule,
  private val context: ContextHolder,
) : ComponentBase() {
  override val settings: AppSettings
    get() {
      // Read only to make sure the constants class is initialised first.
      AppConstants.DEFAULT_VALUE
      return AppSettings.DEFAULT
    }

  private val self: WallpaperComponent = this

  /**
   * This is a getter, so every read builds a fresh ComponentBuilder; unlike the providers below,
   * nothing here is cached.
   */
  override val navigator: ComponentBuilder
    get() = ComponentBuilder(self)

  private val wallpaperApiProvider: Provider<WallpaperApi> = DoubleCheck.provider(ServiceProvider<WallpaperApi>(self, 1))

  private val favoriteStoreProvider: Provider<FavoriteStore> = DoubleCheck.provider(ServiceProvider<FavoriteStore>(self, 2))

  private val recentStoreProvider: Provider<RecentStore> = DoubleCheck.provider(ServiceProvider<RecentStore>(self, 3))

  /**
   * Index 0 is the repository, and its get() reads the other three providers through the owner, so
   * each input is built once and shared.
   */
  private val repositoryProvider: Provider<WallpaperRepository> =
      DoubleCheck.provider(ServiceProvider<WallpaperRepository>(self, 0))

  public fun repository(): WallpaperRepository = repositoryProvider.get()

  private class ServiceProvider<T>(
    private val owner: WallpaperComponent,
    private val index: Int,
  ) : Provider<T> {
    @Suppress("UNCHECKED_CAST")
    override fun get(): T = when (index) {
      0 -> owner.appModule.provideWallpaperRepository(owner.wallpaperApiProvider.get(), owner.favoriteStoreProvider.get(), owner.recentStoreProvider.get()) as T
      1 -> owner.appModule.provideWallpaperApi() as T
      // Indexes 2 and 3 need the application from the context holder; a null there throws a
      // NullPointerException rather than passing null on.
      2 -> owner.appModule.provideFavoriteStore(
          ContextUtils.getApplication(owner.context.context)
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")) as T
      3 -> owner.appModule.provideRecentStore(
          ContextUtils.getApplication(owner.context.context)
              ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")) as T
      else -> throw AssertionError(index)
    }
  }
}
