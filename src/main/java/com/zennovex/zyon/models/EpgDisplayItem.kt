/*
 * Holds one programme for the EPG list and flattens it into a Parcel and back again. writeToParcel
 * and CREATOR.createFromParcel must handle the six fields in the same order and with matching
 * types, or every later value shifts on reading.
 */
package com.zennovex.zyon.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One EPG programme ready for display: time is the shown range, the timestamps are epoch seconds.
 * Parcelable so EpgFragment can take the list in its arguments Bundle.
 */
data class EpgDisplayItem(
    val title: String,
    val time: String,
    val description: String?,
    val startTimestamp: Long,
    val stopTimestamp: Long,
    val isCurrentProgram: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(time)
        dest.writeString(description)
        dest.writeLong(startTimestamp)
        dest.writeLong(stopTimestamp)
        // The Boolean travels as an Int, 1 for true; reading treats any nonzero value as true.
        dest.writeInt(if (isCurrentProgram) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EpgDisplayItem> = object : Parcelable.Creator<EpgDisplayItem> {
            // A title or time written as null comes back as empty text, while description stays
            // nullable.
            override fun createFromParcel(source: Parcel): EpgDisplayItem = EpgDisplayItem(
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString(),
                source.readLong(),
                source.readLong(),
                source.readInt() != 0
            )

            override fun newArray(size: Int): Array<EpgDisplayItem?> = arrayOfNulls(size)
        }
    }
}
