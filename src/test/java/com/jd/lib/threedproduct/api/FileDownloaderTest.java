/*
 * Runs FileDownloader end to end against ProductServer, and against a small HttpServer of the
 * test's own for redirect and header cases. download() enqueues one DownloadInfo, sets a callback
 * that turns each outcome into a string in a bounded queue, starts the downloader and waits for
 * the first result. leavePart sets up an interrupted download by writing a .part file and saving
 * its length through BreakPosStore. The last test holds the monitors of FileDownloader,
 * FileDownloadQueue and DownloadManager to check that enqueue does not block on them after a pause
 * or a failure.
 */
package com.jd.lib.threedproduct.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ProductServer;

/**
 * The resumable download the model and scene loads rest on: a .part file and its saved break
 * position resume with a Range request, and the whole file must match the server's MD5 ETag.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    private ProductServer server;
    private HttpServer local;
    private String url;
    private byte[] whole;
    private File target;
    /**
     * Capacity 4; add throws IllegalStateException if more outcomes arrive than that.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        server = ProductServer.start();
        // The host comes from the jd.api.host system property; the test relies on it reaching the
        // server just started.
        url = "http://" + System.getProperty("jd.api.host") + "/files/2946309_model.zip";
        try (InputStream in = new URL(url).openStream()) {
            whole = readAll(in);
        }
        // The .part file and the break position are both tied to this target path and the url.
        target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "model.zip");
    }

    @After
    public void tearDown() {
        server.stop();
        if (local != null) {
            local.stop(0);
        }
    }

    /**
     * Serves the model zip from a server of the test's own: files/model.zip with its MD5 ETag and
     * the given Content-Disposition (none when null), and files/moved redirecting to "model.zip".
     * Answers the address of files/.
     */
    private String serve(String disposition) throws Exception {
        // BigInteger(1, ...) reads the digest as positive, and %032x pads it to 32 hex digits, so
        // a digest with leading zero bytes keeps its full width.
        String etag = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(whole)));
        local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        local.createContext("/files/moved", ex -> {
            // The relative Location "model.zip", resolved against .../files/moved, gives
            // .../files/model.zip.
            ex.getResponseHeaders().add("Location", "model.zip");
            // A length of -1 sends the 302 with no body.
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        local.createContext("/files/model.zip", ex -> {
            ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
            if (disposition != null) {
                ex.getResponseHeaders().add("Content-Disposition", disposition);
            }
            ex.sendResponseHeaders(200, whole.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(whole);
            }
        });
        local.start();
        // The trailing slash lets callers append "moved" or "model.zip".
        return "http://127.0.0.1:" + local.getAddress().getPort() + "/files/";
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String download() throws Exception {
        FileDownloader downloader = new FileDownloader();
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.savePath = target.getPath();
        downloader.enqueue(info);
        // The callback is set before startAll, so the first outcome is caught.
        downloader.setCallback(new FileDownloader.FileDownloadCallback() {
            @Override
            public void onTaskDone(DownloadInfo info, boolean isDone) {
                results.add("done");
            }

            @Override
            public void onSuccess() {
                // onSuccess is recorded as "cancelled", a string no test here expects, so a run
                // ending through it fails.
                results.add("cancelled");
            }

            @Override
            public void onError(String info) {
                results.add("error: " + info);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        downloader.startAll();
        // Only the first outcome is returned; null after 10 seconds without one.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private void leavePart(byte[] head) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The .part name is the target path with ".part" appended.
        Files.write(new File(target.getPath() + ".part").toPath(), head);
        // The saved position equals the bytes already on disk, so a resume asks only for the rest,
        // from that offset.
        BreakPosStore.saveBreakPos(application, url, head.length);
    }

    @Test
    public void resumesFromTheSavedBreakPositionOfThePartFile() throws Exception {
        leavePart(Arrays.copyOf(whole, whole.length / 2));

        assertEquals("done", download());
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
        // A completed download leaves no .part file and clears the break position to 0.
        assertFalse(new File(target.getPath() + ".part").exists());
        assertEquals(0, BreakPosStore.getBreakPos(RuntimeEnvironment.getApplication(), url));
    }

    @Test
    public void aBreakPositionWithoutItsPartFileStartsOver() throws Exception {
        // A saved position with no .part file beside it must not be resumed from; the full file is
        // compared byte for byte.
        BreakPosStore.saveBreakPos(RuntimeEnvironment.getApplication(), url, whole.length / 2);

        assertEquals("done", download());
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aResumedFileThatDoesNotMatchTheEtagFailsTheMd5Check() throws Exception {
        // Zeros in place of the first half: the resumed tail is right but the joined file's MD5
        // differs from the ETag.
        leavePart(new byte[whole.length / 2]);

        assertEquals("error: download completed but md5 check failed", download());
        // A failed check removes the target but keeps the break position above 0.
        assertFalse(target.exists());
        assertTrue(BreakPosStore.getBreakPos(RuntimeEnvironment.getApplication(), url) > 0);
    }

    @Test
    public void aRelativeRedirectIsFollowedFromTheRequestedAddress() throws Exception {
        url = serve(null) + "moved";

        assertEquals("done", download());
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aContentDispositionWithAnExtendedFilenameAfterTheQuotedOneDownloads() throws Exception {
        // A quoted filename followed by an extended filename* parameter must not stop the
        // download.
        url = serve("attachment; filename=\"model.zip\"; filename*=UTF-8''model.zip") + "model.zip";

        assertEquals("done", download());
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
    }

    /**
     * Runs enqueue on another thread while this one holds the queue's monitor, as startAll and
     * submitAll hold it while they submit; answers whether enqueue returned within 5 seconds.
     */
    private static boolean enqueuesWhileHeld(Object queue, Runnable enqueue) throws InterruptedException {
        // The monitor is held here, so enqueue finishes only if it does not synchronize on the
        // same object.
        synchronized (queue) {
            Thread thread = new Thread(enqueue);
            thread.start();
            thread.join(5000);
            // join(5000) returns after 5 seconds even when enqueue is still blocked; a live thread
            // then means it waited on the monitor.
            return !thread.isAlive();
        }
    }

    private static void awaitNoPending(DownloadManager manager) throws InterruptedException {
        // At most 200 checks 50 ms apart, about 10 seconds, before the last check decides.
        for (int i = 0; i < 200 && manager.hasPending(); i++) {
            Thread.sleep(50);
        }
        assertFalse(manager.hasPending());
    }

    @Test
    public void anEnqueueAfterAPauseOrAFailureDoesNotWaitForASubmitInProgress() throws Exception {
        FileDownloader downloader = new FileDownloader();
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.savePath = target.getPath();
        // The pause comes first, because the check covers an enqueue after a pause.
        downloader.pause();
        assertTrue(enqueuesWhileHeld(downloader, () -> downloader.enqueue(info)));

        FileDownloadQueue queue = FileDownloadQueue.getInstance();
        queue.pause();
        assertTrue(enqueuesWhileHeld(queue, () -> queue.enqueue(url, "2946309_model.zip")));
        // FileDownloadQueue is a singleton whose state outlives this test; it is paused again
        // before submitAll.
        queue.pause();
        queue.submitAll();

        DownloadManager manager = DownloadManager.getInstance();
        String missing = url + ".none";
        // A file the server does not have, so the download fails and the manager comes back to a
        // failed state.
        manager.enqueue(missing, target.getPath());
        manager.submitAll();
        awaitNoPending(manager);
        // After that failure, enqueue must finish even while the manager's monitor is held.
        assertTrue(enqueuesWhileHeld(manager, () -> manager.enqueue(missing, target.getPath())));
        manager.submitAll();
        awaitNoPending(manager);
    }
}
