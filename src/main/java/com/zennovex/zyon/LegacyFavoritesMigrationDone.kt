package com.zennovex.zyon

internal fun VodActivity.legacyFavoritesMigrationDone() {
    // Favorites and recents completion both clear this same shared migration flag.
    setLegacyMigrationRunning(false)
}
