package com.zennovex.zyon

import n8.a_2

/**
 * Subclassing keeps MutableList<StreamItem> in the supertype signature, readable at runtime.
 */
class LiveStreamListTypeToken : a_2<MutableList<StreamItem>>()
