/*
 * Composes a picture inside editframe from three layers: the background loaded from
 * NBGANUtils.selectedbgurl, the photo from NBGANUtils.cropimage, and views added later. Stickers
 * and emoji come back through the EmojiListener callbacks of NBGANEmojiBSFragment, and quotes come
 * back through onActivityResult. Each one becomes a view that addItem centres in the frame, and
 * all of them share dragListener. save renders the frame as it is shown into a PNG in the app
 * folder, then hands that path to NBGANPreview_Activity. Both static fields are read only in
 * onCreate, so they need setting before this activity starts.
 */
package com.zallatix.photoedit.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zallatix.photoedit.Fragment.NBGANEmojiBSFragment;
import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Places NBGANUtils.cropimage on the background in NBGANUtils.selectedbgurl, adds stickers, emoji
 * and a quote, all draggable, and saves the picture into the app folder, then opens it in preview.
 */
public class NBGANEditImageActivity extends AppCompatActivity implements View.OnClickListener, NBGANEmojiBSFragment.EmojiListener {

    /**
     * Lets onActivityResult tell the quote screen's answer apart from any other result.
     */
    private static final int REQUEST_FOR_QUOTE = 1;
    private FrameLayout editframe;

    /**
     * Shared by the photo and every added item: each drag moves the touched view with the finger.
     */
    private View.OnTouchListener dragListener = new View.OnTouchListener() {
        // The offset between the view's translation and the finger's raw screen position, taken on
        // ACTION_DOWN. A single pair serves every view, so each new touch overwrites it.
        private float startX, startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates are used because getX is relative to the view being moved
                // and would shift with it. Worked example: translation 10 with the finger at raw
                // 300 gives startX -290; moving the finger to 350 sets translation 60, the same 50
                // px the finger travelled.
                startX = view.getTranslationX() - event.getRawX();
                startY = view.getTranslationY() - event.getRawY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                view.setTranslationX(startX + event.getRawX());
                view.setTranslationY(startY + event.getRawY());
            }
            // Returning true for every action keeps the rest of the gesture coming to this view
            // and stops it from reaching the views beneath.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        editframe = findViewById(R.id.editframe);

        Glide.with(this).load(NBGANUtils.selectedbgurl).into((ImageView) findViewById(R.id.editbg));
        ImageView editphoto = findViewById(R.id.editphoto);
        // If cropimage is null, the photo view stays empty.
        editphoto.setImageBitmap(NBGANUtils.cropimage);
        editphoto.setOnTouchListener(dragListener);

        findViewById(R.id.sticker).setOnClickListener(this);
        findViewById(R.id.quote).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sticker: {
                NBGANEmojiBSFragment sheet = new NBGANEmojiBSFragment();
                sheet.setEmojiListener(this);
                sheet.show(getSupportFragmentManager(), "sticker");
                break;
            }
            case R.id.quote:
                startActivityForResult(new Intent(this, NBGANQuotes_Activity.class), REQUEST_FOR_QUOTE);
                break;
            case R.id.save:
                save();
                break;
        }
    }

    @Override
    public void onEmojiClick(String emojiUnicode) {
        // Emoji are added as text, at 48 sp against 22 sp for quotes.
        addText(emojiUnicode, 48);
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        sticker.setImageBitmap(bitmap);
        addItem(sticker);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data and its "quotes" extra are read only when the result is OK; a cancelled quote
        // screen adds nothing.
        if (requestCode == REQUEST_FOR_QUOTE && resultCode == RESULT_OK) {
            addText(data.getStringExtra("quotes"), 22);
        }
    }

    private void addText(String text, int sizeSp) {
        TextView item = new TextView(this);
        item.setText(text);
        // The int overload of setTextSize takes the value in sp.
        item.setTextSize(sizeSp);
        item.setTextColor(Color.WHITE);
        // The black shadow keeps the white text readable on light backgrounds.
        item.setShadowLayer(4, 2, 2, Color.BLACK);
        addItem(item);
    }

    private void addItem(View item) {
        item.setOnTouchListener(dragListener);
        // Views added later are drawn above the photo and above earlier items. Gravity.CENTER
        // places each in the middle, and dragging then moves it by translation only.
        editframe.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Draws the picture into a PNG named by its yyyyMMddHHmmss time in the app folder.
     */
    private void save() {
        // The bitmap takes the frame's laid-out size, and createBitmap throws on a width or height
        // of 0, so save only works once the frame has been laid out.
        Bitmap picture = Bitmap.createBitmap(editframe.getWidth(), editframe.getHeight(), Bitmap.Config.ARGB_8888);
        // draw includes each child's translation, so dragged items land where they were seen.
        editframe.draw(new Canvas(picture));

        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.app_folder_name));
        // When the folder already exists, mkdirs returns false and changes nothing.
        dir.mkdirs();
        // The name uses the same yyyyMMddHHmmss pattern that My_Creation uses for its time stamps.
        File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, the user stays in the editor and no preview opens.
            return;
        }
        Intent intent = new Intent(this, NBGANPreview_Activity.class);
        intent.putExtra("Path", file.getAbsolutePath());
        startActivity(intent);
        // Finishing means back from the preview does not return to this editor.
        finish();
    }
}
