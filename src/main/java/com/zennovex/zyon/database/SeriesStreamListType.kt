/*
 * Subclassing keeps List<SeriesStream> past type erasure so Gson can parse typed lists.
 */
package com.zennovex.zyon.database

import com.zennovex.zyon.models.SeriesStream
import com.google.gson.reflect.TypeToken

class SeriesStreamListType : TypeToken<List<SeriesStream>>() {
}
