/*
 * Abstract base activity that creates its A6.a_2 lazily and routes view model creation through it.
 * In onCreate, when the application implements D6.b_2, it fetches an A6.c_2.b_2 from a
 * ViewModelProvider and keeps that result's c. It fills that value's d with default creation
 * extras, and onDestroy clears d again.
 */
package app.details

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity

abstract class InjectableActivity<V : L0.a_2> : BaseActivity<V>(), D6.b_2 {

    /**
     * Volatile, so the unlocked read in componentManager() sees a fully published value from other
     * threads.
     */
    @Volatile
    var componentManager: A6.a_2? = null
    /**
     * Guards creation of componentManager.
     */
    val lock = Any()
    var injected = false

    var viewModelHolder: A4.Q_2? = null

    init {
        addOnContextAvailableListener(ActivityContextListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is D6.b_2) {
            val retained = componentManager().f
            val owner = retained.c
            val factory = A6.b_2(retained.d)
            val viewModelStore = owner.viewModelStore
            val creationExtras = owner.defaultViewModelCreationExtras
            val provider = m0.c_2(viewModelStore, factory, creationExtras)
            val modelClass = A6.c_2.b_2::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key follows androidx's default-key format, so it matches what a plain get by
            // class would use.
            val holder = (provider.a(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$name") as A6.c_2.b_2).c
            viewModelHolder = holder
            // Only filled when null; onDestroy resets it, so the next created activity fills it
            // again.
            if (holder.d == null) {
                holder.d = defaultViewModelCreationExtras
            }
        }
    }

    /**
     * The superclass factory is wrapped together with the two values taken from A1.f_2.s.
     */
    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val delegate = super.getDefaultViewModelProviderFactory()
        val factories = (A1.f_2.s(z6.a_2.a_3::class.java, this) as z6.a_2.a_3).a()
        return z6.b_2(
            factories.a,
            delegate,
            factories.b,
        )
    }

    final override fun b(): Any? {
        return componentManager().b()
    }

    final override fun onDestroy() {
        super.onDestroy()
        viewModelHolder?.d = null
    }

    /**
     * Double-checked locking: the second null check inside the lock ensures that racing threads
     * create only one A6.a_2.
     */
    fun componentManager(): A6.a_2 {
        val local = componentManager
        if (local == null) {
            synchronized(lock) {
                val sync = componentManager
                if (sync == null) {
                    componentManager = A6.a_2(this)
                }
            }
        }
        return componentManager as A6.a_2
    }
}
