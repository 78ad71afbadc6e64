/*
 * Function1 whose work is chosen by kind: kind 0 maps wallpaper DTOs to wallpapers flagged
 * favorite by id match, and any other kind opens the details screen from the target fragment.
 */
package app.ui

import app.ui.wallpaper.WallpaperListFragment
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.data.model.WallpaperDto
import net.dalrevio.data.model.toWallpaper
import net.dalrevio.ui.details.DetailsActivity

class DispatchingFunction1(private val target: Any?, private val kind: Int) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                // Target must be the stored favorites list; DTO ids 3 and 7 checked against stored
                // id 7 yield favorite flags false, true.
                val wallpaperResults = p1 as List<WallpaperDto>
                wallpaperResults
                    .map { results ->
                        results.toWallpaper(
                            isFavorite = (target as List<WallpaperDbDto>).any { it.id == results.id }
                        )
                    }
            }
            else -> {
                val id = p1 as Int
                val fragment = target as WallpaperListFragment
                fragment.startActivity(
                    DetailsActivity.createIntent(fragment.requireContext(), id, "Favorite")
                )
            }
        }
    }
}
