/*
 * Holds the single MediaScanner, created when this class first loads.
 */
package com.alterel.snapshare.util;

class MediaScannerHolder {
    static MediaScanner scanner = new MediaScanner();
}
