package com.welmeren.common.data.models.api.models

/**
 * Whether the player reports that it is playing, to which url (the server spells it hearBeatUrl)
 * and how often, in seconds.
 */
class HeartBeatSettings(
    val heartBeatEnabled: Boolean = false,
    val heartBeatInterval: Long = 0,
    val hearBeatUrl: String? = null,
)
