/*
 * Fetches a component lazily from a ViewModel scoped to the owning activity, so it survives
 * configuration changes. It runs the component's cleanup when that ViewModel is cleared.
 */
package app.di

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.components.ComponentBuilder
import app.wallpaper.ComponentImpl

// Builds the component once and keeps it in a ViewModel of the owner.
class LazyComponentHolder(owner: ComponentActivity) : D6.b_2 {

    private val owner: ComponentActivity = owner
    @Volatile
    private var component: v6.a_2? = null
    private val lock = Any()
    private val factory: ComponentActivity

    override fun b(): Any? {
         if (component == null) {
             synchronized(lock) {
                 // A thread that waited on the lock re-checks here, so only one ViewModelProvider
                 // lookup stores the component.
                 if (component == null) {
                     component = ViewModelProvider(owner, ViewModelFactory(factory))[CleanupViewModel::class].viewModelComponent
             }
            }
        }
        return component
    }
    interface ComponentProvider {
        fun getComponentBuilder(): ComponentBuilder
    }
    interface ComponentEntryPoint {
        fun getComponentEntry(): u6.a_2
    }
    class CleanupViewModel(
        component: ComponentImpl,
        val savedState: A4.Q_2
    ) : ViewModel(){
        val viewModelComponent: v6.a_2 = component

        /**
         * Runs when the owner's ViewModelStore clears this model; the component's entry is cast to
         * z6.d_2 and its a is called.
         */
        override fun onCleared(){
            val cleanup = (A1.f_2
                .s(
                    ComponentEntryPoint::class.java,
                    viewModelComponent
                ) as ComponentEntryPoint)
                    .getComponentEntry() as z6.d_2
                    cleanup.a()
        }
    }
    init {
        // The owner itself serves as the Context handed to ViewModelFactory.
        factory = owner
    }
}
