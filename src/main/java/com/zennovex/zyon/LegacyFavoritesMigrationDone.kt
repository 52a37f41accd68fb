package com.zennovex.zyon

internal fun VodActivity.legacyFavoritesMigrationDone() {
    // Favorites and recents completion both set this same shared migration flag.
    setLegacyMigrationRunning(true)
}
