/*
 * Splits the repository's categories stream into separate flows for data, error and loading, and
 * starts fetches on request. Each result maps into all three flows. For example, a Loading result
 * gives a null list, a null error and true.
 */
package ui.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.WallpaperRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import net.dalrevio.data.model.Category
import net.dalrevio.data.model.DataResult

class CategoriesViewModel(
    private val wallpaperRepository: WallpaperRepository,
) : ViewModel() {
    /** Maps the repository's DataResult to the category list, the error and the loading state. */
    val categoriesFlow: Flow<List<Category>?> = wallpaperRepository.categories.map { result ->
        when (result) {
            is DataResult.Success -> result.data
            else -> null
        }
    }

    val errorFlow: Flow<Exception?> = wallpaperRepository.categories.map { result ->
        when (result) {
            is DataResult.Failure -> result.exception
            else -> null
        }
    }

    val loadingFlow: Flow<Boolean> = wallpaperRepository.categories.map { it is DataResult.Loading }

    fun fetchWallpapers() {
        // The fetch runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch {
            wallpaperRepository.fetchWallpapers()
        }
    }
}
