/*
 * Captures the nullable List<StreamItem?> type so Gson can deserialize channel lists.
 */
package com.zennovex.zyon

import com.google.gson.reflect.TypeToken

class ChannelListTypeToken : TypeToken<List<StreamItem?>?>()
