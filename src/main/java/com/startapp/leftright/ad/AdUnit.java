/*
 * Immutable pair of the network name, which AdManager uses to pick a network wrapper, and that
 * network's unit id.
 */
package com.startapp.leftright.ad;

public class AdUnit {
    private final String network;
    private final String id;

    public AdUnit(String network, String id) {
        this.network = network;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getNetwork() {
        return network;
    }
}
