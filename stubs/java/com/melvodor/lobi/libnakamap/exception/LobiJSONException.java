// Stand-in for the Lobi SDK's API error: a status with the response body as message.
package com.melvodor.lobi.libnakamap.exception;

public class LobiJSONException extends Exception {

    private final int mStatus;

    public LobiJSONException(int status, LobiJSONError.Errors error, String body) {
        super(error + " " + status + ": " + body);
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
