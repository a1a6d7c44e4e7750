/*
 * Robolectric tests for the edit screen that opens after a crop. Each test first stores a
 * background asset URL and a solid red 400×300 bitmap in the shared NBGANUtils fields, builds the
 * activity, and waits for the background image to load. Helpers run the quotes screen through its
 * start-for-result and result-delivery round trip, and read the newest child of the edit frame,
 * where quotes, stickers and emoji are added. The tests cover the quote list, the sticker and
 * emoji bottom sheet, and saving, which must combine background, photo and dragged text into one
 * file and pass its path to the preview screen.
 */
package com.zallatix.photoedit.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.zallatix.photoedit.Activity.PhotoSelectionAndCropTest.draw;
import static com.zallatix.photoedit.Activity.PhotoSelectionAndCropTest.idleUntilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NBGANEditImageActivityTest {

    /**
     * Expected pixel colour of the saved picture at (2, 2), a corner where only the background
     * shows.
     */
    private static final int BACKGROUND = 0xFF81D4FA;
    /**
     * Text expected at adapter position 2 of the quotes list, the third entry.
     */
    private static final String THIRD_QUOTE = "Adopt the pace of nature: her secret is patience.";
    private NBGANEditImageActivity editor;
    /**
     * Container the editor adds overlays to; lastItem reads its final child, so the assertions
     * rely on each new overlay being appended at the end.
     */
    private ViewGroup frame;

    /**
     * Runs before each test and again inside the save test to open a second editor; the static
     * fields are set before setup() so they are in place while the activity is created.
     */
    @Before
    public void openEditorAfterCrop() throws Exception {
        NBGANUtils.selectedbgurl = "file:///android_asset/backgrounds/bg_1.png";
        NBGANUtils.cropimage = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        NBGANUtils.cropimage.eraseColor(Color.RED);
        editor = Robolectric.buildActivity(NBGANEditImageActivity.class).setup().get();
        frame = (ViewGroup) editor.findViewById(R.id.editframe);
        // Waits until the background view has a drawable, so every test starts with the picture
        // loaded.
        idleUntilShown((ImageView) editor.findViewById(R.id.editbg));
    }

    /** Opens the quotes screen from the quote control; taps the quote at position, or goes back. */
    private NBGANQuotes_Activity pickQuote(int position) {
        editor.findViewById(R.id.quote).performClick();
        // The click must start the quotes screen for a result; the recorded intent is used both to
        // build that screen and to route its answer back.
        Intent quotesIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        NBGANQuotes_Activity quotes = Robolectric.buildActivity(NBGANQuotes_Activity.class, quotesIntent).setup().get();
        RecyclerView list = (RecyclerView) quotes.findViewById(R.id.quoteslisrecyclerview);
        // A negative position means leaving through the back control instead of tapping an item.
        if (position < 0) {
            quotes.findViewById(R.id.bgselectback).performClick();
        } else {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // Either path must finish the quotes screen, otherwise there is no result to deliver.
        assertTrue(quotes.isFinishing());
        // Hands the quotes screen's result code and data to the editor as the system would, which
        // is what runs the editor's result handling.
        shadowOf(editor).receiveResult(quotesIntent, shadowOf(quotes).getResultCode(), shadowOf(quotes).getResultIntent());
        return quotes;
    }

    private View lastItem() {
        // The newest overlay; when the frame is empty the index is -1 and ViewGroup.getChildAt
        // returns null.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    private void idleUntil(View view) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds, idling the main looper each
        // round; it returns quietly if the view never becomes visible.
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void quotesScreenListsFifteenAndReturnsTheTappedOne() {
        // Backing out yields a cancelled result and the frame keeps its 2 starting children, so no
        // quote was added.
        NBGANQuotes_Activity quotes = pickQuote(-1);
        assertEquals(15, ((RecyclerView) quotes.findViewById(R.id.quoteslisrecyclerview)).getAdapter().getItemCount());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(quotes).getResultCode());
        assertEquals(2, frame.getChildCount());

        pickQuote(2);
        // Tapping position 2 appends a TextView holding the third quote.
        assertEquals(THIRD_QUOTE, ((TextView) lastItem()).getText().toString());
    }

    @Test
    public void stickerAndEmojiSheet() throws Exception {
        editor.findViewById(R.id.sticker).performClick();
        // Idling lets the fragment transaction commit so the sheet can be found by its "sticker"
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("sticker");
        Dialog content = sheet.getDialog();
        RecyclerView stickers = (RecyclerView) content.findViewById(R.id.rvsticker);
        assertEquals(49, stickers.getAdapter().getItemCount());
        // Position 4 must add an ImageView whose bitmap equals sticker_5, so adapter positions are
        // zero-based against one-based resource names.
        stickers.findViewHolderForAdapterPosition(4).itemView.performClick();
        Bitmap added = ((BitmapDrawable) ((ImageView) lastItem()).getDrawable()).getBitmap();
        assertTrue(added.sameAs(BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_5)));

        content.findViewById(R.id.emojiclick).performClick();
        RecyclerView emoji = (RecyclerView) content.findViewById(R.id.rvEmoji);
        // Switching tabs hides the sticker list; idleUntil waits for the emoji list to become
        // visible before checking that.
        idleUntil(emoji);
        assertEquals(View.GONE, stickers.getVisibility());
        // An extra idle lets the emoji list lay out its items so a holder exists at position 0.
        shadowOf(Looper.getMainLooper()).idle();
        emoji.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("\uD83D\uDE00", ((TextView) lastItem()).getText().toString());

        // The cancel control dismisses the sheet, so the fragment is no longer added.
        content.findViewById(R.id.cancle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
    }

    @Test
    public void showsThePhotoOnTheBackgroundAndSavesThePicture() throws Exception {
        ImageView photo = (ImageView) editor.findViewById(R.id.editphoto);
        // The photo view holds the very bitmap object stored in NBGANUtils.cropimage.
        assertSame(NBGANUtils.cropimage, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        pickQuote(2);
        View quote = lastItem();
        // Idling lays out the new quote so it has a size before the drag and the later draw.
        shadowOf(Looper.getMainLooper()).idle();
        // drag the quote below the photo
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            // Down at y 0, then move and up at y 150: a 150-pixel vertical drag at x 10 that moves
            // the quote down.
            quote.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 150, 0));
        }

        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_folder_name));
        // Saving must write the file before the click returns, finish the editor and start the
        // preview with the file's path in the "Path" extra.
        editor.findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(editor.isFinishing());
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(NBGANPreview_Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), preview.getStringExtra("Path"));

        Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        assertEquals(BACKGROUND, picture.getPixel(2, 2));
        // The centre pixel is the red photo, so the photo sits centred over the background.
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // Renders the quote alone; every fully opaque pixel must appear in the saved picture
        // shifted by the quote's position, and needing more than 100 such pixels rules out an
        // empty render.
        Bitmap text = draw(quote);
        int written = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                if (Color.alpha(text.getPixel(x, y)) == 255) {
                    assertEquals(text.getPixel(x, y), picture.getPixel((int) (quote.getX() + x), (int) (quote.getY() + y)));
                    written++;
                }
            }
        }
        assertTrue(written > 100);

        // The pause separates the second save in time from the first; the folder then holds 2
        // files, so the second save did not overwrite the first.
        Thread.sleep(1000);
        openEditorAfterCrop();
        editor.findViewById(R.id.save).performClick();
        assertEquals(2, folder.listFiles().length);
    }
}
