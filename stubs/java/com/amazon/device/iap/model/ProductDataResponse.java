// Stand-in for the Amazon in-app purchasing SDK's product data answer.
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

/** Answer to a product data request. */
public class ProductDataResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final RequestId requestId;
    private final Set<String> unavailableSkus;
    private final Map<String, Product> productData;

    public ProductDataResponse(RequestStatus requestStatus, RequestId requestId, Set<String> unavailableSkus,
            Map<String, Product> productData) {
        this.requestStatus = requestStatus;
        this.requestId = requestId;
        this.unavailableSkus = unavailableSkus;
        this.productData = productData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }

    /** @return the products found, by SKU */
    public Map<String, Product> getProductData() {
        return productData;
    }
}
