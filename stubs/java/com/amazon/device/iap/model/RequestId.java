// Stand-in for the Amazon in-app purchasing SDK's request id.
package com.amazon.device.iap.model;

import java.util.UUID;

/** Identifies one request to the store. */
public class RequestId {

    private final String id;

    /** Makes a fresh unique id. */
    public RequestId() {
        this(UUID.randomUUID().toString());
    }

    public RequestId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
