/*
 * Keeps the latest byte counters and latest-handshake value for each peer of one tunnel, keyed by
 * Key, plus when they were last refreshed. update replaces a peer's record and restamps the
 * refresh time; the totals sum over all peers, and isStale measures time since the last refresh.
 * PeerStats is an immutable value whose equality, hash and string form come from its three fields
 * through the shared helpers.
 */
package app.stats;

import android.os.SystemClock;

import com.wireguard.crypto.Key;
import com.wireguard.util.NonNullForAll;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@NonNullForAll
public class TunnelStats {
    /**
     * Read from the monotonic elapsed-realtime clock at construction, so it compares only with
     * other elapsedRealtime readings, not wall time.
     */
    public long lastUpdateMillis = SystemClock.elapsedRealtime();
    /**
     * One entry per key; a later update for the same key overwrites it.
     */
    public final Map<Key, PeerStats> peers = new HashMap();

    public static final class PeerStats {
        public final long latestHandshakeEpochMillis;
        public final long rxBytes;
        public final long txBytes;

        public PeerStats(long rxBytes, long txBytes, long latestHandshakeEpochMillis) {
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
            this.latestHandshakeEpochMillis = latestHandshakeEpochMillis;
        }

        public static long rxBytesOf(PeerStats stats) {
            return stats.rxBytes;
        }

        public static long txBytesOf(PeerStats stats) {
            return stats.txBytes;
        }

        public final boolean fieldsEqual(Object o) {
            if (o instanceof PeerStats) {
                PeerStats other = (PeerStats) o;
                if (rxBytes == other.rxBytes && txBytes == other.txBytes
                        && latestHandshakeEpochMillis == other.latestHandshakeEpochMillis) {
                    return true;
                }
            }
            return false;
        }

        public final Object[] fieldValues() {
            return new Object[]{rxBytes, txBytes, latestHandshakeEpochMillis};
        }

        public long getLatestHandshakeEpochMillis() {
            return this.latestHandshakeEpochMillis;
        }

        @Override
        public final boolean equals(Object o) {
            return fieldsEqual(o);
        }

        public long getRxBytes() {
            return this.rxBytes;
        }

        public long getTxBytes() {
            return this.txBytes;
        }

        @Override
        public final int hashCode() {
            // Uses the same three fields as equals, so equal stats hash equally.
            return LongTripleHasher.hash(rxBytes, txBytes, latestHandshakeEpochMillis);
        }

        @Override
        public final String toString() {
            // Fields print in order rx, tx, handshake, so 10, 20, 5 give "PeerStats[a=10, b=20,
            // c=5]".
            return ToStringHelper.format(fieldValues(), PeerStats.class, "a;b;c");
        }
    }

    public TunnelStats() {
    }

    @Nullable
    public PeerStats getPeer(Key peerKey) {
        return this.peers.get(peerKey);
    }

    public Key[] getPeerKeys() {
        Set keys = this.peers.keySet();
        Key[] empty = new Key[0];
        // A zero-length array lets toArray allocate a Key array of the right size.
        return (Key[]) keys.toArray(empty);
    }

    public long getTotalRxBytes() {
        Iterator it = this.peers.values().iterator();
        long rxBytes = 0;
        while (it.hasNext()) {
            // With no peers recorded the loop never runs and the total is 0.
            rxBytes += ((PeerStats) it.next()).getRxBytes();
        }
        return rxBytes;
    }

    public long getTotalTxBytes() {
        Iterator it = this.peers.values().iterator();
        long txBytes = 0;
        while (it.hasNext()) {
            txBytes += ((PeerStats) it.next()).getTxBytes();
        }
        return txBytes;
    }

    public boolean isStale() {
        // True once more than 900 ms have passed since construction or the last update: updated at
        // 10000, a read at 10901 is stale, at 10900 not.
        return SystemClock.elapsedRealtime() - this.lastUpdateMillis > 900;
    }

    public void update(Key peerKey, long rxBytes, long txBytes, long latestHandshakeEpochMillis) {
        this.peers.put(peerKey, new PeerStats(rxBytes, txBytes, latestHandshakeEpochMillis));
        // Restamped on each write, which resets the staleness window.
        this.lastUpdateMillis = SystemClock.elapsedRealtime();
    }
}
