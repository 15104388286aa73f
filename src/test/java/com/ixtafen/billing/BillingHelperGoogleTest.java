/*
 * Builds BillingHelperGoogle on a Robolectric activity with a single weekly subscription item and
 * checks its subscriber state. setUp resets shared preference and StatePool state first, so
 * nothing from an earlier test carries over, and messages collects each code the listener is told.
 * A fresh user stays unpaid and a purchase launch with no connected store fails; the second test
 * reaches the client's purchases listener through reflection and hands it a purchase.
 */
package com.ixtafen.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.ixtafen.pool.StatePool;
import com.ixtafen.pool.expand.SpfHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Subscription state on the billing stand-in, built as MainActivity builds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillingHelperGoogleTest {

    /**
     * Its id matches productId in the purchase built below, which is how the reported purchase
     * reaches this item.
     */
    private final BillingItem weekly = new BillingItem("weekly", 1.99, true);
    private final List<Integer> messages = new ArrayList<>();
    private Activity activity;

    private final OnBillingListener listener = new OnBillingListener() {
        @Override
        public void onBillingMessage(int message) {
            messages.add(message);
        }

        @Override
        public boolean onConsume(BillingItem item) {
            return false;
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // spfCache is static and outlives each test's Application, so it is emptied before
        // StatePool binds the new one.
        ReflectionHelpers.<Map<?, ?>>getStaticField(SpfHelper.class, "spfCache").clear();
        // Drops a Subscribing flag an earlier test may have left in the shared StatePool.
        StatePool.INSTANCE.remove(StatePool.Params.Subscribing);
        StatePool.bindApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelperGoogle.build(activity, new BillingItem[]{weekly}, false, listener, null);
        // Runs whatever build posted to the main looper before the test asserts anything.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshUserIsUnpaidAndAPurchaseAttemptLeavesItSo() {
        assertFalse(BillingHelperGoogle.isSubscribeUser());
        assertFalse(BillingHelperGoogle.launchBillingFlow2(activity, weekly, "freetrial", listener));
        idle();
        // The failed launch reports exactly one message, fail_init_buy.
        assertEquals(Collections.singletonList(R.string.billing_msg_error_fail_init_buy), messages);
        assertFalse(BillingHelperGoogle.isSubscribeUser());
        assertFalse(BillingHelperGoogle.isVip());
    }

    /** Only here, in the test, does the store report a paid subscription to the client's purchases listener. */
    @Test
    public void subscriptionTheStoreReportsMakesASubscriber() throws Exception {
        Field client = BillingHelperGoogle.class.getDeclaredField("mClient");
        client.setAccessible(true);
        Field storeListener = BillingClient.class.getDeclaredField("mListener");
        storeListener.setAccessible(true);
        // mClient holds the helper's BillingClient, whose mListener is the purchases listener it
        // was built with; calling it directly plays the store's side.
        PurchasesUpdatedListener store = (PurchasesUpdatedListener) storeListener.get(client.get(BillingHelperGoogle.Companion.getInstance()));
        Purchase paid = new Purchase("{\"productId\":\"weekly\",\"purchaseState\":0,\"acknowledged\":true,"
                + "\"purchaseToken\":\"token-1\",\"orderId\":\"GPA.1\"}", "");
        // The assertions follow without idling the looper, so an OK result with a purchase is
        // handled within this call.
        store.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(paid));
        assertTrue(BillingHelperGoogle.isSubscribeUser());
        assertTrue(BillingHelperGoogle.isSubscribed());
        assertTrue(weekly.isOwnNow());
    }
}
