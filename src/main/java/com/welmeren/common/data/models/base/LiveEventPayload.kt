/*
 * Carries a live event between screens as a Parcelable: writeToParcel writes the nine strings in
 * constructor order, and CREATOR reads them back in that same order.
 */
package com.welmeren.common.data.models.base

import android.os.Parcel
import android.os.Parcelable

/**
 * What a click on a live event hands to its detail screen: enough to show it while the full event
 * loads by id.
 */
class LiveEventPayload(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val venue: String?,
    val state: String?,
    val image: String?,
    val localisedDate: String?,
    val localisedTime: String?,
) : Parcelable {
    /**
     * 0 because the parcel holds only strings, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order must match createFromParcel's argument order exactly; adding or moving a
        // field means changing both places, or values land in the wrong properties.
        for (value in arrayOf(id, title, subtitle, description, venue, state, image, localisedDate, localisedTime)) {
            out.writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveEventPayload> {
            override fun createFromParcel(source: Parcel): LiveEventPayload = LiveEventPayload(
                source.readString(), source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString()
            )

            override fun newArray(size: Int): Array<LiveEventPayload?> = arrayOfNulls(size)
        }
    }
}
