/*
 * Runs the app's home screen and chains the editing flow through activity results. Tapping the cut
 * button asks for storage read and write permission through a permission fragment. On success it
 * makes the app folder and opens background selection for a result. A returned "Path" goes to the
 * crop screen, and an OK from cropping opens the editor. The creations button takes the same
 * permission route to the saved-images screen, the list button opens a popup menu that this class
 * handles, and back asks before exiting.
 */
package com.zallatix.photoedit.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.zallatix.photoedit.Permissions.NBGANPermissionFragment;
import com.zallatix.photoedit.R;
import com.zallatix.photoedit.UtilsClass.NBGANUtils;

import java.io.File;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class NBGANMainActivity extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private final String TAG = "NBGANMainActivity";
    private ImageView cutclick;
    private Context context;
    /**
     * Request codes let onActivityResult tell which screen answered, so each must stay distinct.
     */
    private final int REQUEST_CAPTURE_IMAGE = 1;
    private final int REQUEST_FROM_GALLERY = 3000;
    private final int REQUEST_FOR_CROPIMAGE = 2;
    private ImageView mycreationclick;
    private ImageView listmenu;
    /**
     * Read only in the capture branch of onActivityResult; while it is null, a capture result is
     * ignored.
     */
    private File photoFile;
    /**
     * Time of the last accepted tap, taken from elapsedRealtime, which onClick uses to drop rapid
     * repeats.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        init();

        // A non-null "from" extra skips straight to background selection with the same request
        // code as the cut button, so its result follows the same crop path. Unlike the button,
        // this route asks for no permission and makes no folder.
        if (getIntent().getStringExtra("from") != null) {
            Log.d("Mycreation", "onClick: insdie on mainactivtiy if");
            startActivityForResult(new Intent(NBGANMainActivity.this, NBGANSelectBGActivity.class), REQUEST_FROM_GALLERY);
        }
    }

    private void init() {

        cutclick = findViewById(R.id.cutclick);
        mycreationclick = findViewById(R.id.mycreation);
        listmenu = findViewById(R.id.listmenu);

        cutclick.setOnClickListener(this);
        mycreationclick.setOnClickListener(this);
        listmenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Taps within 1000 ms of the last accepted tap are dropped, and a dropped tap doesn't move
        // the window. If a tap is accepted at 4000 ms, taps at 4500 and 4900 are ignored and the
        // next is taken from 5000 ms. The window is shared by all three buttons.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.cutclick: {
                final String[] permissions = new String[]{READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE
                };
                // Each tap builds a fresh fragment. onSuccess makes the folder before leaving so
                // later screens can write there, and onFail only logs, which leaves the user on
                // this screen.
                NBGANPermissionFragment fragment = new NBGANPermissionFragment();
                fragment.CheckForPermission(permissions,
                        "Please grant read and write external storage permission.",
                        "Grant All the Permission Inside Your App setting.",
                        new NBGANPermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {

                                makedirectory();
                                Intent intent = new Intent(NBGANMainActivity.this, NBGANSelectBGActivity.class);
                                startActivityForResult(intent, REQUEST_FROM_GALLERY);
                            }

                            @Override
                            public void onFail() {

                                Log.e("MainActivityXXX", "inside of Fail button2");
                            }
                        }).show(getFragmentManager(), "dialogfragment");
                break;
            }
            case R.id.mycreation: {
                final String[] permissions = new String[]{READ_EXTERNAL_STORAGE,
                        WRITE_EXTERNAL_STORAGE
                };
                // Same permission gate as the cut button, but the creations screen is started
                // without expecting a result.
                NBGANPermissionFragment fragment = new NBGANPermissionFragment();
                fragment.CheckForPermission(permissions,
                        "Please grant read and write external storage permission.",
                        "Grant All the Permission Inside Your App setting.",
                        new NBGANPermissionFragment.OnPermissionresult() {
                            @Override
                            public void onSuccess() {

                                makedirectory();
                                Intent intent = new Intent(NBGANMainActivity.this, My_Creation.class);
                                startActivity(intent);

                            }

                            @Override
                            public void onFail() {

                                Log.e("MainActivityXXX", "inside of Fail button2");
                            }
                        }).show(getFragmentManager(), "dialogfragment");

                break;
            }
            case R.id.listmenu: {
                showPopup(listmenu);
                break;
            }
        }


    }

    /**
     * Inflates menu_items into a popup anchored to the given view; item taps come back to
     * onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(NBGANMainActivity.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(NBGANMainActivity.this);
        inflater.inflate(R.menu.menu_items, popup.getMenu());
        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results move the flow on; a cancel from any screen leaves the user here.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_FROM_GALLERY) {
                // The selection screen reports its choice as a "Path" string; if there is none,
                // nothing happens.
                String SelectedUri = data.getStringExtra("Path");
                if (SelectedUri != null) {

                    Intent intent = new Intent(NBGANMainActivity.this, NBGANCropActivity.class);
                    intent.putExtra("SelectedUri", SelectedUri);

                    // Cropping is started for a result so that its OK can open the editor below;
                    // the return ends the method once the crop screen is started.
                    startActivityForResult(intent, REQUEST_FOR_CROPIMAGE);

                    NBGANUtils.log(TAG, "actual path:" + SelectedUri);
                    return;
                }

            } else if (requestCode == REQUEST_CAPTURE_IMAGE) {

                if (photoFile != null) {

                    Intent intent = new Intent(NBGANMainActivity.this, NBGANCropActivity.class);
                    intent.putExtra("SelectedUri", photoFile.getAbsolutePath());

                    startActivityForResult(intent, REQUEST_FOR_CROPIMAGE);

                    NBGANUtils.log(TAG, "actual path:" + photoFile.getAbsolutePath());
                    return;
                }
            } else if (requestCode == REQUEST_FOR_CROPIMAGE) {

                // The editor is started with no extras and not for a result, so the chain ends
                // here.
                startActivity(new Intent(NBGANMainActivity.this, NBGANEditImageActivity.class));
            }
        }


    }

    private void makedirectory() {

        // Builds the folder at the external storage root, named by the app_folder_name string.
        // mkdirs also makes any missing parents, and an existing folder is left as it is.
        File dir = new File(Environment.getExternalStorageDirectory()
                + File.separator + context.getResources().getString(R.string.app_folder_name));

        if (!dir.exists())
            dir.mkdirs();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_rate:
                // The market: scheme opens this package's page in the store app. Without a store
                // app nothing handles it, and the tap does nothing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.action_invite:

                try {
                    // Shares plain text with the app name as subject and a store link built from
                    // the package name. The chooser lets the user pick the target app, and any
                    // exception drops the share without a message.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String shareText = "Download " + getApplicationContext().getResources().getString(R.string.app_name) +
                            " application from   - https://play.google.com/store/apps/details?id=" + getPackageName();
                    String shareBody = getApplicationContext().getResources().getString(R.string.app_name);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                            shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(sharingIntent, "Share Application"));
                } catch (Exception e) {
                }
                break;

            case R.id.privacy_policy:

                startActivity(new Intent(NBGANMainActivity.this,
                        NBGANPrivacyPolicy.class));

                break;

            default:
                break;
        }

        // Returns false for every item, handled or not.
        return false;
    }

    /**
     * Back never leaves directly; it always goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {

        showDialog();

    }

    /**
     * Yes calls finishAffinity, which also finishes the activities below this one in the task that
     * share its affinity, so the app closes instead of returning to an earlier screen. No only
     * dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NBGANMainActivity.this);
        builder.setMessage("Do you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishAffinity();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
