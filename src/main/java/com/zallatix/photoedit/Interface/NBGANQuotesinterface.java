package com.zallatix.photoedit.Interface;

/**
 * Receives the quote tapped in NBGANCategaryadapter.
 */
public interface NBGANQuotesinterface {

    void categaryselected(String quote);
}
