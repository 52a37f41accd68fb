/*
 * Pairs a channel id with a timestamp as a value-compared record.
 */
package com.zennovex.zyon

data class StreamItem(
    val channelId: String,
    val timestamp: Long
)
