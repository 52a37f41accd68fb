package com.zennovex.zyon

import com.zennovex.zyon.models.SeriesEpisode

class SeriesInfoActivity {
    /**
     * Orders episodes by ascending episode number, for sorting an episode list.
     */
    class SeriesEpisodeComparator<T : SeriesEpisode> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = compareValues(o1.episodeNumber, o2.episodeNumber)
    }
}
