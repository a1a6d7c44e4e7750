package com.zallatix.photoedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;

/**
 * Rating prompt. Its counters and dates live in the "app_rater1" preferences, which
 * NBGANPreview_Activity.onBackPressed reads to decide when to prompt; a missing count reads as 1
 * and a missing date as 0, as there.
 */
public class NBGANAppRater {

    private static final String PREFS = "app_rater1";

    /**
     * Shows the dialog of layoutId and counts the prompt. Never and rate now count their taps;
     * rate now also opens the store page of this package.
     */
    public static void app_launched(final Activity activity, int layoutId, int neverId, int remindId, int rateId) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putInt("total_launch_count", prefs.getInt("total_launch_count", 1) + 1);
        editor.putLong("launch_date_time", now);
        editor.apply();

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);

        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putInt("never_count", prefs.getInt("never_count", 1) + 1).apply();
                dialog.dismiss();
            }
        });
        dialog.findViewById(remindId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(rateId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs.edit().putInt("rate_count", prefs.getInt("rate_count", 1) + 1).apply();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
