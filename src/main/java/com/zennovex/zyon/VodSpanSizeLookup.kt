/*
 * Gives every grid position a span of 1, one cell each.
 */
package com.zennovex.zyon

import androidx.recyclerview.widget.GridLayoutManager

internal class VodSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
