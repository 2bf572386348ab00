/*
 * Records which image to show and draws it into a view later through bindImage. setSource sets a
 * path, media scheme and placeholder and clears the app info. setAppSource sets a package name and
 * app info and resets the scheme and placeholder, so the last setter called wins. bindImage shows
 * an app icon whenever appInfo is set, and a general image otherwise.
 */
package com.norrevel.fragment;

import android.content.pm.ApplicationInfo;
import android.widget.ImageView;

import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.util.ImageUtils;

class ImageRequest implements ImageBinder {
    private String path;
    
    private ImageScheme mediaType;
    
    private int placeholderResId;
    
    private ApplicationInfo appInfo;
    
    final AbsFilePickFragment fragment;

    ImageRequest(AbsFilePickFragment fragment) {
        super();
        
        this.fragment = fragment;
        
        this.path = null;
        this.mediaType = ImageScheme.UNKNOWN;
        this.placeholderResId = 0;
        this.appInfo = null;
    }
    
    public ImageRequest setSource(String path, ImageScheme type, int placeholderResId) {
        this.path = path;
        this.mediaType = type;
        this.placeholderResId = placeholderResId;
        this.appInfo = null;
        
        return this;
    }
    
    public ImageRequest setAppSource(String packageName, ApplicationInfo appInfo) {
        this.path = packageName;
        this.appInfo = appInfo;
        
        this.mediaType = ImageScheme.UNKNOWN;;
        this.placeholderResId = 0;
        
        return this;
    }
    
    @Override
    public void bindImage(ImageView imageView) {
        // Only appInfo decides the branch, so mediaType and the placeholder matter only after
        // setSource.
        if (this.appInfo == null) {
            ImageUtils.displayImageWithOptions(this.path, imageView, this.mediaType, this.placeholderResId, false, 0, null);
        } else {
            ImageUtils.displayApkIcon(this.path, imageView, this.appInfo, null);
        }
    }

}
