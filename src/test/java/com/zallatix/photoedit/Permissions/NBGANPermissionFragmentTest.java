/*
 * Drives the main screen's storage permission flow under Robolectric. Each test starts the main
 * activity, taps the cut button, then plays the system's part by answering the permission request
 * it finds. The shared helper checks that both storage permissions were asked for, sets whether a
 * rationale should be shown and delivers the grant codes. A second helper reads the message of the
 * newest dialog. The cases cover a full grant, repeated denial with a rationale and then cancel,
 * an answer with no results, and a denial with no rationale that leads to the app settings.
 */
package com.zallatix.photoedit.Permissions;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zallatix.photoedit.Activity.NBGANMainActivity;
import com.zallatix.photoedit.Activity.NBGANSelectBGActivity;
import com.zallatix.photoedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NBGANPermissionFragmentTest {

    /**
     * The order matters because assertArrayEquals compares element by element, so the request must
     * list read before write.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    private NBGANMainActivity home;
    private ShadowActivity shadowHome;

    @Before
    public void tapCreateWithoutPermissions() {
        home = Robolectric.buildActivity(NBGANMainActivity.class).setup().get();
        shadowHome = shadowOf(home);
        // Advances the main looper's clock by one second, so tasks posted with a delay of up to
        // that long run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.cutclick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks that both permissions were requested, and answers the request. */
    private void answerRequest(boolean rationale, int... results) {
        // Takes the next start-for-result not yet read, which must be the permission request
        // opened by the tap or by a retry.
        ShadowActivity.IntentForResult request = shadowHome.getNextStartedActivityForResult();
        assertArrayEquals(STORAGE, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        for (String permission : STORAGE) {
            // This is set before the answer is delivered because, as the tests show, it decides
            // which dialog follows a denial: true gives the retry message and false gives the app
            // settings one.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        // With no results passed, the grant array is zero-length; the interrupted case relies on
        // this.
        shadowHome.receiveResult(request.intent, home.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog messageDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.permissionmessage)).getText().toString());
        return dialog;
    }

    @Test
    public void grantOpensBackgroundSelection() {
        answerRequest(false, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(NBGANSelectBGActivity.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denialWithRationaleAsksAgainOrCancels() {
        answerRequest(true, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        Dialog dialog = messageDialog("Please grant read and write external storage permission.");
        dialog.findViewById(R.id.permissionclick).performClick();
        // The retry button starts a second request, so this call reads it and answers it with
        // another denial.
        answerRequest(true, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);

        dialog = messageDialog("Please grant read and write external storage permission.");
        dialog.findViewById(R.id.cancleclick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(home.getFragmentManager().findFragmentByTag("dialogfragment"));
        // Null here means that cancelling started no further permission request.
        assertNull(shadowHome.getNextStartedActivityForResult());
    }

    @Test
    public void interruptedRequestGrantsNothingAndAsksAgain() {
        answerRequest(true);
        // the request stays the last start: background selection did not open
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowHome.getNextStartedActivity().getAction());
        messageDialog("Please grant read and write external storage permission.");
    }

    @Test
    public void denialForGoodOpensTheAppSettings() {
        answerRequest(false, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        messageDialog("Grant All the Permission Inside Your App setting.")
                .findViewById(R.id.permissionclick).performClick();
        Intent settings = shadowHome.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app through a package: URI built from its own
        // package name.
        assertEquals("package:com.zallatix.photoedit", settings.getDataString());
    }
}
