// Stand-in for the Amazon in-app purchasing SDK's user data.
package com.amazon.device.iap.model;

/** The store user and marketplace; both null for an anonymous user. */
public class UserData {

    private final String userId;
    private final String marketplace;

    public UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketplace() {
        return marketplace;
    }
}
