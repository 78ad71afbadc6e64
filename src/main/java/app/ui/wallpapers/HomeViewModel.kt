package app.ui.wallpapers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.WallpaperRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import net.dalrevio.data.model.DataResult
import net.dalrevio.data.model.Wallpaper

class HomeViewModel(private val repository: WallpaperRepository) : ViewModel() {
    /**
     * Null unless the latest result is a Success.
     */
    val wallpapers: Flow<List<Wallpaper>?> = repository.wallpapers.map { (it as? DataResult.Success)?.data }

    val loading: Flow<Boolean> = repository.wallpapers.map { it is DataResult.Loading }

    /** Emits when a load ends: the failure's exception, or null after a success. */
    val error: Flow<Exception?> = repository.wallpapers.filter { it !is DataResult.Loading }
        .map { (it as? DataResult.Failure)?.exception }

    // The app's first load starts with the home screen.
    init {
        refresh()
    }

    /**
     * Each call launches another fetch; earlier fetches are not cancelled.
     */
    fun refresh() {
        viewModelScope.launch { repository.fetchWallpapers() }
    }
}
