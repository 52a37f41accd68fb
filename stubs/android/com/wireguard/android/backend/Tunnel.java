// Stand-in for com.wireguard.android:tunnel (not served by the registry): the tunnel identity that
// the app hands to the backend.
package com.wireguard.android.backend;

import java.util.regex.Pattern;

/**
 * Lacks the library's isNameInvalid and State.of helpers.
 */
public interface Tunnel {
    int NAME_MAX_LENGTH = 15;
    Pattern NAME_PATTERN = Pattern.compile("[a-zA-Z0-9_=+.-]{1,15}");

    enum State { DOWN, TOGGLE, UP }

    String getName();

    void onStateChange(State newState);
}
