// Stand-in for the Amazon in-app purchasing SDK's receipt.
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Proof of one purchase. */
public class Receipt {

    private final String receiptId;
    private final String sku;
    private final boolean canceled;

    public Receipt(String receiptId, String sku, boolean canceled) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.canceled = canceled;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    /**
     * A stored flag here; the SDK's receipt also holds product type and purchase and cancel dates.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /** @return the fields as JSON */
    public JSONObject toJSON() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("receiptId", receiptId);
        map.put("sku", sku);
        map.put("canceled", canceled);
        return new JSONObject(map);
    }
}
