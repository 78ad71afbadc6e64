/*
 * Shows wallpapers in a three-column grid and sends user input back to the view model:
 * swipe-to-refresh and the error retry button both call fetchWallpapers, while item clicks and the
 * favorite view go through kind-coded dispatchers that take this fragment as target. The view
 * model's state, loading and error flows are each handed to collectStateOnStart with such a
 * dispatcher.
 */
package app.ui.wallpaper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.details.StateObserver
import app.lifecycle.collectStateOnStart
import app.ui.DispatchingFunction1
import app.ui.UiCallback
import app.ui.wallpapers.ScreenStateConsumer
import app.ui.wallpapers.WallpaperAdapter
import app.ui.base.BaseFragment
import databinding.ContentBinding

class WallpaperListFragment : BaseFragment<ContentBinding>() {

    val viewModel: FavoriteViewModel by viewModels()
    lateinit var adapter: WallpaperAdapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ContentBinding {
        return ContentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val lm = GridLayoutManager(requireContext(), 3)
        binding.recyclerView.setLayoutManager(lm)

        // adapter is lateinit, so nothing may read it before this line runs.
        adapter = WallpaperAdapter(DispatchingFunction1(this, 1))
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchWallpapers()
        }

        binding.loadingView.isVisible = true
        binding.errorLayout.root.isVisible = false
        // Kind 0 of ClickDispatcher casts its target to this fragment and refetches, so the same
        // action as swipe-to-refresh.
        binding.errorLayout.retryButton.setOnClickListener(ClickDispatcher(this, 0))
        binding.favorite.root.setOnClickListener(ActionClickListener(this, 0))

        collectStateOnStart(viewModel.state, ScreenStateConsumer(this, 3))

        collectStateOnStart(viewModel.loading, StateObserver(this, 1))

        collectStateOnStart(viewModel.error, UiCallback(this, 5))
    }

}
