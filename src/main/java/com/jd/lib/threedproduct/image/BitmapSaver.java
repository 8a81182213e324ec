/*
 * Encodes a bitmap as JPEG, lowering the quality until the bytes fit in 2 MiB, checks that they
 * decode back into a bitmap, and writes them to the given directory; it returns the saved path, or
 * null if any step fails.
 */
package com.jd.lib.threedproduct.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jingdong.jdsdk.network.toolbox.FileService;

import java.io.ByteArrayOutputStream;
import java.io.File;

public final class BitmapSaver {

    public static String compressAndSave(Bitmap bitmap, String dir, String fileName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        int quality = 95;
        final int maxSize = 1024 * 1024 * 2;
        byte[] bytes = baos.toByteArray();
        // Example: if quality 95 gives more than 2,097,152 bytes, the loop tries 95, 85, 75 and so
        // on down to 5, stopping at the first result that fits; after 5 the quality becomes -5 and
        // the loop ends.
        while (bytes.length > maxSize && quality > 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            bytes = baos.toByteArray();
            quality -= 10;
        }
        if (bytes.length > maxSize) {
            return null;
        }
        Bitmap uploadBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (uploadBitmap == null) {
            return null;
        }
        if (FileService.saveToSDCard(new FileService.Directory(dir, 0), fileName, bytes)) {
            return dir + File.separator + fileName;
        } else {
            return null;
        }
    }

    public static String createImageFileName() {
        return System.currentTimeMillis() + ".jpg";
    }
}
