/*
 * Shows one category's wallpapers in a three-column grid with pull-to-refresh. The view model is
 * created through BaseFragment's factory, so it receives this fragment's EXTRA_CATEGORY argument.
 * onViewCreated sets up the grid and the refresh listener first, and only then starts collecting
 * the wallpaper and error flows.
 */
package categorydetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.lifecycle.collectStateOnStart
import app.ui.DispatchingFunction2
import app.ui.UiCallback
import app.ui.base.BaseFragment
import app.ui.wallpapers.ScreenLambda
import app.ui.wallpapers.WallpaperAdapter
import databinding.CategoryDetailsBinding

/** The wallpapers of the category named by the "EXTRA_CATEGORY" argument. */
class DetailsFragment : BaseFragment<CategoryDetailsBinding>() {
    val viewModel: CategoryDetailsViewModel by viewModels()
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: WallpaperAdapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CategoryDetailsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The 3 sets the number of grid columns.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = WallpaperAdapter(UiCallback(this, 3))
        binding.recyclerView.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { viewModel.fetchWallpapers() }

        // Collection is started only after the adapter and refresh listener are in place.
        collectStateOnStart(viewModel.wallpapers, DispatchingFunction2(this, 1))
        collectStateOnStart(viewModel.errors, ScreenLambda(this, 2))
    }
}
