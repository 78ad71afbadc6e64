/*
 * Backs a details screen by picking a wallpaper list stream from the repository according to a
 * category string and tracking which page is shown. The list and page flows are combined, so a
 * change to either recomputes whether the current wallpaper is a favorite. Favorite toggling runs
 * a job in the view model's scope and hands it this view model.
 */
package net.dalrevio.ui.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.details.ToggleFavoriteJob
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import net.dalrevio.data.model.DataResult
import net.dalrevio.data.model.Wallpaper
import app.ui.WallpaperRepository

class DetailsActivityViewModel @AssistedInject constructor(
    @Assisted val category: String,
    val wallpaperRepository: WallpaperRepository,
) : ViewModel() {

    /**
     * In the mapped branches, any result that is not DataResult.Success becomes null instead of an
     * error.
     */
    val wallpapers: Flow<List<Wallpaper>?> = when (category) {
        "Recent" -> wallpaperRepository.recent
        "New" -> wallpaperRepository.newWallpapers.map { (it as? DataResult.Success)?.data }
        "Favorite" -> wallpaperRepository.favorites.map { (it as? DataResult.Success)?.data }
        "Trending" -> wallpaperRepository.trending.map { (it as? DataResult.Success)?.data }
        // Any other category: all wallpapers of that category, or all of them when it is empty
        else -> wallpaperRepository.wallpapers.map { (it as? DataResult.Success)?.data }
            .map { it?.filter { category.isEmpty() || it.category == category } }
    }
    val page: MutableStateFlow<Int> = MutableStateFlow(0)

    /**
     * A null list or an out-of-range page gives false, so page 5 of a 3-item list reports false.
     */
    val isFavorite: Flow<Boolean> = combine(wallpapers, page) { wallpapers, page ->
        wallpapers?.getOrNull(page)?.isFavorite ?: false
    }

    /**
     * One extra buffer slot lets a single emission wait without suspending the emitter.
     */
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun toggleFavourite(wallpaper: Wallpaper) {
        viewModelScope.launch { ToggleFavoriteJob(this@DetailsActivityViewModel, wallpaper).run() }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            category: String,
        ): DetailsActivityViewModel
    }

}
