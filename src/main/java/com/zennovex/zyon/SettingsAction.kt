/*
 * Describes one settings entry: its action type, title and optional subtitle.
 */
package com.zennovex.zyon

data class SettingsAction(
    val type: ActionType,
    val title: String,
    val subtitle: String? = null,
)
