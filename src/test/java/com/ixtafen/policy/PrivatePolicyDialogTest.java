/*
 * Robolectric tests drive the consent dialog through real clicks and key events. setUp builds a
 * FragmentActivity, shows the dialog with a listener that counts accept and exit callbacks, and
 * idles the main looper so the dialog is on screen. Each test then finds the newest dialog through
 * ShadowDialog, so after a click the latest dialog can be a different one, such as the exit
 * confirmation or a reopened policy dialog. The counters and the stored acceptance are what the
 * tests check.
 */
package com.ixtafen.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixtafen.policy.interf.OnPrivatePolicyClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The privacy-policy consent dialog as SdkX opens it: accept is remembered, exit goes through the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivatePolicyDialogTest {

    private FragmentActivity activity;
    private int accepted;
    private int exited;

    /**
     * Counts callbacks instead of acting on them, so a test can assert how often each path fired.
     * JUnit makes a new test instance per test, so both counters start at zero each time.
     */
    private final OnPrivatePolicyClickListener listener = new OnPrivatePolicyClickListener() {
        @Override
        public void onAccept() {
            accepted++;
        }

        @Override
        public void onExit() {
            exited++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EwPolicySDK.createPrivatePolicyDialog(activity).setPublishArea(2)
                .setOnPrivatePolicyClickListener(listener).show();
        // Runs what show queued on the main looper, so the dialog is up before any test looks for
        // it.
        idle();
    }

    /**
     * Runs every task queued on the main looper now, so posted UI work and callbacks finish before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view with that id in whichever dialog was shown last and returns that dialog.
     * Callers can check it afterwards even when the click replaced it with another one. An id
     * missing from that dialog gives null from findViewById, and the click then throws
     * NullPointerException.
     */
    private static Dialog click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
        return dialog;
    }

    @Test
    public void acceptIsRememberedAndReported() {
        // The fresh application starts without a stored acceptance, so the later true comes from
        // the click.
        assertFalse(EwPolicySDK.isAcceptedPrivatePolicy(activity));
        Dialog policy = click(R.id.ew_policy_accept);
        assertEquals(1, accepted);
        assertEquals(0, exited);
        assertFalse(policy.isShowing());
        assertTrue(EwPolicySDK.isAcceptedPrivatePolicy(activity));
    }

    @Test
    public void backKeyLeavesTheDialogOpen() {
        // Both a down and an up event are sent because Dialog only treats back as pressed on a key
        // up whose down it tracked; an up alone would prove nothing.
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        policy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // Back neither cancels the dialog nor counts as accept or exit.
        assertTrue(policy.isShowing());
        assertEquals(0, accepted + exited);
    }

    @Test
    public void exitIsConfirmedBeforeOnExit() {
        // The first exit click only swaps the policy dialog for the confirmation; onExit must not
        // fire yet.
        Dialog policy = click(R.id.ew_policy_exit);
        assertFalse(policy.isShowing());
        assertEquals(0, exited);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ew_policy_exit_policy_confirm_title_gp),
                ((TextView) confirm.findViewById(R.id.ew_exit_confirm_title)).getText().toString());
        // The confirmation reuses the ew_policy_exit id for its own exit button, and only this
        // second click reaches onExit.
        click(R.id.ew_policy_exit);
        assertFalse(confirm.isShowing());
        assertEquals(1, exited);
        assertEquals(0, accepted);
        // Leaving through exit stores no acceptance.
        assertFalse(EwPolicySDK.isAcceptedPrivatePolicy(activity));
    }

    @Test
    public void backFromConfirmReopensThePolicyWithTheSameListener() {
        click(R.id.ew_policy_exit);
        // The back button of the confirmation closes it and shows the policy dialog again.
        click(R.id.ew_policy_back);
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened.isShowing());
        // No confirm title but an accept button tells that the newest dialog is the policy dialog,
        // not the confirmation.
        assertNull(reopened.findViewById(R.id.ew_exit_confirm_title));
        assertNotNull(reopened.findViewById(R.id.ew_policy_accept));
        // Accepting here still reaches the listener set in setUp and stores the acceptance.
        click(R.id.ew_policy_accept);
        assertEquals(1, accepted);
        assertTrue(EwPolicySDK.isAcceptedPrivatePolicy(activity));
    }
}
