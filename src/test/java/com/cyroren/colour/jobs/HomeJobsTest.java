/*
 * Drives the home screen end to end under Robolectric, each test from a fresh install: the policy
 * dialog on first start, the category tabs, opening free, locked and VIP pictures, the photo
 * dialog of a saved work, the works list, the drawer items and back. Every test builds
 * MainActivity through JobSupport.startHome and then acts through local helpers. tap moves the
 * shadow clock on before each click, cell finds a loaded grid cell by its tag, and run lets the
 * main looper and background work advance. Screens that a tap starts are read from the shadow
 * activity's queue of started intents and built with Robolectric where the test goes on inside
 * them. Database checks go through onDatabase, which blocks on the database's scheduler.
 */
package com.cyroren.colour.jobs;

import static com.cyroren.colour.jobs.JobSupport.run;
import static com.cyroren.colour.jobs.JobSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.AboutActivity;
import com.cyroren.colour.activity.DisplayActivity;
import com.cyroren.colour.activity.MainActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.activity.WorkspaceActivity;
import com.cyroren.colour.activity.vip.VipActivityPhone;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.database.UserWorkDao;
import com.cyroren.colour.dialogs.PhotoFunctionDialog;
import com.cyroren.colour.dialogs.UnlockFunctionDialog;
import com.cyroren.colour.dialogs.UserGuideDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixtafen.policy.EwPolicySDK;
import com.ixtafen.policy.dialog.PrivatePolicyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.core.Single;

import java.time.Duration;
import java.util.function.Function;
import java.util.function.Predicate;

