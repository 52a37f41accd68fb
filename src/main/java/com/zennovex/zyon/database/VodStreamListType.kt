/*
 * Subclassing keeps List<VodStream> past type erasure so Gson can parse typed lists.
 */
package com.zennovex.zyon.database

import com.zennovex.zyon.models.VodStream
import com.google.gson.reflect.TypeToken

class VodStreamListType : TypeToken<List<VodStream>>() {
}
