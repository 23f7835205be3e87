package com.welmeren.common.data.models.api.models

import java.io.Serializable

/** The banner ads of the app's screens: on when enabled with a unit id. */
class GoogleAds(val enabled: Boolean = false, val bannerUnitId: String? = null)

/** The splash videos the next launches play, by orientation. */
class RemoteSplashVideoConfig(val landscape: String? = null, val portrait: String? = null)

/** Where the competitions live; artpadUrl is the Art Pad's page (no Art Pad tab without it). */
class CompetitionSettingsUrl(val artpadUrl: String? = null)

/** The page the web view tab shows. */
class HyperlinkTab(val tabUrl: String? = null)

/**
 * The promotional pop-up shown over the main screen (at start-up, or for a subscription link):
 * when and how often it shows, and what it shows. Text sizes and offsets are numbers as text.
 */
class StartUpPopUp(
    val popUpEnabled: Boolean = false,
    val exitOptionEnabled: Boolean = false,
    val popUpFrequencyInHours: Int? = null,
    val excludeLoggedInUsersEnabled: Boolean = false,
    val imageLandscape: String? = null,
    val imagePortrait: String? = null,
    val titleEnabled: Boolean = false,
    val titleLocalisationKey: String? = null,
    val titleTextColour: String? = null,
    val titleTextSizeLandscape: String? = null,
    val titleTextSizePortrait: String? = null,
    val titleOffsetLandscape: String? = null,
    val titleOffsetPortrait: String? = null,
    val descriptionEnabled: Boolean = false,
    val descriptionLocalisationKey: String? = null,
    val descriptionTextSizeLandscape: String? = null,
    val descriptionTextSizePortrait: String? = null,
    val descriptionOffsetLandscape: String? = null,
    val descriptionOffsetPortrait: String? = null,
    val otherTextColours: String? = null,
    val ctaButtonLocalisationKey: String? = null,
    val ctaButtonColour: String? = null,
    val ctaButtonTextColour: String? = null,
    val ctaButtonDeeplink: String? = null,
    val existingSignInEnabledMobile: Boolean = false,
    val alreadySubscriberLocalisationKey: String? = null,
    val signInLocalisationKey: String? = null,
) : Serializable
