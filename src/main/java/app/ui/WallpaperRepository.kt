/*
 * Holds wallpaper, category and recent-history state as flows, which fetchWallpapers fills from
 * the network API and from the favorite and recent stores. Each private state flow keeps a raw
 * DataResult, and each public list flow combines it with favoriteIds. Because of that, a change to
 * favoriteIds re-flags every list without a new fetch. Until fetchWallpapers runs, the list flows
 * emit only their initial Loading value.
 */
package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import net.dalrevio.data.model.Category
import net.dalrevio.data.model.CategoryDto
import net.dalrevio.data.model.DataResult
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.data.model.WallpaperDto
import net.dalrevio.data.model.mapSuccess
import net.dalrevio.data.model.toCategory
import net.dalrevio.data.model.toWallpaper
import net.dalrevio.data.network.WallpaperApi
import app.storage.FavoriteStore
import app.storage.RecentStore

class WallpaperRepository(
    private val api: WallpaperApi,
    val favoritesSource: FavoriteStore,
    val recentSource: RecentStore
) {
    /**
     * Seeded from the stores at construction and reloaded by fetchWallpapers; it is public and
     * mutable, so any write here updates every favorite flag downstream.
     */
    val favoriteIds: MutableStateFlow<List<WallpaperDbDto>> = MutableStateFlow(favoritesSource.getAll())
    val recentIds: MutableStateFlow<List<WallpaperDbDto>> = MutableStateFlow(recentSource.getAll())

    /**
     * Re-emits on each change of either source; a recent entry with id 5 shows as favorite only
     * while id 5 is in favoriteIds.
     */
    val recent: Flow<List<Wallpaper>> = combine(
        recentIds,
        favoriteIds
    ) { rawRecent, currentFavoriteWallpapers ->
        rawRecent.map { db ->
            Wallpaper(
                db.id,
                db.url,
                currentFavoriteWallpapers.any { it.id == db.id }
            )
        }
    }

    private val _categoriesState =
        MutableStateFlow<DataResult<List<Category>>>(DataResult.Loading)

    val categories: StateFlow<DataResult<List<Category>>> =
        _categoriesState.asStateFlow()

    // The "Recent" category is only listed once there is recent history.
    private fun filterCategories(recentCount: Int, list: List<CategoryDto>): ArrayList<Category> =
        ArrayList<Category>().apply {
            var category: Category?
            for (dto in list) {
                val name = dto.name
                // Every name except Recent is kept; with recentCount 0, the list Recent, Trending,
                // X yields Trending, X, in the same order.
                when (name) {
                    "Recent" -> category = if (recentCount > 0) dto.toCategory() else null
                    "Trending" -> category = dto.toCategory()
                    else -> category = dto.toCategory()
                }
                category?.let { add(it) }
            }
        }

    private val _wallpapersState = MutableStateFlow<DataResult<List<WallpaperDto>>>(DataResult.Loading)

    /**
     * Only the Success payload goes through mapSuccess, and each DTO is flagged by scanning
     * favoriteIds for its id.
     */
    val wallpapers: Flow<DataResult<List<Wallpaper>>> =
        combine(_wallpapersState, favoriteIds) { wallpaperResults, favoriteWallpapers ->

            wallpaperResults
                .mapSuccess { results ->
                    results
                        .map { results ->
                            results.toWallpaper(
                                isFavorite = favoriteWallpapers.any { it.id == results.id }
                            )
                        }
                }
        }

    /**
     * Holds a random sample of the full list taken at fetch time, so its contents differ from one
     * fetch to the next.
     */
    private val _newWallpapersState = MutableStateFlow<DataResult<List<WallpaperDto>>>(DataResult.Loading)

    val newWallpapers: Flow<DataResult<List<Wallpaper>>> =
        combine(_newWallpapersState, favoriteIds) { wallpaperResults, favoriteWallpapers ->

            wallpaperResults
                .mapSuccess { results ->
                    results
                        .map { results ->
                            results.toWallpaper(
                                isFavorite = favoriteWallpapers.any { it.id == results.id }
                            )
                        }
                }
        }

    private val _trendingState = MutableStateFlow<DataResult<List<WallpaperDto>>>(DataResult.Loading)

    val trending: Flow<DataResult<List<Wallpaper>>> =
        combine(_trendingState, favoriteIds) { wallpaperResults, favoriteWallpapers ->

            wallpaperResults
                .mapSuccess { results ->
                    results
                        .map { results ->
                            results.toWallpaper(
                                isFavorite = favoriteWallpapers.any { it.id == results.id }
                            )
                        }
                }
        }

    /**
     * Built from the same full list as wallpapers, keeping only the stored favorites in the same
     * order.
     */
    val favorites: Flow<DataResult<List<Wallpaper>>> =
        combine(_wallpapersState, favoriteIds) { wallpaperResults, favoriteWallpapers ->
            wallpaperResults.mapSuccess { results ->
                results.filter { result -> favoriteWallpapers.any { it.id == result.id } }.map { results ->
                    val isFav = favoriteWallpapers.any { it.id == results.id }
                    // Every item that passes the filter matched an id, so isFav is always true
                    // here.
                    results.toWallpaper(isFavorite = isFav)
                }
            }
        }

    /**
     * Reloads both stores first so that the recent count used to filter categories matches the
     * stored history.
     */
    suspend fun fetchWallpapers() {
        favoriteIds.value = favoritesSource.getAll()
        val recentList = recentSource.getAll()
        recentIds.value = recentList
        // All four states return to Loading before the network calls, so observers see loading
        // during each refresh.
        _categoriesState.value = DataResult.Loading
        _wallpapersState.value = DataResult.Loading
        _newWallpapersState.value = DataResult.Loading
        _trendingState.value = DataResult.Loading

        try {
            val wallpapers = api.getWallpapers()
            // Categories are requested only after the wallpaper call returns, and an exception
            // from either call skips every Success write.
            val categories = api.getCategories()

            _categoriesState.value = DataResult.Success(
                data = filterCategories(recentList.size, categories)
            )
            _wallpapersState.value = DataResult.Success(wallpapers)
            // Takes at most 50 items, so 30 wallpapers come back as all 30 in random order;
            // trending is shuffled separately, so the two samples may overlap.
            _newWallpapersState.value = DataResult.Success(wallpapers.shuffled().take(50))
            _trendingState.value = DataResult.Success(wallpapers.shuffled().take(20))
        } catch (e: Exception) {

            // The same exception is stored in all four states.
            _categoriesState.value = DataResult.Failure(e)
            _wallpapersState.value = DataResult.Failure(e)
            _newWallpapersState.value = DataResult.Failure(e)
            _trendingState.value = DataResult.Failure(e)
        }
    }
}
