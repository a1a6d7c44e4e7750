/*
 * Robolectric tests for the home screen. setUp grants storage permissions, builds the activity and
 * moves the main looper clock forward one second so the first tap is accepted. The tests check
 * that the cut control creates the app folder and opens background selection, that a second tap
 * within one second is ignored, that the popup menu starts the rate, invite and privacy screens,
 * that back asks before exiting, and that a "from" extra forwards straight to background
 * selection.
 */
package com.zallatix.photoedit.Activity;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.widget.PopupMenu;

import com.zallatix.photoedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NBGANMainActivityTest {

    private NBGANMainActivity home;
    private ShadowActivity shadowHome;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built so controls that touch storage act instead of
        // asking for permission.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(NBGANMainActivity.class).setup().get();
        shadowHome = shadowOf(home);
        // the clock starts near 0, inside the first click's one-second window
        idleFor(1);
    }

    private static void idleFor(int seconds) {
        // Advances the paused main looper's clock, running any tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void tap(int id) {
        // Clicks a control, then runs whatever it posted to the main looper so started activities
        // are recorded before the assertions.
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controlsMakeTheFolderAndOpenTheirScreensOncePerSecond() {
        File folder = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_folder_name));
        // The folder must be absent before the first tap, which shows that the tap creates it.
        assertFalse(folder.exists());

        tap(R.id.cutclick);
        assertTrue(folder.isDirectory());
        assertEquals(NBGANSelectBGActivity.class.getName(),
                shadowHome.getNextStartedActivity().getComponent().getClassName());

        tap(R.id.mycreation);
        // A second tap within the same second starts nothing.
        assertNull(shadowHome.getNextStartedActivity());

        idleFor(1);
        // After one more second the same control is accepted and opens My_Creation.
        tap(R.id.mycreation);
        assertEquals(My_Creation.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuRatesInvitesAndOpensThePrivacyPolicy() {
        tap(R.id.listmenu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Exactly 3 items: rate, invite and privacy policy.
        assertEquals(3, menu.size());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.action_rate));
        Intent rate = shadowHome.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a market view intent carrying the app's package id.
        assertEquals("market://details?id=com.zallatix.photoedit", rate.getDataString());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.action_invite));
        // Invite wraps a plain-text send in a chooser; the shared text must contain the store
        // link.
        Intent chooser = shadowHome.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.zallatix.photoedit"));

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.privacy_policy));
        assertEquals(NBGANPrivacyPolicy.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());

        // no store app: the rate item does nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, an intent that no app resolves is not started; the rate item
        // then starts nothing and the home screen stays open without an error.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.action_rate));
        assertNull(shadowHome.getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        home.onBackPressed();
        // Back shows an alert with the exit question instead of closing at once.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the alert and keeps the home screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void fromExtraForwardsToBackgroundSelection() {
        // Any value under the "from" key makes the screen forward to background selection during
        // setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NBGANMainActivity.class).putExtra("from", "any");
        NBGANMainActivity forwarded = Robolectric.buildActivity(NBGANMainActivity.class, intent).setup().get();
        assertEquals(NBGANSelectBGActivity.class.getName(),
                shadowOf(forwarded).getNextStartedActivity().getComponent().getClassName());
    }
}
