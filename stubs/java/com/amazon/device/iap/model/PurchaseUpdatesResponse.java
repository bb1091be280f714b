// Stand-in for the Amazon in-app purchasing SDK's purchase history answer.
package com.amazon.device.iap.model;

import java.util.List;

/** One page of the user's purchase history. */
public class PurchaseUpdatesResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final RequestId requestId;
    private final UserData userData;
    private final List<Receipt> receipts;
    private final boolean hasMore;

    public PurchaseUpdatesResponse(RequestStatus requestStatus, RequestId requestId, UserData userData,
            List<Receipt> receipts, boolean hasMore) {
        this.requestStatus = requestStatus;
        this.requestId = requestId;
        this.userData = userData;
        this.receipts = receipts;
        this.hasMore = hasMore;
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

    public List<Receipt> getReceipts() {
        return receipts;
    }

    /** @return whether a further page can be requested */
    public boolean hasMore() {
        return hasMore;
    }
}
