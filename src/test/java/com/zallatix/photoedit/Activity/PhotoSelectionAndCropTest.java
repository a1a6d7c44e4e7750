/*
 * Robolectric tests for the path from the home screen through background selection and photo pick
 * to cropping. Setup opens home, moves the clock one second ahead, taps the cut control to capture
 * the selection intent home started for a result, and writes a red 400×300 JPEG to a temp file. A
 * test content provider under the media.test authority answers path lookups for picked uris.
 * Results are handed back with receiveResult, which is how each screen's answer reaches home and
 * triggers the next screen. The helpers idleUntilShown and draw are also used by the edit screen
 * test.
 */
package com.zallatix.photoedit.Activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANRealPathUtil;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectionAndCropTest {

    /** Plays the media store: answers the DATA column with the path of the photo made for the run. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Value returned in the DATA column; static so the test can set it for the instance
         * Robolectric creates.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A one-column cursor named after the media store DATA column, which the path lookup
            // reads.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // A last path segment of "gone" leaves the cursor empty, modelling a uri with no
            // matching row.
            if (!uri.getLastPathSegment().equals("gone")) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Write operations change nothing; the tests only query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private NBGANMainActivity home;
    private ShadowActivity shadowHome;
    private Intent selectIntent;
    /**
     * Absolute path of the temp JPEG; the crop intent must carry this exact string.
     */
    private String photo;

    @Before
    public void openSelectionFromHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(NBGANMainActivity.class).setup().get();
        shadowHome = shadowOf(home);
        // Moves the clock so the tap on the cut control falls outside the one-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.cutclick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so later results can be routed back to home against the request it made.
        selectIntent = shadowHome.getNextStartedActivityForResult().intent;

        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        photo = file.getAbsolutePath();
    }

    /** Glide decodes on its own threads: idles the main looper until the picture is set. */
    static void idleUntilShown(ImageView view) throws InterruptedException {
        // Up to 200 polls of 25 ms, about 5 seconds; afterwards one more simulated second runs any
        // delayed main-looper work.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Bitmap draw(View view) {
        // Draws the view at its laid-out size into a fresh bitmap; createBitmap throws for a zero
        // width or height, so the view must be laid out first.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    @Test
    public void backgroundTapsAndPhotoPick() throws Exception {
        NBGANSelectBGActivity select = Robolectric.buildActivity(NBGANSelectBGActivity.class, selectIntent).setup().get();
        RecyclerView strip = (RecyclerView) select.findViewById(R.id.bgimagelist);
        // The strip holds 5 backgrounds.
        assertEquals(5, strip.getAdapter().getItemCount());
        ImageView large = (ImageView) select.findViewById(R.id.selectedbg);
        // Index 0 is not used; positions 1 and 2 map to their expected pixel colours.
        int[] colours = {0, 0xFFA5D6A7, 0xFFFFCC80};
        for (int position = 1; position <= 2; position++) {
            // Clearing the drawable makes idleUntilShown wait for the newly picked background
            // rather than the old one.
            large.setImageDrawable(null);
            strip.findViewHolderForAdapterPosition(position).itemView.performClick();
            // Position n selects bg_(n+1): position 1 gives bg_2.png, position 2 gives bg_3.png.
            assertEquals("file:///android_asset/backgrounds/bg_" + (position + 1) + ".png", NBGANUtils.selectedbgurl);
            idleUntilShown(large);
            assertEquals(colours[position], draw(large).getPixel(5, 5));
        }

        // Registers the test provider under media.test so the content uris below resolve to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media.test");
        MediaStoreProvider.path = photo;
        View card = select.findViewById(R.id.defaultclick);
        // cancelled, no uri, a uri that finds no row, then the photo
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_OK};
        Uri[] answers = {Uri.parse("content://media.test/images/1"), null,
                Uri.parse("content://media.test/images/gone"), Uri.parse("content://media.test/images/1")};
        // Each round waits a second so the card's click guard accepts the tap, then answers the
        // pick; only the fourth answer, a uri with a row, finishes selection.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            card.performClick();
            Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals("image/*", pick.getType());
            shadowOf(select).receiveResult(pick, results[i], new Intent().setData(answers[i]));
            assertEquals(i == 3, select.isFinishing());
        }
        Uri gone = Uri.parse("content://media.test/images/gone");
        // The pre-API-11 lookup gives null when the cursor has no row.
        assertNull(NBGANRealPathUtil.getRealPathFromURI_BelowAPI11(select, gone));
        // The API 19 lookup gives an empty string for a downloads document uri with id 5.
        assertEquals("", NBGANRealPathUtil.getRealPathFromURI_API19(select,
                DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "5")));

        // Home receives selection's result and opens crop with the picked path in "SelectedUri".
        shadowHome.receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Intent crop = shadowHome.getNextStartedActivity();
        assertEquals(NBGANCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo, crop.getStringExtra("SelectedUri"));
    }

    /** Home opens crop as after a pick; answers it by a drag of the frame's corner to (toX, toY), done or back. */
    private NBGANCropActivity crop(float toX, float toY, boolean done) {
        // Feeds home a selection result with the photo path under "Path", which makes home start
        // crop for a result.
        shadowHome.receiveResult(selectIntent, Activity.RESULT_OK, new Intent().putExtra("Path", photo));
        Intent cropIntent = shadowHome.getNextStartedActivityForResult().intent;
        NBGANCropActivity crop = Robolectric.buildActivity(NBGANCropActivity.class, cropIntent).setup().get();
        View frame = crop.findViewById(R.id.cropview);
        // Fit scale and centring offsets of the 400×300 photo inside the frame view; an 800×900
        // frame gives scale 2, left 0, top 150, so photo point (400, 300) maps to (800, 750).
        float scale = Math.min(frame.getWidth() / 400f, frame.getHeight() / 300f);
        float left = (frame.getWidth() - 400 * scale) / 2, top = (frame.getHeight() - 300 * scale) / 2;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The drag starts at the photo's bottom-right corner (400, 300) in image pixels and ends
        // at (toX, toY).
        float[][] points = {{400, 300}, {toX, toY}, {toX, toY}};
        for (int i = 0; i < 3; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i],
                    left + points[i][0] * scale, top + points[i][1] * scale, 0));
        }
        crop.findViewById(done ? R.id.cropdone : R.id.cropback).performClick();
        // Done and back must both finish crop.
        assertTrue(crop.isFinishing());
        shadowHome.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return crop;
    }

    @Test
    public void cropGivesTheFramedPartAndHomeOpensTheEditor() {
        // Leaving the corner in place keeps the full 400×300 image, and home then opens the
        // editor.
        crop(400, 300, true);
        assertEquals(400, NBGANUtils.cropimage.getWidth());
        assertEquals(300, NBGANUtils.cropimage.getHeight());
        assertEquals(NBGANEditImageActivity.class.getName(), shadowHome.getNextStartedActivity().getComponent().getClassName());

        // Dragging the corner to (200, 150) keeps the top-left 200×150 part.
        crop(200, 150, true);
        assertEquals(200, NBGANUtils.cropimage.getWidth());
        assertEquals(150, NBGANUtils.cropimage.getHeight());

        // Clearing the shared bitmap shows that backing out of crop leaves it unset and does not
        // open the editor.
        NBGANUtils.cropimage = null;
        crop(100, 100, false);
        assertNull(NBGANUtils.cropimage);
        assertFalse(NBGANEditImageActivity.class.getName().equals(
                shadowHome.getNextStartedActivity().getComponent().getClassName()));
    }
}
