/*
 * Wraps each observer so that it forwards a change only while the pending flag is raised, and
 * setValue raises the flag before it dispatches.
 */
package com.welmeren.common.data.models.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set reaches the observers once, and an observer that
 * comes later does not get it again.
 */
class SingleLiveData<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // The flag is shared, so with several observers only the first one called gets the value,
        // and the others find it already cleared.
        super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
    }

    override fun setValue(value: T?) {
        // Raised before super.setValue because the wrapped observers run inside that call.
        pending.set(true)
        super.setValue(value)
    }
}
