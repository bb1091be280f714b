/*
 * Feeds billing results to AppActivity through the shadow's onActivityResult and sends the
 * PURCHASES_UPDATED broadcast, then reads what the engine was handed from game.* system
 * properties, which engine reads without clearing. The properties are dropped after the activity
 * is set up, so anything reported during launch does not count.
 */
package jp.co.prilevia.brave.purches;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import jp.co.prilevia.brave.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Play store billing results and broadcasts reaching the engine through AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class StoreControllerTest {

    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("game."));
    }

    private static String engine(String method) {
        return System.getProperty("game." + method);
    }

    private void result(int request, int code, Intent data) {
        shadowOf(activity).callOnActivityResult(request, code, data);
    }

    @Test
    public void purchaseResultReachesEngine() {
        result(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "data1").putExtra("INAPP_DATA_SIGNATURE", "sig1"));
        assertEquals("data1 sig1", engine("purchaseStateChangedCallback"));
    }

    @Test
    public void cancelledResultHandsResponseCode() {
        // A cancelled result passes the RESPONSE_CODE extra on; with no data intent the code
        // reported is 0.
        result(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 7));
        assertEquals("7", engine("setBillingResponseCode"));
        result(1001, Activity.RESULT_CANCELED, null);
        assertEquals("0", engine("setBillingResponseCode"));
    }

    @Test
    public void otherRequestCodeNotConsumed() {
        // Request code 1002 is not the purchase flow, so nothing is reported.
        result(1002, Activity.RESULT_CANCELED, null);
        assertNull(engine("setBillingResponseCode"));
    }

    /** Also after the activity is recreated: one receiver, so one notice per broadcast. */
    @Test
    public void purchasesUpdatedBroadcastReachesEngine() {
        // A second activity is set up first; the receiver count must still be one, so one
        // broadcast is not reported twice.
        Robolectric.buildActivity(AppActivity.class).setup();
        final Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(intent).size());
        activity.getApplicationContext().sendBroadcast(intent);
        // Delivers the broadcast, after which the engine has response code 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", engine("setBillingResponseCode"));
    }
}
