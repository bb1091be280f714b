// Stand-in for the Amazon in-app purchasing SDK's listener interface.
package com.amazon.device.iap;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

/** Receives the answers of PurchasingService. */
public interface PurchasingListener {

    void onUserDataResponse(UserDataResponse response);

    void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response);

    void onPurchaseResponse(PurchaseResponse response);

    void onProductDataResponse(ProductDataResponse response);
}
