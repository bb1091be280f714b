// Stand-in for the Amazon in-app purchasing SDK's purchase answer.
package com.amazon.device.iap.model;

/** Answer to a purchase request. */
public class PurchaseResponse {

    public enum RequestStatus { SUCCESSFUL, ALREADY_PURCHASED, INVALID_SKU, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final RequestId requestId;
    private final UserData userData;
    private final Receipt receipt;

    public PurchaseResponse(RequestStatus requestStatus, RequestId requestId, UserData userData, Receipt receipt) {
        this.requestStatus = requestStatus;
        this.requestId = requestId;
        this.userData = userData;
        this.receipt = receipt;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public UserData getUserData() {
        return userData;
    }

    /** @return the receipt, null unless SUCCESSFUL */
    public Receipt getReceipt() {
        return receipt;
    }
}
