// Stand-in for com.wireguard.android:tunnel's Config (not served by the registry): reads a
// wg-quick file with one [Interface] and at least one [Peer]; keys must be valid Base64 keys.
package com.wireguard.config;

import com.wireguard.crypto.Key;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Config {
    private Config() {
    }

    public static Config parse(BufferedReader reader) throws IOException {
        Map<String, String> iface = null;
        List<Map<String, String>> peers = new ArrayList<>();
        Map<String, String> section = null;
        String line;
        while ((line = reader.readLine()) != null) {
            int hash = line.indexOf('#');
            String text = (hash >= 0 ? line.substring(0, hash) : line).trim();
            if (text.isEmpty()) continue;
            if (text.equalsIgnoreCase("[Interface]")) {
                iface = section = new LinkedHashMap<>();
            } else if (text.equalsIgnoreCase("[Peer]")) {
                section = new LinkedHashMap<>();
                peers.add(section);
            } else {
                int eq = text.indexOf('=');
                if (section == null || eq <= 0) {
                    // Errors are IOException here, not the library's BadConfigException.
                    throw new IOException("Bad config line: " + text);
                }
                section.put(text.substring(0, eq).trim().toLowerCase(), text.substring(eq + 1).trim());
            }
        }
        if (iface == null || !iface.containsKey("privatekey")) {
            throw new IOException("Config needs an [Interface] with a PrivateKey");
        }
        // A [Peer] is required here; the library's Config also accepts an [Interface] alone.
        if (peers.isEmpty()) {
            throw new IOException("Config needs a [Peer]");
        }
        try {
            Key.fromBase64(iface.get("privatekey"));
            for (Map<String, String> peer : peers) {
                String publicKey = peer.get("publickey");
                if (publicKey == null) throw new IOException("Peer needs a PublicKey");
                Key.fromBase64(publicKey);
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad key: " + e.getMessage(), e);
        }
        // Returns an empty Config; the library's keeps the parsed Interface and Peers.
        return new Config();
    }
}
