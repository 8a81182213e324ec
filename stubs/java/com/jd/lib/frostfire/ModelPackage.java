/*
 * Part of the stand-in for the native 3D engine: reads a model or scene package (a zip archive,
 * from a file or from streamed bytes) far enough to know its entry names and its hotspots. The
 * required entries are listed at the top of ThreedView.
 */
package com.jd.lib.frostfire;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

final class ModelPackage {
    static final String MODEL_ENTRY = "model.obj";
    static final String SCENE_ENTRY = "scene.obj";
    static final String HOTSPOT_ENTRY = "hotspots.txt";

    final Set<String> entries = new HashSet<>();
    final List<Hotspot> hotspots = new ArrayList<>();

    /**
     * Opens the package at path and checks it holds the given entry: 0 when it does, -1 when the
     * path is empty or no file is there, -2 when the file is no zip or lacks the entry.
     */
    static int check(String path, String required, ModelPackage[] out) {
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return -1;
        }
        ModelPackage pkg = new ModelPackage();
        try (ZipFile zip = new ZipFile(path)) {
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                pkg.entries.add(entry.getName());
                if (HOTSPOT_ENTRY.equals(entry.getName())) {
                    pkg.readHotspots(zip.getInputStream(entry));
                }
            }
        } catch (IOException e) {
            return -2;
        }
        return pkg.accept(required, out);
    }

    /** The same check over a whole package held in memory (a streamed model). */
    static int check(byte[] data, String required, ModelPackage[] out) {
        if (data == null) {
            return -1;
        }
        ModelPackage pkg = new ModelPackage();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                pkg.entries.add(entry.getName());
                if (HOTSPOT_ENTRY.equals(entry.getName())) {
                    pkg.readHotspots(zip);
                }
            }
        } catch (IOException e) {
            return -2;
        }
        return pkg.accept(required, out);
    }

    /**
     * True when the bytes (the tail of a file) hold a zip end-of-central-directory record, whose
     * signature is the bytes 50 4b 05 06.
     */
    static boolean hasEndRecord(byte[] tail) {
        for (int i = tail.length - 22; i >= 0; i--) {
            if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 0x05 && tail[i + 3] == 0x06) {
                return true;
            }
        }
        return false;
    }

    private int accept(String required, ModelPackage[] out) {
        if (!entries.contains(required)) {
            return -2;
        }
        out[0] = this;
        return 0;
    }

    /** Lines "Name left top right bottom", the rectangle in fractions (0..1) of the view. */
    private void readHotspots(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length == 5) {
                hotspots.add(new Hotspot(parts[0], Float.parseFloat(parts[1]), Float.parseFloat(parts[2]),
                        Float.parseFloat(parts[3]), Float.parseFloat(parts[4])));
            }
        }
    }

    /** The hotspot whose rectangle holds the point (fractions of the view), or null. */
    String hotspotAt(float fx, float fy) {
        for (Hotspot h : hotspots) {
            if (fx >= h.left && fx <= h.right && fy >= h.top && fy <= h.bottom) {
                return h.name;
            }
        }
        return null;
    }

    static final class Hotspot {
        final String name;
        final float left;
        final float top;
        final float right;
        final float bottom;

        Hotspot(String name, float left, float top, float right, float bottom) {
            this.name = name;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
