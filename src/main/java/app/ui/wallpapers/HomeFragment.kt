/*
 * Shows a three-column grid of wallpapers from HomeViewModel and wires swipe-to-refresh and the
 * error layout's retry button to the view model's refresh. Three view-model streams are handed to
 * collectStateOnStart with consumers. The wallpapers stream goes to ListStateConsumer. The loading
 * stream goes to ScreenLambda action 0, and the error stream goes to ScreenStateConsumer action 0.
 * These two consumers toggle the spinner, the refresh indicator, the error layout and the grid.
 */
package app.ui.wallpapers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import databinding.ContentBinding
import app.lifecycle.collectStateOnStart
import app.ui.base.BaseFragment
import app.ui.UiCallback
import app.ui.common.ListStateConsumer

class HomeFragment : BaseFragment<ContentBinding>() {
    val viewModel: HomeViewModel by viewModels()

    lateinit var adapter: WallpaperAdapter

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ContentBinding {
        return ContentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        adapter = WallpaperAdapter(UiCallback(this, 1))
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }

        // The spinner starts visible and the error layout hidden until the first loading or error
        // value arrives.
        binding.loadingView.visibility = View.VISIBLE
        binding.errorLayout.root.visibility = View.GONE
        // Action 0 casts this owner to HomeFragment and calls viewModel.refresh(), the same call
        // the swipe gesture makes.
        binding.errorLayout.retryButton.setOnClickListener(ScreenClickListener(this, 0))

        collectStateOnStart(viewModel.wallpapers, ListStateConsumer(this, 1))
        collectStateOnStart(viewModel.loading, ScreenLambda(this, 0))
        collectStateOnStart(viewModel.error, ScreenStateConsumer(this, 0))
    }
}
