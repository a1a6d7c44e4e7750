// Stand-in for the banner ad SDK's AdSize (com.facebook.ads). The real SDK talks to an ad service,
// which this build does not have; see AdView.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Banner height in dp. */
    public int getHeight() {
        return height;
    }
}
