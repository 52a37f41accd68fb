/*
 * Reports whether a name fails to match the whole tunnel name pattern.
 */
package app.stats;

import com.wireguard.android.backend.Tunnel;

public final class InterfaceNameValidator {
    public static boolean isInvalidName(CharSequence currentName) {
        return !Tunnel.NAME_PATTERN.matcher(currentName).matches();
    }
}
