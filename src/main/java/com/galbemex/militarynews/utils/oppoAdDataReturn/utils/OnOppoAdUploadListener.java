/*
 * Callback for a finished upload, giving its event type, OAID and time.
 */
package com.galbemex.militarynews.utils.oppoAdDataReturn.utils;

public interface OnOppoAdUploadListener {
    void onUploadSuccess(int type, String oaid, long time);
}
