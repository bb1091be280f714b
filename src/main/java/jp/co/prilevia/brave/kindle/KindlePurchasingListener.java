/*
 * Receives Amazon in-app purchasing callbacks and passes purchases on to the SOOMLA
 * StoreController as receipt id, Amazon user id and SKU. User data responses store the user id and
 * marketplace in instance fields. Purchase responses and purchase-update pages feed
 * StoreController.onPurchaseStateChange. Product data responses copy Amazon price strings onto
 * SOOMLA currency packs whose product id matches the SKU. BraveFrontier registers this listener
 * once per process.
 */
package jp.co.prilevia.brave.kindle;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.soomla.store.StoreController;
import com.soomla.store.data.StoreInfo;
import com.soomla.store.domain.data.VirtualCurrencyPack;

import java.util.Map;
import java.util.Set;

/**
 * Amazon in-app purchasing listener that forwards results to the SOOMLA store controller.
 */
public class KindlePurchasingListener implements PurchasingListener
{
    private static final String TAG = "KindlePurchasingListener";

    // save user's Amazon id
    private String currentUserId = null;
    // save user's market place
    private String currentMarketplace = null;
    // save user data change flag
    private boolean reset = false;

    @Override
    public void onUserDataResponse(final UserDataResponse response) {

        Log.d(TAG, "onGetUserDataResponse: requestId (" + response.getRequestId() + ") userIdRequestStatus: "
                + response.getRequestStatus() + ")");

        // Only a successful response updates the stored user id and marketplace. On FAILED or
        // NOT_SUPPORTED the previous values stay, which are null if none were stored.
        UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                currentUserId = response.getUserData().getUserId();
                currentMarketplace = response.getUserData().getMarketplace();
                Log.d(TAG, "onUserDataResponse: get user id (" + currentUserId + ", marketplace (" + currentMarketplace + ") ");

                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d(TAG, "onUserDataResponse failed, status code is " + status);
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response){

        Log.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
                + ") purchaseUpdatesResponseStatus ("
                + response.getRequestStatus()
                + ") userId ("
                + response.getUserData().getUserId()
                + ") recipts count ("
                + response.getReceipts().size()
                + ")");

        PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                // get purchase history receipts
                for (final Receipt receipt : response.getReceipts()) {
                    // if receipt is not canceled
                    // the purchase may have been canceled by Amazon's Customer Service, so we should not provision the customer for this entitlement.
                    Log.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());

                    // Canceled receipts are skipped and the store controller is not notified about
                    // them.
                    if(!receipt.isCanceled())
                    {
                        // get user's amazon id
                        String userId = response.getUserData().getUserId();
                        // get receipt's sku
                        String sku = receipt.getSku();
                        // get receipt's receipt id
                        String receiptId = receipt.getReceiptId();

                        // notify to processing purchase state change
                        StoreController.getInstance().onPurchaseStateChange(receiptId, userId,sku);

                        break;
                    }
                }

                // request the next page of purchase history
                if( response.hasMore() ) {
                    // When more pages remain, getPurchaseUpdates is called with reset, and the
                    // next page arrives in this same method.
                    PurchasingService.getPurchaseUpdates(reset);
                }

                break;

            case FAILED:
            case NOT_SUPPORTED:
                Log.d(TAG, "onProductDataResponse: failed, should retry request");
                break;
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {

        final String requestId = response.getRequestId().toString();
        // get user Amazon user's id
        final String userId = response.getUserData().getUserId();
        // get user's purchase request status
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();

        Log.d(TAG, "onPurchaseResponse: requestId (" + requestId
                + ") userId ("
                + userId
                + ") purchaseRequestStatus ("
                + status
                + ")");

        // Only SUCCESSFUL, FAILED and NOT_SUPPORTED reach the store controller. ALREADY_PURCHASED
        // and INVALID_SKU are only logged, so no purchase state change is sent for them.
        switch (status) {
            case SUCCESSFUL:
                // The receipt id, user id and SKU are passed in the same order as for purchase
                // updates.
                final Receipt receipt = response.getReceipt();
                Log.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
                // get receipt's sku
                String sku = receipt.getSku();
                // get receipt's receipt id
                String receiptId = receipt.getReceiptId();

                // notify to processing purchase state change
                StoreController.getInstance().onPurchaseStateChange(receiptId,userId, sku);

                break;

            case ALREADY_PURCHASED:
                Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");
                break;

            case INVALID_SKU:
                Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
                break;

            case FAILED:
            case NOT_SUPPORTED:
                // Failure is still reported to the store controller, using a blank receipt id,
                // user id and SKU.
                Log.e(TAG, "onPurchaseResponse payment attempt fail! Status: " + status);
                // notify to processing purchase state change
                StoreController.getInstance().onPurchaseStateChange("", "", "");
                break;
        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {

        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        Log.d(TAG, "onProductDataResponse: RequestStatus (" + status + ")");

        switch (status) {
            case SUCCESSFUL:
                Log.d(TAG, "onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");

                // Unavailable SKUs are only counted in the log, and no pack is changed for them.
                final Set<String> unavailableSkus = response.getUnavailableSkus();
                Log.d(TAG, "onProductDataResponse: " + unavailableSkus.size() + " unavailable skus");

                // get all Amazon's product information
                final Map<String, Product> products = response.getProductData();
                // For each product, the inner loop scans the SOOMLA currency packs and stops at
                // the first pack whose product id equals the product's SKU. Example: if getSku()
                // equals a pack's getProductId(), that pack gets
                // setPriceString(product.getPrice()). A SKU with no matching pack changes nothing.
                for( final String key : products.keySet()){
                    // get one product information
                    final Product product = products.get(key);
                    Log.d(TAG, String.format("Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
                            product.getTitle(),
                            product.getProductType(),
                            product.getSku(),
                            product.getPrice(),
                            product.getDescription()));

                    // set product price by SOOMLA store info
                    for (VirtualCurrencyPack pack : StoreInfo.getCurrencyPacks()){
                        // if product sku and SOOMLA currency pack sku is equal
                        // then set Amazon product price to SOOMLA currency pack
                        if( pack.getProductId().equals(product.getSku())) {
                            pack.setPriceString(product.getPrice());
                            break;
                        }
                    }
                }
                break;

            case FAILED:
            case NOT_SUPPORTED:
                // Failures are only logged, and no retry request is made here.
                Log.d(TAG, "onProductDataResponse: failed, should retry request");
                break;
        }
    }
}
