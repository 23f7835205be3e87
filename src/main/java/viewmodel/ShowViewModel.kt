/*
 * Turns one programme from the show repository into the show screen's model. It copies the
 * programme's fields and works out the badges and banners from the current time, the user's guest
 * state, plan eligibility and start-up location. The following programme is wrapped as the only
 * related card. loadProgramDetails fetches and toShow maps each emitted programme, so every
 * emission is judged against the time it is mapped.
 */
package viewmodel

import app.viewmodel.BaseViewModel
import base.ActivityComponent
import cards.CardGroup
import com.welmeren.common.auth.AuthEligibility
import com.welmeren.common.data.models.api.models.ApiProgramme
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import di.ActivityViewModelOwner
import io.reactivex.Observable
import org.joda.time.DateTime
import types.ShowType
import ui.ArticleCard

/**
 * Loads shows and programmes with the badges this user gets on them.
 */
class ShowViewModel : BaseViewModel() {

    /**
     * The cast throws ClassCastException for an owner that is not an ActivityComponent.
     */
    override fun inject(owner: ActivityViewModelOwner) {
        (owner as ActivityComponent).inject(this)
    }

    /**
     * A programme of a channel's guide (of the radio guide when isRadio), with the programme that
     * follows it as the first related card. Content the user lacks the entitlements for shows the
     * subscription badge instead of "live now"; a guest gets the favourite badge, and the
     * notify-me badge while it is still to come; outside its countries it shows the block banner.
     */
    fun loadProgramDetails(programId: String, channelId: String, showType: ShowType, isRadio: Boolean): Observable<ShowUiModel> =
        showRepository.getProgramme(programId, channelId, isRadio).map { toShow(it, showType) }

    private fun toShow(programme: ApiProgramme, showType: ShowType): ShowUiModel {
        // Read once, so the live-now and notify-me checks compare against the same instant.
        val now = DateTime.now()
        val start = programme.start?.let { DateTime(it) }
        val end = programme.end?.let { DateTime(it) }
        val guest = isGuest()
        val locked = AuthEligibility.needsPlanSelection(programme.entitlements, showType, accountDataSource, featureFlagDataSource, sharedPrefDataSource)
        val location = getStartUpLocation()
        // A null or empty country list blocks no one; otherwise the start-up location must match
        // one entry, ignoring case. For countries [IE, GB], a location of "ie" is not blocked and
        // "US" is.
        val blocked = !programme.countries.isNullOrEmpty() && programme.countries.none { it.equals(location, true) }
        // Start is inclusive and end exclusive, and a missing start or end means never on air. For
        // a programme from 20:00 to 21:00, it is live at 20:00 and not at 21:00.
        val onAir = start != null && end != null && !now.isBefore(start) && now.isBefore(end)
        val next = programme.next
        // Locked content gets the subscription badge and never live now, and blocked content loses
        // live now too. The notify-me badge needs a known start still in the future, so it
        // disappears once the programme begins.
        return ShowUiModel(
            id = programme.id,
            title = programme.title,
            description = programme.description,
            showType = showType,
            subscriptions = programme.entitlements,
            channelType = programme.channelType,
            channelId = programme.channelId,
            coverUrl = programme.cover,
            backgroundUrl = programme.background,
            airTime = programme.start,
            accessType = programme.accessType,
            showContentBlockBanner = blocked,
            showFavoriteBadge = guest,
            showNotifyMeBadge = guest && start != null && now.isBefore(start),
            showSubscriptionBadge = locked,
            showLiveNowBadge = onAir && !locked && !blocked,
            relatedCards = if (next == null) emptyList() else listOf(
                CardGroup(next.id, next.title, listOf(ArticleCard(TileItemUiModel(
                    id = next.id,
                    title = next.title,
                    thumbnailUrl = next.cover,
                    channelId = next.channelId,
                    startTime = next.start?.let { DateTime(it) },
                    endTime = next.end?.let { DateTime(it) },
                ))))
            ),
        )
    }
}
