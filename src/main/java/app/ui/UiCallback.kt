/*
 * Routes one Function1 callback to one of six actions picked by kind, casting target and p1 to the
 * types that branch expects. Kind 0 filters a DTO list against favourites, and kinds 1 and 3 open
 * DetailsActivity for a wallpaper id. Kind 2 stacks a category fragment into MainActivity and
 * switches the toolbar to a back button. Kind 4 finishes DetailsActivity, and any other kind
 * updates a list's refresh and error views. A kind paired with the wrong target or argument type
 * throws ClassCastException.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import categorydetails.DetailsFragment
import net.dalrevio.R
import net.dalrevio.data.model.Category
import net.dalrevio.data.model.WallpaperDbDto
import net.dalrevio.data.model.WallpaperDto
import net.dalrevio.data.model.toWallpaper
import net.dalrevio.ui.details.DetailsActivity
import net.dalrevio.ui.main.MainActivity
import ui.categories.CategoriesFragment
import app.ui.wallpaper.WallpaperListFragment
import app.ui.wallpapers.HomeFragment
import mainscreen.ToolbarNavigationListener

// Shared callback; kind selects which action runs on the target.
class UiCallback(private val target: Any, private val kind: Int) : Function1<Any?, Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            // Matching is by id alone, and each kept DTO is converted with true passed to
            // toWallpaper.
            val fav = target as List<WallpaperDbDto>
            // Keeps only the wallpapers that are stored as favourites.
            (p1 as List<WallpaperDto>).mapNotNull { dto ->
                dto.takeIf { d -> fav.any { it.id == d.id } }
                    ?.toWallpaper(true)
            }
        }
        1 -> {
            val frag = target as HomeFragment
            // p1 must be an Int wallpaper id; null or any other type throws here.
            frag.startActivity(DetailsActivity.createIntent(frag.requireContext(), p1 as Int, ""))
        }
        2 -> {
            val frag = target as CategoriesFragment
            val category = p1 as Category
            // Shows the category's wallpapers inside the main activity.
            (frag.activity as? MainActivity)?.run {
                binding.fragmentContainer.visibility = View.VISIBLE
                // add keeps the existing fragment in the container and stacks the new one over it
                // under the tag details.
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, DetailsFragment().apply {
                    arguments = Bundle().apply { putString("EXTRA_CATEGORY", category.name) }
                }, "details").commit()
                customTitle.text = category.name
                binding.drawerLayout.removeDrawerListener(toggle)
                binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back)
                binding.toolbar.setNavigationOnClickListener(ToolbarNavigationListener(this, 1))
            }
            Unit
        }
        3 -> {
            val frag = target as DetailsFragment
            // The category name comes from the fragment's arguments, falling back to an empty name
            // when the key is absent; requireArguments throws if none were set.
            frag.startActivity(DetailsActivity.createIntent(frag.requireContext(), p1 as Int, frag.requireArguments().getString("EXTRA_CATEGORY") ?: ""))
        }
        4 -> (target as DetailsActivity).finish()
        else -> {
            // A null p1 means the load succeeded, and a non-null Exception switches to the error
            // layout.
            val err = p1 as Exception?
            val frag = target as WallpaperListFragment
            frag.binding.swipeRefresh.setRefreshing(false)
            frag.binding.errorLayout.root.visibility = if (err != null) View.VISIBLE else View.GONE
            frag.binding.recyclerView.visibility = if (err != null) View.GONE else View.VISIBLE
            // The empty layout is hidden only on error; on success its visibility stays as it was.
            if (err != null) frag.binding.emptyLayout.root.visibility = View.GONE
            Unit
        }
    }
}
