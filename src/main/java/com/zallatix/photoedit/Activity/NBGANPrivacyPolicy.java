/*
 * Shows the privacy policy from a bundled HTML asset in a WebView with JavaScript on, under a
 * banner ad. On back, from the toolbar button or the system, it returns to a fresh main screen.
 */
package com.zallatix.photoedit.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zallatix.photoedit.R;

public class NBGANPrivacyPolicy extends AppCompatActivity {


    private ImageView backbtn;
    private AdView adView;

    /**
     * Needs setContentView first, since it adds the banner to banner_container in that layout.
     */
    void loadFacebookbannerads(){

        adView = new AdView(this, getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();
    }

    @Override
    protected void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        loadFacebookbannerads();

        WebView privacypolicyweb = findViewById(R.id.privacypolicyweb);
        privacypolicyweb.getSettings().setJavaScriptEnabled(true);
        privacypolicyweb.loadUrl("file:///android_asset/privacypolicy.html");

        backbtn = findViewById(R.id.previewback);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the normal back finishes this screen, a new main activity is started.
        super.onBackPressed();

        startActivity(new Intent(NBGANPrivacyPolicy.this, NBGANMainActivity.class));
        finish();
    }
}
