/*
 * Stand-in for the native 3D engine's interaction calls: an interaction manager handle per view
 * handle, and text drawn into a PNG file (the size labels "<n> mm" of the size box).
 */
package com.jd.lib.frostfire;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InteractionNative {
    private static int lastInteractionHandle;

    /** The view's interaction manager, made at the first ask; 0 for an unknown view handle. */
    public static synchronized int GetInteractionManagerHandler(int viewHandle) {
        ViewState s = ThreedView.state(viewHandle);
        if (s == null) {
            return 0;
        }
        if (s.interactionHandle == 0) {
            s.interactionHandle = ++lastInteractionHandle;
        }
        return s.interactionHandle;
    }

    /**
     * Draws the text white on a transparent PNG under java.io.tmpdir/size_text and returns the
     * file's path, or null when it can't be written.
     */
    public static String textToBitmapPath(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48f);
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)) + 8);
        Bitmap bitmap = Bitmap.createBitmap(width, 64, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 4f, 48f, paint);
        File dir = new File(System.getProperty("java.io.tmpdir"), "size_text");
        dir.mkdirs();
        File file = new File(dir, text.replaceAll("[^A-Za-z0-9]", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
