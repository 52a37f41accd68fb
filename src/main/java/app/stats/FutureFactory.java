/*
 * Hands out a new, not-yet-completed raw CompletableFuture for callers to complete later.
 */
package app.stats;

import java.util.concurrent.CompletableFuture;

public final class FutureFactory {
    public static CompletableFuture create() {
        return new CompletableFuture();
    }
}
