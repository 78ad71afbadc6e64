/*
 * Exposes one category's wallpaper list, plus error and loading signals, all derived from
 * repository flows. The category given at construction picks which repository flow feeds
 * wallpapers. Any category other than the three named ones reads the shared wallpapers state,
 * keeps only successful data and filters it by matching category. errors and loading map that same
 * state to its failure exception or loading flag. fetchWallpapers asks the repository to reload,
 * and these flows reflect whatever state it then publishes.
 */
package categorydetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.WallpaperRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import net.dalrevio.data.model.DataResult
import net.dalrevio.data.model.Wallpaper

class CategoryDetailsViewModel @AssistedInject constructor(
    @Assisted private val category: String,
    private val wallpaperRepository: WallpaperRepository
) : ViewModel() {

    private val wallpapersState: Flow<DataResult<List<Wallpaper>>> = wallpaperRepository.wallpapers
    /**
     * Matching is exact and case-sensitive, so "trending" falls into the else branch and filters
     * by wallpaper.category == "trending". "Recent" passes the repository flow through unchanged.
     */
    val wallpapers: Flow<List<Wallpaper>?> = when (category) {
        "Trending" -> TrendingFlow(wallpaperRepository.trending)
        "New" -> NewFlow(wallpaperRepository.newWallpapers)
        "Recent" -> wallpaperRepository.recent
        else -> {
            val recentFlow = RecentFlow(wallpapersState)
            FilteredFlow(recentFlow, category)
        }
    }
    /**
     * errors and loading each collect wallpapersState anew for every collector, because these
     * wrappers do not share one upstream collection.
     */
    val errors: Flow<Exception?> = ErrorFlow(wallpapersState)
    val loading: Flow<Boolean> = LoadingFlow(wallpapersState)

    fun fetchWallpapers() {
        // The launched job is cancelled when the view model is cleared.
        viewModelScope.launch {
            wallpaperRepository.fetchWallpapers()
        }
    }

    @AssistedFactory
    interface Factory {
        /**
         * Dagger generates the implementation, and the argument becomes the assisted category.
         */
        fun create(category: String): CategoryDetailsViewModel
    }

    private class TrendingFlow(private val source: Flow<DataResult<List<Wallpaper>>>) : Flow<List<Wallpaper>?> {
        /**
         * Loading and Failure states both emit null, so consumers need errors and loading to tell
         * those two cases apart.
         */
        override suspend fun collect(collector: FlowCollector<List<Wallpaper>?>) {
            source.collect { state ->
                val trendingWallpapers = if (state is DataResult.Success) state.data else null
                collector.emit(trendingWallpapers)
            }
        }
    }

    private class NewFlow(private val source: Flow<DataResult<List<Wallpaper>>>) : Flow<List<Wallpaper>?> {
        override suspend fun collect(collector: FlowCollector<List<Wallpaper>?>) {
            source.collect { state ->
                val newWallpapers = if (state is DataResult.Success) state.data else null
                collector.emit(newWallpapers)
            }
        }
    }

    private class RecentFlow(private val source: Flow<DataResult<List<Wallpaper>>>) : Flow<List<Wallpaper>?> {
        override suspend fun collect(collector: FlowCollector<List<Wallpaper>?>) {
            source.collect { state ->
                val recentWallpapers = if (state is DataResult.Success) state.data else null
                collector.emit(recentWallpapers)
            }
        }
    }

    // An empty category keeps every wallpaper
    private class FilteredFlow(
        private val source: Flow<List<Wallpaper>?>,
        private val category: String
    ) : Flow<List<Wallpaper>?> {
        /**
         * With category "Nature", [a(Nature), b(City)] becomes [a]. A null list stays null rather
         * than becoming empty.
         */
        override suspend fun collect(collector: FlowCollector<List<Wallpaper>?>) {
            source
                .map { wallpapers ->
                    wallpapers?.filter { wallpaper ->
                        category.isEmpty() || wallpaper.category == category
                    }
                }
                .collect(collector)
        }
    }

    private class ErrorFlow(private val source: Flow<DataResult<List<Wallpaper>>>) : Flow<Exception?> {
        override suspend fun collect(collector: FlowCollector<Exception?>) {
            // Success and Loading both map to null, so a later success clears a previously
            // reported error.
            source.map { state ->
                if (state is DataResult.Failure) state.exception else null
            }.collect(collector)
        }
    }

    private class LoadingFlow(private val source: Flow<DataResult<List<Wallpaper>>>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Emits true only for Loading. Success and Failure both emit false.
            source.map { state ->
                state is DataResult.Loading
            }.collect(collector)
        }
    }
}
