// Stand-in for the SOOMLA store controller: loads the catalogue and keeps the last purchase state change.
// It never makes a purchase up.
package com.soomla.store;

import android.app.Activity;
import android.os.Handler;

import com.soomla.store.data.StoreInfo;

/** Entry point of the store; one instance per process. */
public class StoreController {

    private static final StoreController INSTANCE = new StoreController();

    public Activity activity;
    public Handler handler;
    /** Arguments of the last onPurchaseStateChange call, null before any. */
    public String[] lastStateChange;

    /** @return the shared instance */
    public static StoreController getInstance() {
        return INSTANCE;
    }

    /** Hands the catalogue to StoreInfo and keeps the activity and handler. */
    public void initialize(IStoreAssets storeAssets, Activity activity, Handler handler) {
        StoreInfo.setStoreAssets(storeAssets);
        this.activity = activity;
        this.handler = handler;
    }

    /** A purchase state change with a signed receipt (empty strings on failure). */
    public void onPurchaseStateChange(String receipt, String signature) {
        lastStateChange = new String[] { receipt, signature };
    }

    /** A purchase state change with a receipt id, user and SKU (empty strings on failure). */
    public void onPurchaseStateChange(String receiptId, String userId, String sku) {
        lastStateChange = new String[] { receiptId, userId, sku };
    }
}
