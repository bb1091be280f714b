/*
 * Starts BraveFrontier through Robolectric's full create-start-resume path and checks what it
 * hands to the push, store, Lobi and SmartBeat objects and to the engine, whose calls are read
 * back as game.* system properties. clear runs before and after every test, emptying those
 * properties and the push object's recorded environment, tags and events, so one test's launch
 * cannot satisfy another's assertions. The Kindle test also resets static state by hand, since its
 * purchasing registration happens once per process.
 */
package jp.co.prilevia.brave;

import static jp.co.prilevia.brave.AppActivityTest.*;
import static jp.co.prilevia.brave.BraveFrontierStoreAssets.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.growthpush.GrowthPush;
import com.growthpush.model.Environment;
import com.melvodor.lobi.sdk.LobiCore;
import com.smrtbeat.SmartBeat;
import com.soomla.store.StoreController;
import com.soomla.store.data.StoreInfo;

import java.lang.reflect.Field;
import java.util.Arrays;

import jp.co.prilevia.brave.kindle.KindlePurchasingListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Jobs of the game activity, started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class BraveFrontierTest {

    private final GrowthPush push = GrowthPush.getInstance();

    @Before
    @After
    public void clear() {
        System.getProperties().keySet().removeIf(k -> k.toString().startsWith("game."));
        push.environment = null;
        push.tags.clear();
        push.events.clear();
    }

    private static ActivityController<BraveFrontier> launch(Intent intent) {
        return Robolectric.buildActivity(BraveFrontier.class, intent).setup();
    }

    @Test
    public void startSetsUpPushStoreAndLobi() {
        BraveFrontier a = launch(main()).get();
        assertEquals(Environment.production, push.environment);
        assertEquals("{Production=true}", push.tags.toString());
        assertEquals("[Launch]", push.events.toString());
        assertSame(a, StoreController.getInstance().activity);
        // All six currency packs must be registered, in this order.
        assertEquals(Arrays.asList(A_PACK, B_PACK, C_PACK, D_PACK, E_PACK, F_PACK), StoreInfo.getCurrencyPacks());
        assertSame(a.getApplicationContext(), LobiCore.sharedInstance().getContext());
        assertSame(a, SmartBeat.lastActivity);
        assertEquals("resume", SmartBeat.lastNotify);
    }

    @Test
    public void kindleRegistersAmazonOncePerProcess() throws Exception {
        // Removed again by clear after the test.
        System.setProperty("game.kindle", "true");
        Field listener = PurchasingService.class.getDeclaredField("sListener");
        listener.setAccessible(true);
        // PurchasingService keeps its listener in a private static field, and
        // BraveFrontier.isInitialized is static too; both are reset so this test's first launch
        // does the registration.
        listener.set(null, null);
        BraveFrontier.isInitialized = false;
        launch(main());
        Object first = listener.get(null);
        assertTrue(first instanceof KindlePurchasingListener);
        // A second launch in the same process must leave the first listener in place.
        launch(main());
        assertSame(first, listener.get(null));
        // In Kindle mode no push environment is set and no event is tracked.
        assertNull(push.environment);
        assertTrue(push.events.isEmpty());
    }

    @Test
    public void urlReachesTheEngine() {
        ActivityController<BraveFrontier> c = launch(view("brave://present?no=P1"));
        assertEquals("P1", game("addCampaignCode"));
        // A new intent to the running activity is parsed as well; its two query values reach the
        // engine in one call, joined by a space.
        c.newIntent(view("brave://multi_invite?roomid=R1&missionid=M1"));
        assertEquals("R1 M1", game("setMultiInvateSchemeData"));
        clear();
        // Same URI under ACTION_MAIN: the URI is ignored, so no campaign code reaches the engine.
        launch(view("brave://present?no=P2").setAction(Intent.ACTION_MAIN));
        assertNull(game("addCampaignCode"));
    }

    @Test
    public void backAndPauseReachEngineAndSmartBeat() {
        ActivityController<BraveFrontier> c = launch(main());
        // Back is handed to the engine instead of finishing the activity.
        c.get().onBackPressed();
        assertEquals("", game("backButtonCallback"));
        assertFalse(c.get().isFinishing());
        c.pause();
        assertEquals("pause", SmartBeat.lastNotify);
        c.resume();
        assertEquals("resume", SmartBeat.lastNotify);
    }

    @Test
    public void purchaseResultReachesTheStore() {
        BraveFrontier a = launch(main()).get();
        StoreController store = StoreController.getInstance();
        // Request code 1001 is the purchase flow: the data and signature extras reach the store as
        // a two-element state change.
        a.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "R1").putExtra("INAPP_DATA_SIGNATURE", "S1"));
        assertArrayEquals(new String[] {"R1", "S1"}, store.lastStateChange);
        // A cancelled result without data is passed on as two empty strings.
        a.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new String[] {"", ""}, store.lastStateChange);
        store.lastStateChange = null;
        // Any other request code leaves the store untouched.
        a.onActivityResult(1002, Activity.RESULT_OK, new Intent());
        assertNull(store.lastStateChange);
    }
}
