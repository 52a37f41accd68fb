/*
 * Which stream list a search result came from.
 */
package com.zennovex.zyon.models

enum class SearchResultType {
    LIVE,
    VOD,
    SERIES
}
