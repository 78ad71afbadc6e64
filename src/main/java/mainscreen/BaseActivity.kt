/*
 * Inflates the subclass's binding in onCreate and sets its root as content. Subclasses narrow
 * binding's type and can read it only after super.onCreate.
 */
package mainscreen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.di.WallpaperViewModelFactory

/** Sets the view binding as content; view models get the intent's category. */
abstract class BaseActivity : AppCompatActivity() {
    private lateinit var viewBinding: ViewBinding
    open val binding: ViewBinding get() = viewBinding

    abstract fun inflateBinding(): ViewBinding

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the result as that
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> requireBinding(): T = viewBinding as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = inflateBinding()
        setContentView(viewBinding.root)
    }

    /**
     * Category is null when the intent has no EXTRA_CATEGORY.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = WallpaperViewModelFactory(application, intent.getStringExtra("EXTRA_CATEGORY"))
}
