/*
 * Hashes three longs by position as (h1 * 31 + h2) * 31 + h3.
 */
package app.stats;

public final class LongTripleHasher {
    public static int hash(long first, long second, long third) {
        return Long.hashCode(third) + ((Long.hashCode(second) + (Long.hashCode(first) * 31)) * 31);
    }
}
