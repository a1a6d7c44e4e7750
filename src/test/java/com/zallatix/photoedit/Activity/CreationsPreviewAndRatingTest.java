/*
 * Robolectric tests of My_Creation's grid, of NBGANPreview_Activity's wallpaper, share and delete
 * actions, and of the rating prompt that back from a preview shows. Before each test, three 40x30
 * PNGs are written into the app folder with modification times a minute apart. Views are driven by
 * performClick, and the main looper is idled so that posted work and dialog changes run before
 * each assertion. ratingPromptRules clears the app_rater1 preferences and moves the stored prompt
 * time back to act out days passing.
 */
package com.zallatix.photoedit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.zallatix.photoedit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import static com.zallatix.photoedit.Activity.PhotoSelectionAndCropTest.idleUntilShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsPreviewAndRatingTest {

    /**
     * The application context supplies the folder name, the preferences, the package manager and
     * the content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** Oldest first, saved a minute apart. */
    private File[] pictures = new File[3];

    @Before
    public void saveThreePictures() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_folder_name));
        folder.mkdirs();
        // The times start an hour back, so all three are in the past, and pictures[2] ends up
        // newest at time + 120000.
        long time = System.currentTimeMillis() - 3600000;
        for (int i = 0; i < 3; i++) {
            // names that do not follow the order of the times
            pictures[i] = new File(folder, "picture" + (2 - i) + ".png");
            try (FileOutputStream out = new FileOutputStream(pictures[i])) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Set after the stream closes, because writing the file resets its modification time
            // to now.
            pictures[i].setLastModified(time + i * 60000);
        }
    }

    private NBGANPreview_Activity preview(File picture) {
        Intent intent = new Intent(app, NBGANPreview_Activity.class).putExtra("Path", picture.getAbsolutePath());
        // setup runs the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(NBGANPreview_Activity.class, intent).setup().get();
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling lets the dismissal, and any dialog the click opens, take effect before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void myCreationsListsNewestFirstAndOpensPreview() throws Exception {
        My_Creation creations = Robolectric.buildActivity(My_Creation.class).setup().get();
        RecyclerView grid = (RecyclerView) creations.findViewById(R.id.creationlist);
        // All three PNGs are listed.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Position 1 is the middle time, pictures[1], whichever way the times run.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a picture finishes the grid.
        assertTrue(creations.isFinishing());
        Intent intent = shadowOf(creations).getNextStartedActivity();
        assertEquals(pictures[1].getAbsolutePath(), intent.getStringExtra("Path"));
        NBGANPreview_Activity preview = Robolectric.buildActivity(NBGANPreview_Activity.class, intent).setup().get();
        idleUntilShown((ImageView) preview.findViewById(R.id.previewview));
        assertNotNull(((ImageView) preview.findViewById(R.id.previewview)).getDrawable());

        // The finishing activity still answers clicks here. Position 0 is the newest file,
        // pictures[2].
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(pictures[2].getAbsolutePath(), shadowOf(creations).getNextStartedActivity().getStringExtra("Path"));

        for (File picture : pictures) {
            picture.delete();
        }
        // A fresh activity is needed, because the list is read only in onCreate; with the folder
        // emptied, the grid has no items.
        creations = Robolectric.buildActivity(My_Creation.class).setup().get();
        assertEquals(0, ((RecyclerView) creations.findViewById(R.id.creationlist)).getAdapter().getItemCount());
    }

    @Test
    public void previewSharesDeletesAndSetsWallpaper() throws Exception {
        NBGANPreview_Activity preview = preview(pictures[0]);
        // The banner container holds the ad view as its first child.
        assertTrue(((LinearLayout) preview.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // The wallpaper targets expected for each choice in turn; the empty last row is the cancel
        // round, where nothing may be set.
        int[][] targets = {{WallpaperManager.FLAG_SYSTEM}, {WallpaperManager.FLAG_LOCK},
                {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}, {}};
        int[] choices = {R.id.setwallpaper, R.id.setlockscreen, R.id.setboth, R.id.cancelclick};
        for (int i = 0; i < 4; i++) {
            // Clears the wallpapers set in the previous round, so each round checks only its own
            // choice.
            ShadowWallpaperManager.reset();
            preview.findViewById(R.id.wallpaper).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("You want to set this image as wallpaper?", message(ask));
            click(ask, DialogInterface.BUTTON_POSITIVE);
            Dialog choose = ShadowDialog.getLatestDialog();
            ((RadioGroup) choose.findViewById(R.id.groupradio)).check(i < 3 ? choices[i] : R.id.setwallpaper);
            choose.findViewById(i < 3 ? R.id.ok : R.id.cancelclick).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(choose.isShowing());
            int set = 0;
            for (int target : targets[i]) {
                assertNotNull(shadowOf(wallpapers).getBitmap(target));
                set |= target;
            }
            // Both flags are checked both ways, so each choice has to set exactly its own targets.
            // For example, setlockscreen gives set = FLAG_LOCK, so only the lock bitmap may be
            // non-null.
            assertEquals((set & WallpaperManager.FLAG_LOCK) != 0, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null);
            assertEquals((set & WallpaperManager.FLAG_SYSTEM) != 0, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        }
        // The snackbar still shows the message from the last round that set a wallpaper.
        TextView snackbar = (TextView) preview.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Image is set as wallpaper.", snackbar.getText().toString());

        // where the system's crop-and-set screen is installed, that screen is used
        Resources system = Resources.getSystem();
        // The platform resource config_wallpaperCropperPackage names the package expected to hold
        // the system crop screen.
        String cropper = system.getString(system.getIdentifier("config_wallpaperCropperPackage", "string", "android"));
        ComponentName cropScreen = new ComponentName(cropper, cropper + ".Crop");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropScreen);
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        // Registering <package>.Crop with a filter for ACTION_CROP_AND_SET_WALLPAPER on content
        // URIs makes that intent resolvable. The preview is then expected to start it for a result
        // with request code 100.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropScreen, filter);
        preview.findViewById(R.id.wallpaper).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult crop = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop.intent.getAction());
        assertEquals(100, crop.requestCode);


        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        preview.findViewById(R.id.share).performClick();
        // The started intent is a chooser, and the send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().startsWith("content://com.zallatix.photoedit.Provider/"));
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            // Reading through the resolver shows that the provider serves the picture's exact
            // bytes.
            assertArrayEquals(Files.readAllBytes(pictures[0].toPath()), in.readAllBytes());
        }

        preview.findViewById(R.id.delete).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertEquals("You want to delete this image?", message(delete));
        // The negative answer keeps the file.
        click(delete, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pictures[0].exists());
        preview.findViewById(R.id.delete).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(pictures[0].exists());
        My_Creation creations = Robolectric.buildActivity(My_Creation.class).setup().get();
        // After the deletion, two of the three pictures are left.
        assertEquals(2, ((RecyclerView) creations.findViewById(R.id.creationlist)).getAdapter().getItemCount());
    }

    /** Back from a fresh preview: the rating prompt it shows, or null when back leaves for My creations. */
    private Dialog back() {
        // Each back uses a fresh preview, so its decision reads the preferences as they are at
        // that moment.
        NBGANPreview_Activity preview = preview(pictures[0]);
        preview.onBackPressed();
        if (preview.isFinishing()) {
            assertEquals(My_Creation.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
            return null;
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Moves the last prompt a day back, as if a day had passed. */
    private void dayPasses(SharedPreferences prefs) {
        // commit writes synchronously, so the next preview reads the shifted time at once.
        prefs.edit().putLong("launch_date_time", prefs.getLong("launch_date_time", 0) - 86400000L).commit();
    }

    @Test
    public void ratingPromptRules() {
        SharedPreferences prefs = app.getSharedPreferences("app_rater1", Context.MODE_PRIVATE);
        // Three rounds: remind me three times, never once, and rate now twice. Each answer is
        // given on a new day.
        int[][] answers = {{R.id.remindme, R.id.remindme, R.id.remindme}, {R.id.never}, {R.id.rate_now, R.id.rate_now}};
        for (int[] taps : answers) {
            // Clearing the preferences makes each round start like a first run.
            prefs.edit().clear().commit();
            for (int tap : taps) {
                Dialog prompt = back();
                assertTrue(prompt.isShowing());
                // the same day, back leaves
                prompt.findViewById(tap).performClick();
                assertFalse(prompt.isShowing());
                // Back on the same day as an answer finishes the preview and opens My creations.
                assertNull(back());
                dayPasses(prefs);
            }
            // After a round's last answer, no prompt comes even a day later.
            assertNull(back());
        }
        // Only the last round counts, because of the clear. A missing count reads as 1, the first
        // prompt writes 2 and the second writes 3.
        assertEquals(3, prefs.getInt("total_launch_count", 0));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The last activity started is the store page that rate now opens for this package.
        assertEquals("market://details?id=com.zallatix.photoedit", store.getDataString());
    }
}
