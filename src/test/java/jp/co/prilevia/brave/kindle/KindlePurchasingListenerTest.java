/*
 * Feeds Amazon purchasing responses straight into a KindlePurchasingListener and checks what
 * reaches the StoreController, whose last state change is recorded as an array of strings, null
 * when none. setUp initializes the store with the game's assets and clears that record; purchase
 * clears it again before each answer, while updates does not, so its result can come from an
 * earlier call. One test registers a recorder with PurchasingService to catch the follow-up page
 * request, and the price test puts the static packs' prices back afterwards.
 */
package jp.co.prilevia.brave.kindle;

import static jp.co.prilevia.brave.BraveFrontierStoreAssets.A_PACK;
import static jp.co.prilevia.brave.BraveFrontierStoreAssets.B_PACK;
import static org.junit.Assert.*;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.*;
import com.amazon.device.iap.model.PurchaseResponse.RequestStatus;
import com.soomla.store.StoreController;

import jp.co.prilevia.brave.BraveFrontierStoreAssets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

/** Amazon answers handed to the SOOMLA store by KindlePurchasingListener. */
@RunWith(RobolectricTestRunner.class)
public class KindlePurchasingListenerTest {

    /**
     * The user id u1 sits in the middle of every forwarded state change.
     */
    private static final UserData USER = new UserData("u1", "JP");

    private final KindlePurchasingListener listener = new KindlePurchasingListener();
    private final StoreController store = StoreController.getInstance();

    @Before
    public void setUp() {
        store.initialize(new BraveFrontierStoreAssets(), null, null);
        store.lastStateChange = null;
    }

    private String[] purchase(RequestStatus status, Receipt receipt) {
        store.lastStateChange = null;
        listener.onPurchaseResponse(new PurchaseResponse(status, new RequestId(), USER, receipt));
        return store.lastStateChange;
    }

    private String[] updates(boolean hasMore, Receipt... receipts) {
        listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL,
                new RequestId(), USER, Arrays.asList(receipts), hasMore));
        return store.lastStateChange;
    }

    @Test
    public void successfulPurchaseChangesStoreState() {
        listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL,
                new RequestId(), USER));
        // Forwarded as the receipt's first string, the user id, then the receipt's second string.
        assertArrayEquals(new String[] {"r1", "u1", "s1"},
                purchase(RequestStatus.SUCCESSFUL, new Receipt("r1", "s1", false)));
    }

    @Test
    public void unsuccessfulPurchases() {
        final String[] empty = {"", "", ""};
        // FAILED and NOT_SUPPORTED are reported as three empty strings; ALREADY_PURCHASED and
        // INVALID_SKU forward nothing.
        assertArrayEquals(empty, purchase(RequestStatus.FAILED, null));
        assertArrayEquals(empty, purchase(RequestStatus.NOT_SUPPORTED, null));
        assertNull(purchase(RequestStatus.ALREADY_PURCHASED, null));
        assertNull(purchase(RequestStatus.INVALID_SKU, null));
    }

    @Test
    public void purchaseUpdatesForwardFirstLiveReceiptAndAskNextPage() {
        final List<PurchaseUpdatesResponse> pages = new ArrayList<>();
        // Replaces the service's listener with one that only records update pages, so the
        // next-page request made by the listener under test lands in pages.
        PurchasingService.registerListener(null, new KindlePurchasingListener() {
            @Override
            public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
                pages.add(response);
            }
        });
        // A receipt whose flag is true is skipped; with no more pages, nothing is forwarded and no
        // further page is requested.
        assertNull(updates(false, new Receipt("r0", "s0", true)));
        assertEquals(0, pages.size());
        // With hasMore true, only the first receipt with a false flag is forwarded, r2 is not, and
        // one next page is requested; it arrives here with no receipts.
        assertArrayEquals(new String[] {"r1", "u1", "s1"}, updates(true,
                new Receipt("r0", "s0", true), new Receipt("r1", "s1", false), new Receipt("r2", "s2", false)));
        assertEquals(Collections.emptyList(), pages.get(0).getReceipts());
    }

    /** Only the pack whose product id is the SKU gets the price. */
    @Test
    public void productDataSetsPackPrice() {
        // The packs are static, so both prices are saved here and restored in finally for later
        // tests.
        final String a = A_PACK.priceString;
        final String b = B_PACK.priceString;
        try {
            listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL,
                    new RequestId(), Collections.emptySet(), Collections.singletonMap("y",
                    new Product(B_PACK.getProductId(), "CONSUMABLE", "", "$5", ""))));
            assertEquals("$5", B_PACK.priceString);
            assertEquals(a, A_PACK.priceString);
        } finally {
            A_PACK.setPriceString(a);
            B_PACK.setPriceString(b);
        }
    }
}
