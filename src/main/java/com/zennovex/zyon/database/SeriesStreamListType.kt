package com.zennovex.zyon.database

import com.zennovex.zyon.models.SeriesStream
import n8.a_2

/**
 * Declaring List<SeriesStream> as the supertype argument keeps it readable through reflection.
 */
class SeriesStreamListType : a_2<List<SeriesStream>>() {
}
