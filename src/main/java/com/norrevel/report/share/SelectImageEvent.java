/*
 * Event named share_select_image with two string fields, gallery and path; reset sets both to
 * empty strings.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SelectImageEvent extends ShareLogEvent {
    public SelectImageEvent() {
        super("share_select_image");
    }

    @Override
    public void reset() {
        setGallery("");
        setPath("");
    }

    public SelectImageEvent setGallery(String gallery) {
        setString("gallery", gallery);
        return this;
    }

    // 图片的路径
    public SelectImageEvent setPath(String path) {
        setString("path", path);
        return this;
    }
}
