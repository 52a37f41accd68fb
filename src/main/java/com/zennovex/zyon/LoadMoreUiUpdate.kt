/*
 * Refreshes the movie list after a load-more round by re-sorting the full loaded set and pushing
 * it to the adapter, but only when items were added.
 */
package com.zennovex.zyon

import android.util.Log

internal fun VodActivity.loadMoreUiUpdate(addedCount: Int): Int {
    return try {
        if (addedCount > 0) {
            // Sorts all of loadedVods, not only the new items, so filteredMovies is rebuilt whole;
            // for example, 3 added to 20 gives 23 sorted entries.
            filteredMovies = sortMovies(loadedVods)
            vodAdapter.updateVods(filteredMovies)
            Log.d("VodActivity", "🔄 UI atualizada com ${addedCount} novos itens. Total: ${loadedVods.size}")
        } else {
            Log.d("VodActivity", "Nenhum novo item para adicionar nesta rodada.")
        }
    } catch (e: Exception) {
        Log.e("VodActivity", "Erro ao atualizar UI com mais VODs: ${e.message}")
    } finally {
        // Runs whether the update succeeds, finds nothing or throws, so the loading flag is
        // cleared on every path.
        setLoadingMore(false)
    }
}
