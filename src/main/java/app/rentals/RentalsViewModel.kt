package app.rentals

import di.ActivityViewModelOwner
import app.viewmodel.BaseViewModel
import com.welmeren.presentation.main.MainActivityComponent
import androidx.lifecycle.MutableLiveData
import com.tnmarketing.craftsy.R
import com.welmeren.common.data.models.api.models.RentalModel
import com.welmeren.common.data.models.base.SingleLiveData
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import content.PageContent
import io.reactivex.disposables.Disposable
import types.ShowType

class RentalsViewModel : BaseViewModel() {

    /** The user's rentals as tiles; empty until they load, and when the user has none. */
    val tiles = MutableLiveData<MutableList<TileItemUiModel>?>()
    /** A rental to play, once per tap. */
    val showToPlay = SingleLiveData<ShowUiModel>()
    /** A series rental to open, once per tap. */
    val page = SingleLiveData<PageContent>()
    private var rentals: Disposable? = null

    /**
     * The owner must be a MainActivityComponent. A null or other owner fails the cast.
     */
    override fun inject(owner: ActivityViewModelOwner) {
        (owner as MainActivityComponent).inject(this)
    }

    /**
     * Loads the user's rentals for this client (the rentals API version follows the feature flag);
     * tiles follow the repository's list from then on.
     */
    fun loadRentals() {
        if (rentals == null) {
            rentals = rentalsRepository.getRentalsSubject()
                .subscribe { list -> tiles.postValue(list.map(::toTile).toMutableList()) }
            addDisposable(rentals)
        }
        rentalsRepository.loadRentals(resourceProvider.getRawString(R.string.client_uuid_key))
    }

    fun playTile(tile: TileItemUiModel?) {
        tile ?: return
        showToPlay.value = ShowUiModel(
            id = tile.id,
            title = tile.title,
            showType = tile.showType,
            subscriptions = tile.subscriptionGroups,
            coverUrl = tile.imageUrl
        )
    }

    fun openSeries(id: String?) {
        val tile = tiles.value?.firstOrNull { it.id == id }
        page.value = PageContent(tile?.seriesId ?: id, tile?.title, null)
    }

    /** Redeemed and lifetime access are carried as the tile's subscribed and free states. */
    private fun toTile(rental: RentalModel) = TileItemUiModel(
        id = rental.id,
        title = rental.title,
        imageUrl = rental.imageUrl,
        expiryDate = rental.expiresAt,
        isSubscribed = rental.redeemed,
        isFree = rental.lifetimeAccess,
        subscriptionGroups = rental.subscriptionGroups,
        entitlements = rental.subscriptionGroups,
        showType = ShowType.fromValue(rental.type),
        seriesId = rental.seriesId
    )
}
