package com.zennovex.zyon

import androidx.recyclerview.widget.GridLayoutManager

private class SingleSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    /**
     * Every item takes exactly one span, whatever its position or the grid's span count.
     */
    override fun getSpanSize(position: Int): Int = 1
}
