package com.zallatix.photoedit.Interface;

/**
 * Receives taps on the background strip.
 */
public interface NBGANPosterClickListener {

    void onPosterClick(String posterpath);

    void onMoreSelect(String pojo);
}
