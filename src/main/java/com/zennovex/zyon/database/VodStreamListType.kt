package com.zennovex.zyon.database

import com.zennovex.zyon.models.VodStream
import n8.a_2

/**
 * Declaring List<VodStream> as the supertype argument keeps it readable through reflection.
 */
class VodStreamListType : a_2<List<VodStream>>() {
}
