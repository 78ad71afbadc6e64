/*
 * Creates the CleanupViewModel used by LazyComponentHolder, wrapping a WallpaperComponent built
 * from the application context.
 */
package app.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.wallpaper.ComponentImpl
import app.wallpaper.WallpaperComponent

// Creates the ViewModel that owns the component built from the application's entry point.
class ViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extra: CreationExtras): T {
        val holder = A4.Q_2(2)
        // The creation extras are kept on the holder passed to the ViewModel.
        holder.d = extra
        // The result is cast to T unchecked, whatever modelClass was requested.
        return LazyComponentHolder.CleanupViewModel(
            ComponentImpl(
                (A1.f_2.s(
                    LazyComponentHolder.ComponentProvider::class.java,
                    A0.b_2.v(context.applicationContext)
                ) as LazyComponentHolder.ComponentProvider).getComponentBuilder().component as WallpaperComponent
            ),
            holder
        ) as T
    }
}
