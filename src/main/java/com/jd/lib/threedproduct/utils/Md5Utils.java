package com.jd.lib.threedproduct.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of files, used to check a finished download against its ETag.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or null when the file can't be read.
     */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Read in 8 KB chunks, so the file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // BigInteger drops leading zeros; %032x pads back to 32 hex digits. Example: a digest
            // whose first byte is 0x0a would otherwise start with "a".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            // A missing or unreadable file gives null; an empty file gives the MD5 of no bytes.
            return null;
        }
    }
}
