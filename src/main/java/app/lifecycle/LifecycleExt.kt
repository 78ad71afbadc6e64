/*
 * Collects a flow only while the host is at least started, restarting collection on each start and
 * cancelling it on stop; collectLatest cancels an unfinished action when a newer value arrives.
 */
package app.lifecycle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun <T> AppCompatActivity.collectStateOnStart(flow: Flow<T>, action: (T) -> Any?) {
    lifecycleScope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest { action(it) }
        }
    }
}

fun <T> Fragment.collectStateOnStart(flow: Flow<T>, action: (T) -> Any?) {
    // Uses the view's lifecycle, so call this only once the fragment's view exists.
    viewLifecycleOwner.lifecycleScope.launch {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            flow.collectLatest { action(it) }
        }
    }
}
