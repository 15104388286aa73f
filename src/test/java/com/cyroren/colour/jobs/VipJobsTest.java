/*
 * Opens the VIP screen through VipController.gotoVip from a started home and checks which activity
 * the device configuration picks. On the default phone configuration the screen must show its
 * three prices. A monthly purchase click must leave the user unsubscribed and the screen open.
 * Restore must open the store's subscriptions page once a browser can handle it, and close must
 * finish. On a large-screen configuration the pad screen opens with a set window width.
 */
package com.cyroren.colour.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.widget.Button;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.vip.VipActivity;
import com.cyroren.colour.activity.vip.VipActivityPad;
import com.cyroren.colour.activity.vip.VipActivityPhone;
import com.cyroren.colour.activity.vip.VipController;
import com.ixtafen.billing.BillingHelperGoogle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VIP screen as the program opens it: prices, an unpaid subscription attempt, restore, close. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    private static VipActivity openVip(Class<? extends VipActivity> expected) throws Exception {
        // The class has no @Before, so each test resets the install state here.
        JobSupport.newInstall();
        MainActivity home = JobSupport.startHome();
        // The second argument is passed as given; the intent that results is then checked.
        VipController.gotoVip(home, "图片解锁");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The expected class depends on the test's qualifiers: the phone variant by default, the
        // pad variant on a large screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        VipActivity vip = Robolectric.buildActivity(expected, intent).setup().get();
        JobSupport.run(500);
        return vip;
    }

    @Test
    public void phoneShowsPricesStaysUnpaidRestoresAndCloses() throws Exception {
        VipActivity vip = openVip(VipActivityPhone.class);
        // Exact strings are compared, so any change to the price text format breaks these asserts.
        assertEquals("US$3.99 / week", ((Button) vip.findViewById(R.id.act_vip_weekly_btn)).getText().toString());
        assertEquals("US$9.99 / month", ((Button) vip.findViewById(R.id.act_vip_month_btn)).getText().toString());
        assertEquals("1 year for US$49.99", ((Button) vip.findViewById(R.id.act_vip_year_btn)).getText().toString());

        vip.findViewById(R.id.act_vip_month_btn).performClick();
        JobSupport.run(500);
        // No purchase completes under the host, so the user stays unsubscribed and the screen
        // stays open.
        assertFalse(BillingHelperGoogle.isSubscribeUser());
        assertFalse(vip.isFinishing());

        // A device with a browser opens the store's subscriptions page.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The filter matches the VIEW action, the default category and the https scheme of the
        // restore intent, so the package manager can resolve it to the registered activity.
        filter.addDataScheme("https");
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(vip.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(vip.getPackageManager()).addIntentFilterForActivity(browser, filter);
        vip.findViewById(R.id.act_vip_recovery).performClick();
        Intent page = shadowOf(vip).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"), page.getData());
        JobSupport.run(100);

        vip.findViewById(R.id.act_vip_close_btn).performClick();
        // Close finishes the screen at once.
        assertTrue(vip.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-w900dp-h1200dp")
    public void padOpensAsASizedWindowWithPrices() throws Exception {
        VipActivity vip = openVip(VipActivityPad.class);
        assertEquals("US$3.99 / week", ((Button) vip.findViewById(R.id.act_vip_weekly_btn)).getText().toString());
        // A positive width is an explicit size; MATCH_PARENT (-1) or WRAP_CONTENT (-2) would fail
        // this check.
        assertTrue(vip.getWindow().getAttributes().width > 0);
    }
}
