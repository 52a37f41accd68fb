/*
 * Gives Gson a MutableList<StreamItem> type for live-stream list deserialization.
 */
package com.zennovex.zyon

import com.google.gson.reflect.TypeToken

class LiveStreamListTypeToken : TypeToken<MutableList<StreamItem>>()
