package ui.categories

import android.app.ActivityOptions
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.lifecycle.collectStateOnStart
import net.dalrevio.R
import net.dalrevio.data.model.Category
import net.dalrevio.databinding.CategoriesBinding

class CategoriesFragment :
    BindingFragment<CategoriesBinding>() {

    private val viewModel: CategoriesViewModel by viewModels()
    private lateinit var adapter: CategoryAdapter

    override fun createBinding(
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

        // Two columns of category tiles.
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 2)

        adapter = CategoryAdapter { category ->
            openWallpaper(category)
        }

        binding.recyclerView.adapter = adapter

        // Swipe refresh and the retry button both start the same repository fetch.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchWallpapers()
        }

        // Default loading state before first emission of loadingFlow
        binding.progress.visibility = View.VISIBLE
        binding.error.root.visibility = View.GONE

        binding.error.retryButton.setOnClickListener {
            viewModel.fetchWallpapers()
        }

        // A null list, emitted while loading or after a failure, clears the adapter.
        collectStateOnStart(viewModel.categoriesFlow) { categories ->
            adapter.submitList(categories)
        }

        // Every loading value restores the list, hides the error view and re-enables swipe
        // refresh, so a retry leaves the error state as soon as loading is emitted.
        collectStateOnStart(viewModel.loadingFlow) { isLoading ->
            binding.progress.isVisible = isLoading
            binding.swipeRefresh.isEnabled = true
            binding.recyclerView.isVisible = true
            binding.error.root.isVisible = false
            // The refresh spinner stops only when loading ends.
            if (!isLoading) {
                binding.swipeRefresh.isRefreshing = false
            }
        }

        // A null error changes nothing here; the loading collector is what leaves the error view.
        collectStateOnStart(viewModel.errorFlow) { error ->
            if (error != null) {
                binding.progress.isVisible = false
                binding.swipeRefresh.isEnabled = false
                binding.recyclerView.isVisible = false
                binding.error.root.isVisible = true
            }
        }
    }

    private fun openWallpaper(category: Category) {
        val intent = CategoryItemsActivity.start(
            requireContext(),
            category.title,
            category.endpoint
        )
        // The whole grid is the shared element, not the tapped tile.
        val options = ActivityOptions.makeSceneTransitionAnimation(
            requireActivity(),
            android.util.Pair.create(binding.recyclerView, getString(R.string.shared_element)),
        )
        requireActivity().startActivity(intent, options.toBundle())
    }

}
