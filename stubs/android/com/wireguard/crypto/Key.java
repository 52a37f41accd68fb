// Stand-in for com.wireguard.android:tunnel's Key (not served by the registry): a 32-byte
// Curve25519 key given in Base64.
package com.wireguard.crypto;

import java.util.Arrays;
import java.util.Base64;

public final class Key {
    private final byte[] bytes;

    private Key(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Key fromBase64(String text) {
        // Errors are IllegalArgumentException here; the library's fromBase64 throws the checked
        // KeyFormatException.
        byte[] decoded = Base64.getDecoder().decode(text.trim());
        if (decoded.length != 32) {
            throw new IllegalArgumentException("Key must be 32 bytes, got " + decoded.length);
        }
        return new Key(decoded);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Key && Arrays.equals(bytes, ((Key) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
