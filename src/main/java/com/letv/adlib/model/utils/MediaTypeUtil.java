/*
 * Maps a URL to a MIME type by lowercasing it and testing substrings in order; the first match
 * wins, null gives text/plain and no match falls back to video/x-flv.
 */
package com.letv.adlib.model.utils;

/**
 * 根据文件路径，返回媒体对应的MimeType
 *
 */
public class MediaTypeUtil {

    public static String getResourceType(String url) {

        String type = "video/x-flv"; // 默认值

        if (url == null) {
            type = "text/plain";
        } else {
            url = url.toLowerCase();

            // Matches anywhere in the string, so a.mp4?x=.flv reports flv because the flv test
            // runs first.
            if (url.contains(".flv") || url.contains("letvextid=1")) {
                type = "video/x-flv";
            } else if (url.contains(".mp4") || url.contains(".f4v")) {
                type = "video/mp4";
            } else if (url.contains(".swf")) {
                type = "application/x-shockwave-flash";
            } else if (url.contains(".jpg") || url.contains(".jpeg")) {
                type = "image/jpeg";
            } else if (url.contains(".png")) {
                type = "image/png";
            } else if (url.contains(".gif")) {
                type = "image/gif";
            }
        }

        return type;
    }
}
