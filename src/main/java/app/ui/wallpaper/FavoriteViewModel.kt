/*
 * Splits repository.favorites into data, loading and error flows for the favourites screen, and
 * starts reloads in viewModelScope.
 */
package app.ui.wallpaper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.WallpaperRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import net.dalrevio.data.model.DataResult
import net.dalrevio.data.model.Wallpaper

class FavoriteViewModel(private val repository: WallpaperRepository) : ViewModel() {
    /**
     * Null while loading or after a failure; only a Success carries a list.
     */
    val state: Flow<List<Wallpaper>?> = repository.favorites.map { (it as? DataResult.Success)?.data }

    val loading: Flow<Boolean> = repository.favorites.map { it is DataResult.Loading }

    /**
     * Null unless the latest result is a Failure.
     */
    val error: Flow<Exception?> = repository.favorites.map { (it as? DataResult.Failure)?.exception }

    fun fetchWallpapers() {
        // The job is cancelled with the view model when it is cleared.
        viewModelScope.launch { repository.fetchWallpapers() }
    }
}
