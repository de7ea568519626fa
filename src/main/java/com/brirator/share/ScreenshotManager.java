/*
 * Reports new screenshots to one listener by watching the media store's external images through a
 * content observer on the main looper. onCreate must supply the application context before
 * startListen or getLastPhoto can work. startListen registers only once and only with the
 * read-images permission, and permissionResult retries it after a grant. On each change the newest
 * image is looked up and passed on only if its path contains "screenshot", in any case, and
 * differs from the last path reported.
 */
package com.brirator.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new screenshots while the game activity lives. Listening needs the
 * permission to read images; without it, listening starts once a permission result grants it.
 */
public class ScreenshotManager {
    /**
     * Android 13 (TIRAMISU) and later read images with READ_MEDIA_IMAGES; older versions need
     * READ_EXTERNAL_STORAGE.
     */
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private Context context;
    private OnScreenShotListener listener;
    private String lastShot;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            String path = getLastPhoto();
            // One image can fire several changes, so comparing with lastShot drops repeats; the
            // empty path getLastPhoto gives on failure never contains "screenshot".
            if (listener != null && path.toLowerCase().contains("screenshot") && !path.equals(lastShot)) {
                lastShot = path;
                listener.onShot(path);
            }
        }
    };
    private boolean listening;

    private static class ScreenshotManagerHolder {
        private static final ScreenshotManager INSTANCE = new ScreenshotManager();
    }

    public static ScreenshotManager getInstance() {
        return ScreenshotManagerHolder.INSTANCE;
    }

    public void onCreate(Activity activity) {
        if (activity != null) {
            context = activity.getApplicationContext();
        }
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Returns early with no context, when already registered, or without the permission, so
        // repeated calls never register the observer twice.
        if (context == null || listening
                || context.checkSelfPermission(READ_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The true flag also delivers changes to URIs below the images collection, not only to the
        // collection URI itself.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        listening = true;
    }

    public void stopListen() {
        if (listening) {
            context.getContentResolver().unregisterContentObserver(observer);
            listening = false;
        }
    }

    public void permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop is bounded by the shorter array, so null or mismatched arrays do nothing;
        // requestCode is not checked.
        for (int i = 0; permissions != null && grantResults != null && i < Math.min(permissions.length, grantResults.length); i++) {
            if (READ_IMAGES.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startListen();
            }
        }
    }

    /**
     * The newest image's path, or "" when there is none or it can't be read.
     */
    public String getLastPhoto() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorted by date added, newest first, so the first row is the latest image.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path == null ? "" : path;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
