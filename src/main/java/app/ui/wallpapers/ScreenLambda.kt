/*
 * Maps an emitted value onto one screen's progress views. Action 0 treats it as HomeFragment's
 * loading flag, action 1 as CategoriesFragment's loading flag, and any other id as a
 * DetailsFragment network error. Each branch first stops the swipe-refresh indicator and then
 * returns Unit.
 */
package app.ui.wallpapers

import android.view.View
import categorydetails.DetailsFragment
import ui.categories.CategoriesFragment

/**
 * One function object serves several callbacks, chosen by actionId. The owner's type depends on
 * the id.
 */
class ScreenLambda(
    val owner: Any?,
    val actionId: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (actionId) {
        0 /*HomeF*/ -> {
            (owner as HomeFragment).binding.apply {
                swipeRefresh.isRefreshing = false
                // The value must be a non-null Boolean or the cast throws; true shows loadingView,
                // false hides it.
                loadingView.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            }
            Unit
        }
        1 /*CategoriesF*/ -> {
            (owner as CategoriesFragment).binding.apply {
                swipeRefresh.isRefreshing = false
                progress.visibility = if (value as Boolean) View.VISIBLE else View.GONE
            }
            Unit
        }

        else /*DetailsF*/ -> {
            // A null error hides networkError; a value that is not an Exception throws
            // ClassCastException.
            val error = value as Exception?
            (owner as DetailsFragment).apply {
                binding.swipeRefresh.isRefreshing = false
                binding.networkError.visibility = if (error != null) View.VISIBLE else View.GONE
            }
            Unit
        }
    }
}
