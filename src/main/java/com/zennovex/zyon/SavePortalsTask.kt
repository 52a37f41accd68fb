/*
 * Hands the given portal list to the activity's database helper for syncing and returns the change
 * counts it reports.
 */
package com.zennovex.zyon

import com.zennovex.zyon.database.DatabaseHelper
import com.zennovex.zyon.models.Portal

class SavePortalsTask(
    private val activity: MainActivity,
    private val portals: List<Portal>
) {
    fun save(): DatabaseHelper.ChangeCounts {
        return activity.databaseHelper.syncPortals(portals)
    }
}
