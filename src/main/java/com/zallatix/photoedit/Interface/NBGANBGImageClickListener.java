package com.zallatix.photoedit.Interface;

/**
 * Receives the path of the background chosen in NBGANBGSelection_SmallFragment.
 */
public interface NBGANBGImageClickListener {

    void onBgClickListener(String path);
}
