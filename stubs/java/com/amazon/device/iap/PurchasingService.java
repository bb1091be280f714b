// Stand-in for the Amazon in-app purchasing SDK's service (the real jar fails the JVM verifier).
// No store is reachable here, so it answers as for an anonymous user who has paid for nothing.
package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.util.Collections;

/** Entry point of in-app purchasing. */
public class PurchasingService {

    public static final boolean IS_SANDBOX_MODE = true;

    private static PurchasingListener sListener;

    /** Keeps the listener that receives every answer. */
    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    /** Answers the registered listener at once: no receipts, nothing more. */
    public static RequestId getPurchaseUpdates(boolean reset) {
        RequestId requestId = new RequestId();
        if (sListener != null) {
            sListener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                    PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, requestId,
                    new UserData(null, null), Collections.<Receipt>emptyList(), false));
        }
        return requestId;
    }
}
