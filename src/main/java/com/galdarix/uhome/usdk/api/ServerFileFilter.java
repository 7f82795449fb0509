/*
 * Filters directory listings down to files whose names contain "uSDKServer". The directory
 * argument is ignored, and a null or empty name is rejected.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

class ServerFileFilter implements FilenameFilter {
    
    final uSDKManager manager;

    ServerFileFilter(uSDKManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return isServerFile(filename);
    }

    public boolean isServerFile(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        return filename.contains("uSDKServer");
    }
}
