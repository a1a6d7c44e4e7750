/*
 * Shows one saved image, given as a file path in the "Path" extra, and offers share, delete and
 * set-as-wallpaper on it, with a banner ad. Sharing and the wallpaper crop intent both turn the
 * path into a content URI through the FileProvider whose authority is the package name plus
 * ".Provider". Setting wallpaper first tries the system crop-and-set screen with request code 100.
 * If that fails it falls back to setwallpaper, which opens the file into the fileInputStream field
 * that its dialog later reads. Back, including after a delete, may show a rating prompt driven by
 * shared preferences; otherwise it goes to the creations screen.
 */
package com.zallatix.photoedit.Activity;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zallatix.photoedit.NBGANAppRater;
import com.zallatix.photoedit.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class NBGANPreview_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView previewview;
    private Context context;
    private ImageView onbackclick;
    private ImageView shareclick;
    private String imagepath;
    private ImageView deleteclick;
    private TextView wallpaper;
    /**
     * Opened by setwallpaper and read later by its dialog's OK handler; each setwallpaper call
     * opens it again.
     */
    private InputStream fileInputStream = null;
    /**
     * Time of the last accepted share tap; only share is throttled, to one per 1000 ms.
     */
    private long mLastClickTime = 0;
    private AdView adView;

    /**
     * Creates a 50 dp banner with the placement id from the banner_fb string, adds it to
     * banner_container and starts loading. It needs the layout set first, as onCreate does.
     */
    void loadFacebookbannerads() {

        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();
    }

    @Override
    protected void onDestroy() {

        // The ad view is released before the activity goes; the null check covers a destroy that
        // comes before the banner exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        loadFacebookbannerads();
        context = this;
        init();
        // new File throws on a null path, so the "Path" extra is required here and by every action
        // that reuses imagepath.
        imagepath = getIntent().getStringExtra("Path");

        // Glide loads the file asynchronously into the preview.
        Glide.with(this)
                .load(Uri.fromFile(new File(imagepath)))
                .into(previewview);


    }

    private void init() {

        previewview = findViewById(R.id.previewview);
        onbackclick = findViewById(R.id.previewback);
        shareclick = findViewById(R.id.share);
        deleteclick = findViewById(R.id.delete);
        wallpaper = findViewById(R.id.wallpaper);

        onbackclick.setOnClickListener(this);
        shareclick.setOnClickListener(this);
        deleteclick.setOnClickListener(this);
        wallpaper.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.previewback: {

                onBackPressed();
                break;
            }
            case R.id.share: {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                try {

                    // The file is exposed as a content URI with a read grant so the receiving app
                    // can open it. If the URI can't be built, the error is printed and the chooser
                    // still opens, with no stream attached.
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(context, getPackageName() + ".Provider",
                                    new File(imagepath)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "share"));
                break;
            }
            case R.id.delete: {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("You want to delete this image?");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {


                                // The file is removed only if it still exists. Leaving then goes
                                // through onBackPressed, which may show the rating prompt first.
                                dialog.cancel();
                                File file = new File(imagepath);

                                if (file.exists()) {
                                    file.delete();
                                }

                                onBackPressed();
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();


                break;
            }
            case R.id.wallpaper: {
                // Fetched up front so the Yes handler can reuse it.
                final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                Log.e("TAG", "inside of wallpaper" + Build.MANUFACTURER);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("You want to set this image as wallpaper?");
                // Not cancelable, so the user must answer Yes or No.
                builder.setCancelable(false);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();

                                try {
                                    // The crop-and-set screen gets a content URI for the file and
                                    // answers with request code 100, which onActivityResult turns
                                    // into a snackbar. Any exception while building or starting it
                                    // drops to setwallpaper, which reads the file directly.
                                    Intent intent = myWallpaperManager.getCropAndSetWallpaperIntent(FileProvider.getUriForFile(context,
                                            context.getPackageName() + ".Provider", new File(imagepath)));
                                    intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                                    startActivityForResult(intent, 100);
                                } catch (Exception e) {

                                    setwallpaper(imagepath);
                                }
                            }
                        });

                builder.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


                break;

            }
        }
    }

    /**
     * Opens the file once and shows a target picker, or nothing if the file can't be opened. On
     * API 24 and later the image can go to the home screen, the lock screen or both. Below 24 it
     * goes only to the system wallpaper.
     */
    private void setwallpaper(String path) {

        final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        Log.e("TAG", "inside of setwallpaper");

        try {
            // The stream is kept in the field so the OK handler, which runs later, can read it.
            fileInputStream = new DataInputStream(new FileInputStream(path));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Log.e("TAG", "inside of setwallpaper exception:" + e1.getMessage());
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Both branches build the same untitled, transparent wallpaper_dialog that only its
            // cancel or OK views close; only the OK handler differs.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.wallpaper_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            final RadioGroup groupradio = dialog.findViewById(R.id.groupradio);

            dialog.findViewById(R.id.cancelclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The target is chosen by the checked button's visible text, so these strings
                    // must match the labels in wallpaper_dialog exactly after trimming.
                    int radioid = groupradio.getCheckedRadioButtonId();

                    RadioButton radioButton = dialog.findViewById(radioid);

                    try {

                        if (radioButton.getText().toString().trim().equals("Set as wallpaper")) {

                            // A null crop hint uses the whole image. The third argument allows
                            // backup for the system and combined targets but not for lock screen
                            // only.
                            myWallpaperManager.setStream(fileInputStream,
                                    null, true, WallpaperManager.FLAG_SYSTEM);
                        } else if (radioButton.getText().toString().trim().equals("Set as lock screen")) {
                            myWallpaperManager.setStream(fileInputStream,
                                    null, false, WallpaperManager.FLAG_LOCK);
                        } else {
                            // the stream can be read only once, so both targets are set in one call
                            myWallpaperManager.setStream(fileInputStream,
                                    null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
                        }


                        // The snackbar shows only when setStream returns; an IOException is
                        // printed, and the dialog closes either way.
                        Snackbar.make(wallpaper, "Image is set as wallpaper.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });


            dialog.show();

        } else {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.wallpaper_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            final RadioGroup groupradio = dialog.findViewById(R.id.groupradio);

            dialog.findViewById(R.id.cancelclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int radioid = groupradio.getCheckedRadioButtonId();

                    RadioButton radioButton = dialog.findViewById(radioid);

                    try {

                        // OK sets the stream as the system wallpaper, then opens the system
                        // wallpaper chooser through ACTION_SET_WALLPAPER.
                        myWallpaperManager.setStream(fileInputStream);
                        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                        intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                        startActivity(intent);

                        Snackbar.make(wallpaper, "Image is set as wallpaper.", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });


            dialog.show();

        }
    }

    private Bitmap centerCropWallpaper(Bitmap bitmap, int dw, int dh) {
        Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap,
                (int) ((float) dh / bitmap.getHeight() * bitmap.getWidth()), dh, false);
        int left = newbitmap.getWidth() / 2 - bitmap.getWidth() / 2;
        newbitmap = Bitmap.createBitmap(newbitmap,
                left, 0, (int) ((float) dh / newbitmap.getHeight() * newbitmap.getWidth()) - left,
                dh);

        return newbitmap;
    }

    @Override
    public void onBackPressed() {
        // Whether to show the rating prompt comes from the app_rater1 preferences, where the
        // counters default to 1 and the times to 0.
        SharedPreferences prefs = getSharedPreferences("app_rater1", MODE_PRIVATE);

        int launch = prefs.getInt("total_launch_count", 1);
        int neverclick = prefs.getInt("never_count", 1);
        int rateclick = prefs.getInt("rate_count", 1);
        Long installDate = prefs.getLong("first_launch_date_time", 0);
        Long lastremD = prefs.getLong("launch_date_time", 0);

        // A zero first-launch time means the rater has recorded nothing yet, so the prompt is
        // offered.
        if (installDate == 0) {
            Log.d("abcdfgg", "onCreate: " + lastremD + DateUtils.DAY_IN_MILLIS);
            NBGANAppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);
        } else if (System.currentTimeMillis() >= lastremD + DateUtils.DAY_IN_MILLIS
                && launch <= 3 && neverclick <= 1 &&
                rateclick <= 2) {
            // Otherwise the prompt shows only once a day has passed since launch_date_time, with
            // launch ≤ 3, never ≤ 1 and rate ≤ 2. With the last reminder at time T and counts of
            // 2, 1 and 0, back at T plus 24 h shows it and back at T plus 23 h doesn't.
            NBGANAppRater.app_launched(this, R.layout.rate_us_layout, R.id.never, R.id.remindme, R.id.rate_now);
        } else {
            // With no prompt, the normal back runs and the creations screen opens in this one's
            // place; while the prompt is shown, this activity stays open.
            super.onBackPressed();

            startActivity(new Intent(NBGANPreview_Activity.this, My_Creation.class));
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // 100 is the crop-and-set request from the wallpaper button; other results are
            // ignored.
            if (requestCode == 100) {
                Snackbar.make(wallpaper, "Image is set as wallpaper.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        }
    }
}