/** The home screen's jobs, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /** Pictures of the catalogue (AssetsGenerator) at the top of the "All" tab: free (vip 0), locked (4), VIP (8). */
    private static final String FREE = "local_0449";
    private static final String LOCKED = "local_0460";
    private static final String VIP = "local_0461";

    /** Before each test, and after it for the tests that follow in this process. */
    @Before
    @After
    public void newInstall() {
        // Resets the static state the host keeps between tests: the ShaderClickable and
        // DebouncingOnClickListener gates, the AppDatabase singleton, FileProvider's cached roots
        // and the media player's info provider.
        JobSupport.newInstall();
    }

    @Test
    public void firstStartShowsThePolicyAndAcceptingKeepsHomeRunning() throws Exception {
        // Repeats startHome's steps by hand so the policy dialog can be checked before it is
        // accepted; the graphics warm-up must still come first, on the main thread.
        JobSupport.warmUpNativeGraphics();
        // The startup provider is registered under the manifest's authority before the activity is
        // built, as on a real launch.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cyroren.colour.androidx-startup");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // run(1500) idles the looper in fifteen 100 ms steps and then once more, giving the policy
        // dialog time to appear.
        run(1500);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy instanceof PrivatePolicyDialog);
        assertTrue(policy.isShowing());
        // Acceptance is only recorded by the accept button, so it must still be false here.
        assertFalse(EwPolicySDK.isAcceptedPrivatePolicy(home));

        policy.findViewById(com.ixtafen.policy.R.id.ew_policy_accept).performClick();
        run(2000);
        assertFalse(policy.isShowing());
        assertFalse(home.isFinishing());
        assertTrue(EwPolicySDK.isAcceptedPrivatePolicy(home));
        // After acceptance the drawer layout must be fully opaque, with an alpha of exactly 1.
        assertEquals(1f, home.findViewById(R.id.drawer_layout).getAlpha(), 0f);
        // cell returns non-null only once the picture's ImageView has a drawable, so this also
        // proves the grid loaded.
        assertNotNull(cell(home, FREE));
    }

    @Test
    public void homeShowsCategoryTabsWithTheirPicturesAndSwitches() throws Exception {
        MainActivity home = startHome();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("Featured", tabs.getTabAt(1).getText().toString());
        assertNotNull(cell(home, VIP));
        // This picture belongs to the Featured tab, so it must not be found on the All page even
        // after cell's scrolling.
        assertNull(cell(home, "internal_001"));

        tabs.getTabAt(1).select();
        run(1500);
        // Selecting the tab must move the pager too, because cell reads the page at the pager's
        // current item.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.content_pager)).getCurrentItem());
        assertNotNull(cell(home, "internal_001"));
        assertNull(cell(home, VIP));
    }

    @Test
    public void aFreePictureOpensANewWorkOnTheBoard() throws Exception {
        MainActivity home = startHome();
        tap(cell(home, FREE));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(FREE, play.getStringExtra("bmp_id"));
        assertTrue(play.getBooleanExtra("is_new", false));
        // The work row must already exist before the board opens: the config path in cof_p
        // resolves to a row named after the picture.
        assertEquals(FREE, onDatabase(dao -> dao.findByConfigPath(play.getStringExtra("cof_p")).name));

        PlayActivity board = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
        run(2000);
        // A board still open after two seconds shows that it loaded the picture from the intent it
        // was sent.
        assertFalse(board.isFinishing());
    }

    @Test
    public void aLockedPictureOpensTheUnlockDialogWhoseVideoStartsTheWork() throws Exception {
        MainActivity home = startHome();
        tap(cell(home, LOCKED));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockFunctionDialog);
        assertTrue(unlock.isShowing());
        // A locked picture starts nothing until the dialog's choice is made.
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(unlock.findViewById(R.id.dlg_watch_ad));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(LOCKED, play.getStringExtra("bmp_id"));
        // The watch button starts the board with u_open set to true.
        assertTrue(play.getBooleanExtra("u_open", false));
    }

    @Test
    public void aVipPictureLeadsToTheVipScreen() throws Exception {
        MainActivity home = startHome();
        tap(cell(home, VIP));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockFunctionDialog);
        tap(unlock.findViewById(R.id.dlg_goto_vip));
        // The VIP button dismisses the dialog before starting the VIP screen; the default
        // configuration picks the phone variant.
        assertFalse(unlock.isShowing());
        Intent vip = shadowOf(home).getNextStartedActivity();
        assertEquals(VipActivityPhone.class.getName(), vip.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(VipActivityPhone.class, vip).setup().get().isFinishing());
    }

    @Test
    public void aSavedWorkOpensThePhotoDialog() throws Exception {
        MainActivity home = startHome();
        // saveWork leaves one saved work for FREE and returns its config path.
        String confPath = saveWork(home);

        // With a saved work, the same picture opens the photo dialog instead of starting the
        // board.
        tap(cell(home, FREE));
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo instanceof PhotoFunctionDialog);
        // Delete is hidden when the dialog is opened from home; the works list uses it.
        assertEquals(View.GONE, photo.findViewById(R.id.item_delete).getVisibility());
        tap(photo.findViewById(R.id.item_edit));
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals(confPath, resume.getStringExtra("cof_p"));
        // Edit resumes the saved work: same config path, is_new false.
        assertFalse(resume.getBooleanExtra("is_new", true));

        // The test keeps clicking views of the first dialog, so each tap on the cell must show
        // that same dialog instance again.
        tap(cell(home, FREE));
        tap(photo.findViewById(R.id.item_new));
        Intent fresh = shadowOf(home).getNextStartedActivity();
        assertTrue(fresh.getBooleanExtra("is_new", false));
        // New starts a separate work with a config path of its own.
        assertFalse(confPath.equals(fresh.getStringExtra("cof_p")));

        tap(cell(home, FREE));
        tap(photo.findViewById(R.id.item_share));
        assertEquals(DisplayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(cell(home, FREE));
        assertTrue(photo.isShowing());
        tap(photo.findViewById(R.id.item_close));
        assertFalse(photo.isShowing());
        // Close only hides the dialog; no screen may be started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theWorksListFromTheAppBarListsAWorkAndDeletesIt() throws Exception {
        MainActivity home = startHome();
        saveWork(home);
        tap(home.findViewById(R.id.act_main_work));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkspaceActivity.class.getName(), intent.getComponent().getClassName());
        WorkspaceActivity works = Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().get();
        run(1500);
        View empty = works.findViewById(R.id.act_work_null);
        // One saved work exists, so the empty view must be gone.
        assertEquals(View.GONE, empty.getVisibility());

        // The list opens a work only after its card image has loaded, so loaded waits for the
        // drawable first.
        tap(loaded(works.getWindow().getDecorView(), R.id.item_card_work_img));
        Dialog photo = ShadowDialog.getLatestDialog();
        assertTrue(photo instanceof PhotoFunctionDialog);
        tap(photo.findViewById(R.id.item_delete));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        run(1500);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Both the view and the table must agree that no work is left.
        assertEquals(0, (int) onDatabase(UserWorkDao::count));
    }

    @Test
    public void theWorksListFromTheDrawerShowsItsEmptyView() throws Exception {
        MainActivity home = startHome();
        // Deletes every work on the database thread; the 0 is returned only because the Function
        // needs a result.
        onDatabase(dao -> {
            for (UserWork work : dao.queryAll()) {
                dao.delete(work);
            }
            return 0;
        });
        // drawer returns the next started intent, here the works list.
        Intent intent = drawer(home, R.id.act_m_d_work);
        assertEquals(WorkspaceActivity.class.getName(), intent.getComponent().getClassName());
        WorkspaceActivity works = Robolectric.buildActivity(WorkspaceActivity.class, intent).setup().get();
        run(1500);
        assertEquals(View.VISIBLE, works.findViewById(R.id.act_work_null).getVisibility());
    }

    @Test
    public void drawerAboutAndItsContactUs() throws Exception {
        MainActivity home = startHome();
        Intent intent = drawer(home, R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        // Only the prefix is checked: the title must start with the app name.
        assertTrue(((TextView) about.findViewById(R.id.act_about_title)).getText().toString().startsWith(about.getString(R.string.app_name)));
        about.findViewById(R.id.act_about_contact_us).performClick();
        run(500);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertNotNull(feedback);
        // Only that some dialog is showing is checked, not its type.
        assertTrue(feedback.isShowing());
        about.findViewById(R.id.act_about_back).performClick();
        // The back button finishes the About screen itself.
        assertTrue(about.isFinishing());
    }

    @Test
    public void drawerGuideAndRateDialogs() throws Exception {
        MainActivity home = startHome();
        drawer(home, R.id.nav_feedback);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof UserGuideDialog);
        // The test taps OK three times and then expects the guide closed.
        for (int i = 0; i < 3; i++) {
            tap(guide.findViewById(R.id.btnOk));
        }
        assertFalse(guide.isShowing());

        drawer(home, R.id.nav_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        tap(rate.findViewById(R.id.rate_ok));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating opens an ACTION_VIEW intent whose data ends with the store's details query for
        // the program's package.
        assertTrue(store.getDataString().endsWith("details?id=com.cyroren.colour"));
    }

    @Test
    public void drawerPrivacyPolicyAndTermsShowTheirPages() throws Exception {
        MainActivity home = startHome();
        // These items open a dialog with a WebView instead of a screen, so shownUrl reads the URL
        // that the WebView last loaded.
        drawer(home, R.id.nav_privacy_policy);
        assertEquals(home.getString(R.string.sdkX_policy_url), shownUrl());
        drawer(home, R.id.nav_term_of_service);
        assertEquals(home.getString(R.string.sdkX_terms_url), shownUrl());
    }

    @Test
    public void backOnHomeFirstShowsTheExitToast() throws Exception {
        MainActivity home = startHome();
        // A first back press only shows the exit toast and leaves home running.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    /** Opens the free picture, paints a cell of the board and goes back home: a saved work, as the program makes one. */
    private static String saveWork(MainActivity home) throws Exception {
        tap(cell(home, FREE));
        Intent play = shadowOf(home).getNextStartedActivity();
        // Home is paused and stopped by hand because the board is built in a separate controller;
        // the system would do this when the board covers home.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(home);
        device.callActivityOnStop(home);
        ActivityController<PlayActivity> board = Robolectric.buildActivity(PlayActivity.class, play).setup();
        run(2000);
        View drawing = board.get().findViewById(R.id.play_drawing);
        long now = SystemClock.uptimeMillis();
        // Touches the centre of the drawing view, so the board's layout must already be done,
        // which the run(2000) before allows.
        float x = drawing.getWidth() / 2f, y = drawing.getHeight() / 2f;
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a single tap.
        drawing.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(1500);
        board.get().onBackPressed();
        // After back, the board goes through its full teardown before home returns.
        board.pause().stop().destroy();
        device.callActivityOnRestart(home);
        device.callActivityOnStart(home);
        // Home goes through restart, start and resume, the path it takes when the board above it
        // closes.
        device.callActivityOnResume(home);
        run(2000);
        // The returned path is the one the board was started with, and so the saved work's key.
        return play.getStringExtra("cof_p");
    }

    /** The grid cell of a picture on the current tab, scrolled to as a user would, or null. */
    private static View cell(MainActivity home, String id) throws InterruptedException {
        ViewPager pager = home.findViewById(R.id.content_pager);
        View page = pager.getChildAt(pager.getCurrentItem());
        // Up to four looks at the current page, each miss followed by a 200 px scroll, so a
        // picture more than about 600 px down is reported as null.
        for (int i = 0; i < 4; i++) {
            // A match needs the tag, visibility and a loaded drawable; the cast assumes that any
            // view tagged with a picture id is an ImageView.
            View cell = find(page, v -> id.equals(v.getTag()) && v.isShown() && ((ImageView) v).getDrawable() != null);
            if (cell != null) {
                return cell;
            }
            // Scrolls the first RecyclerView on the page and lets the new cells bind and load.
            find(page, v -> v instanceof RecyclerView).scrollBy(0, 200);
            run(500);
        }
        return null;
    }

    /** The view of the given id once its picture has loaded (the works list opens a work only then). */
    private static View loaded(View root, int id) throws InterruptedException {
        // Waits at most twenty rounds of run(500) for the view to exist and show a drawable.
        for (int i = 0; i < 20 && (root.findViewById(id) == null || ((ImageView) root.findViewById(id)).getDrawable() == null); i++) {
            run(500);
        }
        // May still return null or an unloaded view; tap's assertNotNull catches only the null
        // case.
        return root.findViewById(id);
    }

    private static View find(View view, Predicate<View> which) {
        // Depth-first, parent before children: the root itself is tested first and the first match
        // in child order wins.
        if (which.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Chooses a drawer item as a user would and returns the screen it starts, if any. */
    private static Intent drawer(MainActivity home, int item) throws InterruptedException {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Goes through the menu's own selection handling, as a tap on the item would.
        nav.getMenu().performIdentifierAction(item, 0);
        run(1000);
        // Null when the item shows a dialog instead of starting a screen.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String shownUrl() {
        // Searches the latest dialog's whole window for the first WebView.
        View page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView);
        return shadowOf((WebView) page).getLastLoadedUrl();
    }

    /** Runs a query as the program does, on the database's own thread. */
    private static <T> T onDatabase(Function<UserWorkDao, T> query) {
        // blockingGet holds the test thread until the query has run on the database scheduler, and
        // rethrows any failure it raises.
        return Single.fromCallable(() -> query.apply(AppDatabase.getInst().userWorkDao()))
                .subscribeOn(AppDatabase.getInst().scheduler()).blockingGet();
    }

    /** A user's tap, after a pause long enough for the program's click gates (ShaderClickable). */
    private static void tap(View view) throws InterruptedException {
        // Fails right away on a view that was not found.
        assertNotNull(view);
        // One second of shadow time puts the click past the click gates' interval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // 1.5 s of looper time lets the click's dialogs or started screens appear.
        run(1500);
    }
}
