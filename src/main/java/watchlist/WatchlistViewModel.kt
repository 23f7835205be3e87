/*
 * Mirrors the watchlist data source's stream into LiveData and hides it for a signed-out user;
 * refresh asks the source to sync.
 */
package watchlist

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import base.ActivityComponent
import com.welmeren.common.presentation.models.TileItemUiModel
import di.ActivityViewModelOwner
import io.reactivex.disposables.Disposable

/**
 * The signed-in user's watchlist, as the watchlist data source keeps it.
 */
class WatchlistViewModel : BaseViewModel() {
    /** The watchlist's tiles; always empty for a guest. */
    val watchlist = MutableLiveData<List<TileItemUiModel>>()
    private var updates: Disposable? = null

    override fun inject(owner: ActivityViewModelOwner) {
        (owner as ActivityComponent).inject(this)
        // Stops a second subscription when inject runs again on the same model.
        if (updates == null) {
            // Sign-in is checked on each emission, so signing out empties the list only when the
            // source next emits. postValue accepts emissions from any thread.
            updates = watchlistDataSource.watchlist
                .subscribe { list -> watchlist.postValue(if (accountDataSource.isLoggedIn()) list else emptyList()) }
            addDisposable(updates)
        }
    }

    /** Loads the watchlist from the server again. */
    fun refresh() {
        // Returns nothing; the fresh list arrives through the subscription set up in inject.
        watchlistDataSource.sync()
    }
}
