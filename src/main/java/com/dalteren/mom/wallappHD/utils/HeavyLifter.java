package com.dalteren.mom.wallappHD.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.IOException;

/**
 * Does the slow wallpaper work off the main thread and answers through the handler it was given:
 * message code 0 when the wallpaper is set, 1 when it could not be set.
 */
public class HeavyLifter {

    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private final Context context;
    private final Handler callback;

    public HeavyLifter(Context context, Handler callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setResourceAsWallpaper(final int resourceId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = FAIL;
                try {
                    Bitmap image = BitmapFactory.decodeResource(context.getResources(), resourceId);
                    // WallpaperManager answers 0 when the wallpaper could not be set.
                    if (WallpaperManager.getInstance(context).setBitmap(image, null, true, WallpaperManager.FLAG_SYSTEM) != 0) {
                        result = SUCCESS;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.sendEmptyMessage(result);
            }
        }, "HeavyLifter").start();
    }
}
