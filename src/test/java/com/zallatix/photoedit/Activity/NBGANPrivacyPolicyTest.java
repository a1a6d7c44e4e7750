/*
 * Opens the privacy policy screen and checks three things: its web view loads the bundled HTML
 * asset, which contains the policy heading, a banner ad view is the first child of the banner
 * container, and the back control finishes the screen and starts the home activity.
 */
package com.zallatix.photoedit.Activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.zallatix.photoedit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NBGANPrivacyPolicyTest {

    @Test
    public void showsTheBundledPolicyWithBannerAndGoesBackHome() throws Exception {
        NBGANPrivacyPolicy policy = Robolectric.buildActivity(NBGANPrivacyPolicy.class).setup().get();

        WebView web = (WebView) policy.findViewById(R.id.privacypolicyweb);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("privacypolicy.html")) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("Privacy Policy"));
        }
        LinearLayout banner = (LinearLayout) policy.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        policy.findViewById(R.id.previewback).performClick();
        // Back both finishes this screen and explicitly starts home, which the next assertion
        // checks.
        assertTrue(policy.isFinishing());
        assertEquals(NBGANMainActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
    }
}
