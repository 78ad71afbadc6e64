/*
 * Maps each requested view model class to its constructor, and every model gets the repository
 * taken from the application's component. The two category-bound models also receive the screen's
 * category.
 */
package app.di

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.wallpaper.FavoriteViewModel
import app.ui.wallpapers.HomeViewModel
import categorydetails.CategoryDetailsViewModel
import net.dalrevio.WallpaperApplication
import net.dalrevio.ui.details.DetailsActivityViewModel
import ui.categories.CategoriesViewModel

/**
 * Creates the app's view models with the repository of the application's WallpaperComponent;
 * category is the "EXTRA_CATEGORY" of the screen that asks.
 */
class WallpaperViewModelFactory(application: Application, private val category: String?) : ViewModelProvider.Factory {
    /**
     * Throws ClassCastException when the Application is not a WallpaperApplication, and fails if
     * its lateinit component is not yet set.
     */
    private val repository = (application as WallpaperApplication).component.repository()

    /**
     * Classes are matched by equality, so a subclass of a listed view model falls to the else
     * branch and throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
        HomeViewModel::class.java -> HomeViewModel(repository)
        FavoriteViewModel::class.java -> FavoriteViewModel(repository)
        CategoriesViewModel::class.java -> CategoriesViewModel(repository)
        // A missing category becomes the empty string instead of failing.
        CategoryDetailsViewModel::class.java -> CategoryDetailsViewModel(category ?: "", repository)
        DetailsActivityViewModel::class.java -> DetailsActivityViewModel(category ?: "", repository)
        else -> throw IllegalArgumentException(modelClass.name)
    } as T
}
