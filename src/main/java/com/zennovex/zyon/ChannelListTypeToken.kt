package com.zennovex.zyon

import n8.a_2

/**
 * Subclassing keeps List<StreamItem?>? in the supertype signature, readable at runtime.
 */
class ChannelListTypeToken : a_2<List<StreamItem?>?>()
