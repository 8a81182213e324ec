/*
 * Builds a zip holding config.json and a library under libs/arm64-v8a with no directory entries
 * for those folders. It unpacks the zip with ModelFiles.unzip and checks that each file lands
 * beside the archive with its bytes unchanged.
 */
package com.jd.lib.threedproduct.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Unpacking a downloaded library archive beside itself, as the AR library downloads do.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelFilesTest {

    @Test
    public void filesInFoldersThatTheArchiveListsNoEntryForAreUnpacked() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "arlib/arlib.zip");
        // The arlib folder must exist before the archive can be written into it.
        zip.getParentFile().mkdirs();
        byte[] lib = "lib".getBytes(StandardCharsets.UTF_8);
        byte[] config = "{}".getBytes(StandardCharsets.UTF_8);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write(config);
            // No entry is written for libs/ or libs/arm64-v8a/, so unzip has to create those
            // folders from the file's own path.
            out.putNextEntry(new ZipEntry("libs/arm64-v8a/libarengine.so"));
            out.write(lib);
        }

        // unzip gets only the archive path and must unpack into its parent folder.
        assertTrue(ModelFiles.unzip(zip.getPath()));
        assertArrayEquals(config, Files.readAllBytes(new File(zip.getParent(), "config.json").toPath()));
        assertArrayEquals(lib, Files.readAllBytes(new File(zip.getParent(), "libs/arm64-v8a/libarengine.so").toPath()));
    }
}
