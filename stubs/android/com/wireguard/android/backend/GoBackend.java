// Stand-in for com.wireguard.android:tunnel's GoBackend (not served by the registry). It stands in
// for the VPN device: no packets are routed; it keeps the tunnel state it is asked for and
// answers it back.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.HashMap;
import java.util.Map;

public final class GoBackend implements Backend {
    private final Map<String, Tunnel.State> states = new HashMap<>();

    public GoBackend(Context context) {
    }

    @Override
    public synchronized Tunnel.State getState(Tunnel tunnel) {
        Tunnel.State state = states.get(tunnel.getName());
        return state == null ? Tunnel.State.DOWN : state;
    }

    @Override
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        Tunnel.State current = getState(tunnel);
        // TOGGLE is stored as is; the library's GoBackend turns it into the opposite state.
        states.put(tunnel.getName(), state);
        if (state != current) {
            tunnel.onStateChange(state);
        }
        return state;
    }
}
