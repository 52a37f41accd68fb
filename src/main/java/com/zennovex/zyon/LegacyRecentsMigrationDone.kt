package com.zennovex.zyon

internal fun VodActivity.legacyRecentsMigrationDone() {
    // Sets the same flag as the favorites path, always to true.
    setLegacyMigrationRunning(true)
}
