/*
 * Runs the debugger screen from its VIEW intent after a fresh install and a home start, with the
 * static activated flag set true first. After a refresh, the test finds the "appInfo" group's
 * header row and unfolds it if needed. It then runs three of its actions through row clicks:
 * clearing the "debugger_info" store, setting "j4_level" to 7 through two dialogs, and copying all
 * to the clipboard. row() ties each action object to its row on screen. The @After puts activated
 * back to false, since a static field outlives the test.
 */
package com.cyroren.colour.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ads.service.core.AdsDisplayActivity;
import com.ads.service.core.ClearPoolAction;
import com.ads.service.core.CopyAllAction;
import com.ads.service.core.InputParamDialog;
import com.ixtafen.debugger.DebuggerDataManager;
import com.ixtafen.debugger.R;
import com.ixtafen.debugger.item.Group;
import com.ixtafen.debugger.item.SimpleInfo;
import com.ixtafen.pool.StatePool;
import com.ixtafen.pool.expand.SpfHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The debug screen started by its intent. Its unlock (a digest of the URI's query under a blank algorithm name) stays
 * blank in this project, so the test stands in for the unlock by setting the screen's activated flag.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenJobsTest {

    @After
    public void lock() throws Exception {
        activated(false);
    }

    /**
     * Writes the static field by reflection.
     */
    private static void activated(boolean value) throws Exception {
        ReflectionHelpers.setStaticField(DebuggerDataManager.class, "activated", value);
    }

    /** Scrolls the unfolded app info group to the row of the given action and returns the row. */
    private static View row(RecyclerView list, int header, Object onClick) throws Exception {
        // Looks for the item whose click action is this very object. Items follow their header, so
        // item i sits at adapter position header + 1 + i. Only rows laid out after the scroll are
        // searched, matched by having the item itself as their tag. The method throws when no row
        // is found.
        Group group = DebuggerDataManager.get("appInfo");
        for (int i = 0; i < group.size(); i++) {
            if (group.get(i) instanceof SimpleInfo && ((SimpleInfo) group.get(i)).getOnClick() == onClick) {
                list.scrollToPosition(header + 1 + i);
                JobSupport.run(100);
                for (int c = 0; c < list.getChildCount(); c++) {
                    if (list.getChildAt(c).getTag() == group.get(i)) {
                        return list.getChildAt(c);
                    }
                }
            }
        }
        throw new AssertionError("no row for " + onClick);
    }

    /**
     * Depth-first: returns the first EditText in the view tree, or null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsGroupsClearsViewsAndChangesAValueAndCopiesAll() throws Exception {
        JobSupport.newInstall();
        JobSupport.startHome();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.cyroren.colour://debugger"));
        activated(true);
        AdsDisplayActivity screen = Robolectric.buildActivity(AdsDisplayActivity.class, intent).setup().get();
        JobSupport.run(500);
        // Pulled down, the list refreshes and shows the groups.
        screen.onRefresh();
        JobSupport.run(200);
        // The groups are listed; the app info group unfolds.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        View appInfo = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.content);
            // getText is a CharSequence, so contentEquals compares its characters. The last
            // matching row found is kept.
            if (title != null && "应用信息".contentEquals(title.getText())) {
                appInfo = list.getChildAt(i);
            }
        }
        assertNotNull(appInfo);
        int header = list.getChildAdapterPosition(appInfo);
        // The header is clicked only when the group reports it is folded.
        if (!DebuggerDataManager.get("appInfo").getExpand()) {
            appInfo.performClick();
            JobSupport.run(200);
        }

        SharedPreferences debugConfig = SpfHelper.getSpf("debugger_info");
        // A value is written first, so an empty store afterwards shows the clear action ran.
        debugConfig.edit().putBoolean("debugger_enable", true).commit();
        row(list, header, ClearPoolAction.INSTANCE).performClick();
        JobSupport.run(200);
        assertTrue(debugConfig.getAll().isEmpty());

        row(list, header, InputParamDialog.INSTANCE).performClick();
        JobSupport.run(200);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first dialog takes the key; its neutral button moves on to a second dialog for the
        // value.
        editText(ask.getWindow().getDecorView()).setText("j4_level");
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        JobSupport.run(200);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edittext)).setText("7");
        ((Spinner) edit.findViewById(R.id.spinner)).setSelection(1);
        // Value "7" with spinner entry 1, saved by the positive button and read back from
        // StatePool as 7.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSupport.run(200);
        assertEquals(7, StatePool.INSTANCE.getValue("j4_level", true).getValue());

        row(list, header, CopyAllAction.INSTANCE).performClick();
        JobSupport.run(200);
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text includes the group title, and the screen is still open after the copy.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("应用信息"));
        assertFalse(screen.isFinishing());
    }
}
