/*
 * Toggles a wallpaper's favorite state. A stored id has its row deleted; otherwise the wallpaper
 * is inserted. The full favorites list is then published to the repository. Store errors are
 * printed and swallowed. If the view model's wallpaper list is then null or empty, an event is
 * emitted.
 */
package app.details

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.ui.details.DetailsActivityViewModel

class ToggleFavoriteJob(
    private val viewModel: DetailsActivityViewModel,
    private val wallpaper: Wallpaper
) {
    suspend fun run() {
        val repository = viewModel.wallpaperRepository
        val source = repository.favoritesSource
        try {
            if (source.get(wallpaper.id) != null) {
                val db = source.database
                db.delete(source.table, "id = ? ", arrayOf(wallpaper.id))
            } else {
                source.put(wallpaper.id, WallpaperDbDto(wallpaper.id, wallpaper.url))
            }
            repository.favoriteIds.update { source.all() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // first() suspends until wallpapers emits, then checks only that one value.
        if (viewModel.wallpapers.first().isNullOrEmpty()) {
            viewModel.events.tryEmit(Unit)
        }
    }
}
