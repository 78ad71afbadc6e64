/*
 * Applies emitted state to one of four screens chosen by actionId. Ids 0 and 1 treat the value as
 * a nullable Exception and swap the error layout with the grid. Id 2 rebuilds the DetailsActivity
 * pager and its button listeners from a wallpaper list. Any other id submits the list to
 * WallpaperListFragment's adapter. In ids 2 and above a null list changes nothing except, for the
 * list fragment, the refresh indicator. The result is always Unit.
 */
package app.ui.wallpapers

import android.view.View
import ui.categories.CategoriesFragment
import ui.categories.ClickHandler
import app.ui.wallpaper.WallpaperListFragment
import app.details.DetailsPageListener
import app.details.FavouriteClickListener
import app.details.WallpaperClickListener
import app.details.ShareClickListener
import app.details.WallpaperPagerAdapter
import net.dalrevio.data.model.Wallpaper
import net.dalrevio.ui.details.DetailsActivity

class ScreenStateConsumer(
    val owner: Any?,
    val actionId: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (actionId) {
            0 /*HomeF*/ -> {
                val error = value as Exception?
                (owner as HomeFragment).binding.apply {
                    swipeRefresh.isRefreshing = false
                    errorLayout.root.visibility = if (error != null) View.VISIBLE else View.GONE
                    recyclerView.visibility = if (error != null) View.GONE else View.VISIBLE
                    // Any error emission, null included, hides the spinner, so a null error is
                    // what ends the initial loading view HomeFragment shows.
                    loadingView.visibility = View.GONE
                }
            }
            1 /*CategoriesF*/ -> {
                val error = value as Exception?
                (owner as CategoriesFragment).binding.apply {
                    swipeRefresh.isRefreshing = false
                    // `this.error` names the binding's error layout, since the local `error`
                    // shadows it inside apply.
                    this.error.root.visibility = if (error != null) View.VISIBLE else View.GONE
                    recyclerView.visibility = if (error != null) View.GONE else View.VISIBLE
                }
            }

            2 /*DetailsA*/ -> {
                (owner as DetailsActivity).apply {
                    (value as List<Wallpaper>?)?.also {
                        // Each non-null list installs a new pager adapter and a page listener in
                        // place of the earlier ones, so no listener reads a stale list.
                        binding.viewPager.adapter = WallpaperPagerAdapter(this, it)
                        binding.viewPager.clearOnPageChangeListeners()
                        binding.viewPager.addOnPageChangeListener(DetailsPageListener(this, it))
                        if (it.isNotEmpty()) {
                            // The start page from initialTab is only applied to a non-empty list.
                            binding.viewPager.currentItem = initialTab
                            // Selecting the page already shown fires no page change, so the listener
                            // is told of the page directly.
                            DetailsPageListener(this, it).onPageSelected(binding.viewPager.currentItem)
                        }

                        // Each button listener captures this list, and all of them are replaced on
                        // every new list, so clicks act on the latest wallpapers.
                        binding.prev.setOnClickListener(WallpaperClickListener(this, it, 0))
                        binding.favouriteButton.setOnClickListener(FavouriteClickListener(0, this, it))
                        binding.share.setOnClickListener(ShareClickListener(0, this, it))
                        binding.fab.setOnClickListener(ClickHandler(1, this, it))
                    }
                }
            }

            else /*WallpaperListF*/ -> {
                (owner as WallpaperListFragment).apply {
                    // The refresh indicator stops even when the emitted list is null.
                    binding.swipeRefresh.isRefreshing = false
                    (value as List<Wallpaper>?)?.also {
                        adapter.submitList(it)
                        // An empty list shows the empty layout; for example, a list of 0 items
                        // makes it VISIBLE while the grid stays empty.
                        binding.emptyLayout.root.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }
        }
        return Unit
    }
}
