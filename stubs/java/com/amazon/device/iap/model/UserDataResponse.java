// Stand-in for the Amazon in-app purchasing SDK's user data answer.
package com.amazon.device.iap.model;

/** Answer to a user data request. */
public class UserDataResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final RequestId requestId;
    private final UserData userData;

    public UserDataResponse(RequestStatus requestStatus, RequestId requestId, UserData userData) {
        this.requestStatus = requestStatus;
        this.requestId = requestId;
        this.userData = userData;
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
}
