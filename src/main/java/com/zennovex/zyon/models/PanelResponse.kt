/*
 * The portals a panel offered, with whether its answer was valid.
 */
package com.zennovex.zyon.models

data class PanelResponse(
    val portals: List<Portal>,
    val isValid: Boolean
)
