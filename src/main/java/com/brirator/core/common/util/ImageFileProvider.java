package com.brirator.core.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The SDK's file provider (authority <package>.fileprovider), through which other apps read the
 * images it shares.
 */
public class ImageFileProvider extends FileProvider {

    /**
     * A content:// URI for the file that the target package may read.
     */
    public static String fileToUri(Context context, String targetPackage, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        context.grantUriPermission(targetPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
