/*
 * Tags a stream as live, VOD or series, each with a started flag.
 */
package com.zennovex.zyon.services

sealed class StreamState {
    data class Live(val started: Boolean) : StreamState()
    data class Vod(val started: Boolean) : StreamState()
    data class Series(val started: Boolean) : StreamState()
}
