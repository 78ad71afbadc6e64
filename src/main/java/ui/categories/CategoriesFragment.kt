/*
 * Shows categories in a two-column grid and switches between loading, content and error views,
 * driven by three flows from the view model. The loading collector brings back the grid and hides
 * the error view, and the error collector does the reverse, so the last emission decides what is
 * visible. Pull-to-refresh and the retry button start the same fetch.
 */
package ui.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.lifecycle.collectStateOnStart
import app.ui.UiCallback
import app.ui.base.BaseFragment
import databinding.CategoriesBinding

class CategoriesFragment :
    BaseFragment<CategoriesBinding>() {

    val viewModel: CategoriesViewModel by viewModels()
    private lateinit var adapter: CategoryAdapter

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CategoriesBinding {
        return CategoriesBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The second argument is the span count, giving two columns per row.
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)

        adapter = CategoryAdapter { category ->
            UiCallback(this, 2)(category)
        }

        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchWallpapers()
        }

        // Default loading state before first emission of loadingFlow
        binding.progress.visibility = View.VISIBLE
        binding.error.root.visibility = View.GONE

        binding.error.retryButton.setOnClickListener {
            viewModel.fetchWallpapers()
        }

        collectStateOnStart(viewModel.categoriesFlow) { categories ->
            adapter.submitList(categories)
        }

        collectStateOnStart(viewModel.loadingFlow) { isLoading ->
            binding.progress.isVisible = isLoading
            // Every loading emission, true or false, re-enables refresh and shows the list again,
            // undoing what an earlier error emission hid.
            binding.swipeRefresh.isEnabled = true
            binding.recyclerView.isVisible = true
            binding.error.root.isVisible = false
            // The swipe spinner is only stopped once loading turns false, so it keeps spinning for
            // as long as the fetch is loading.
            if (!isLoading) {
                binding.swipeRefresh.isRefreshing = false
            }
        }

        collectStateOnStart(viewModel.errorFlow) { error ->
            if (error != null) {
                binding.progress.isVisible = false
                binding.swipeRefresh.isEnabled = false
                binding.recyclerView.isVisible = false
                binding.error.root.isVisible = true
            }
        }
    }
}
