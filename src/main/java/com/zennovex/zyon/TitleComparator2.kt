package com.zennovex.zyon

import com.zennovex.zyon.models.SeriesStream

class TitleComparator2 : Comparator<SeriesStream> { 
    override fun compare(o1: SeriesStream, o2: SeriesStream): Int {
        val n1 = o1.title
        val n2 = o2.title
        // Case-sensitive natural ordering; null titles, if any, sort first.
        return compareValues(n1, n2)
    }
}
