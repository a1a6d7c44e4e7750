package com.zallatix.photoedit.Interface;

/**
 * Receives the file path of the photo picked in NBGANDefaultFileManagerFragment.
 */
public interface NBGANBGimage_Fragment_Listener {

    void onImageSelect(String path);
}
