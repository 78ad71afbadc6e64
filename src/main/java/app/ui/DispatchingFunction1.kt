package app.ui

import I6.s_2
import favorites.WallpaperListFragment
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.data.model.WallpaperDto
import net.dalrevio.data.model.toWallpaper
import net.dalrevio.ui.details.DetailsActivity
import u7.H0_2
import u7.m0_2

/**
 * One Function1 class serving several unrelated callbacks; kind picks the branch and decides what
 * target and p1 must be.
 */
class DispatchingFunction1(private val target: Any?, private val kind: Int) :
    Function1<Any?, Any?> {
    /**
     * Any kind outside 0, 1 and 2 takes the else branch, so target and p1 must match it or the
     * casts throw.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                // Same favorite matching as WallpaperRepository, with target as the favorites
                // list.
                val wallpaperResults = p1 as List<WallpaperDto>
                wallpaperResults
                    .map { results ->
                        results.toWallpaper(
                            isFavorite = (target as List<WallpaperDbDto>).any { it.id == results.id }
                        )
                    }
            }
            1 -> {
                val id = p1 as Int
                val fragment = target as WallpaperListFragment
                // Opens details for the tapped id with the "Favorite" label.
                fragment.startActivity(
                    DetailsActivity.newIntent(fragment.requireContext(), id, "Favorite")
                )
            }
            2 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                target as m0_2
                builder.annotations = s_2.c
                Unit
            }
            else -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                // Declares three elements named first, second and third, in that order.
                builder.element(
                    "first",
                    (target as H0_2).a.descriptor
                )
                builder.element(
                    "second",
                    (target as H0_2).b.descriptor
                )
                builder.element(
                    "third",
                    (target as H0_2).c.descriptor
                )
                Unit
            }
        }
    }
}
