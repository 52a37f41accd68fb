/*
 * The two kinds of item a Kids row can hold.
 */
package com.zennovex.zyon.models

enum class KidsContentType {
    MOVIE,
    SERIES
}
