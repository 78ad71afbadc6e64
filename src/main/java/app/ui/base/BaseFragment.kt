/*
 * Gives fragments a view binding that lives from onCreateView to onDestroyView. It also gives them
 * a view model factory fed with the EXTRA_CATEGORY argument.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.di.WallpaperViewModelFactory

/** Holds the view binding while the view exists; view models get the category argument. */
abstract class BaseFragment<T : ViewBinding> : Fragment() {
    private var viewBinding: T? = null
    /**
     * Throws NullPointerException when read outside that span, for example after the view has been
     * destroyed.
     */
    val binding: T get() = viewBinding!!

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflateBinding(inflater, container).also { viewBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views when the fragment outlives its view, as it does on the back stack.
        viewBinding = null
    }

    /**
     * A new factory is built on each read; missing arguments give a null category.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = WallpaperViewModelFactory(requireActivity().application, arguments?.getString("EXTRA_CATEGORY"))
}
