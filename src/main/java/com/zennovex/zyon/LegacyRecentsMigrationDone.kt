package com.zennovex.zyon

internal fun VodActivity.legacyRecentsMigrationDone() {
    // Clears the same flag as the favorites path: the migration is no longer running.
    setLegacyMigrationRunning(false)
}
