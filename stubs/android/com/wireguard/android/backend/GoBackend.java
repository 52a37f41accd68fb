// Stand-in for com.wireguard.android:tunnel's GoBackend (not served by the registry). It stands in
// for the VPN device: no packets are routed; it keeps the tunnel state it is asked for, with the
// config it was brought up with, and answers it back.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.HashMap;
import java.util.Map;

public final class GoBackend implements Backend {
    private final Map<String, Tunnel.State> states = new HashMap<>();
    private final Map<String, Config> configs = new HashMap<>();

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
        Tunnel.State target = state == Tunnel.State.TOGGLE
                ? (current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP)
                : state;
        if (target == Tunnel.State.UP) {
            Config effective = config != null ? config : configs.get(tunnel.getName());
            if (effective == null) {
                throw new IllegalStateException("No configuration for tunnel " + tunnel.getName());
            }
            configs.put(tunnel.getName(), effective);
        }
        states.put(tunnel.getName(), target);
        if (target != current) {
            tunnel.onStateChange(target);
        }
        return target;
    }
}
