/*
 * Reads one frame of a video file as a Bitmap through MediaMetadataRetriever, and gives null when
 * the file can't be opened or read.
 */
package com.selvatro.culturalhome.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class MsgUtil {
    /**
     * 取视频的一帧作为缩略图，取不到时返回null
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Released in finally on both paths; a failing release is only logged, so it can't
                // replace the result.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
