/*
 * Drives RangeDownloader against the local server and a few HttpServers of the test's own. The
 * callback runner handed to the downloader only queues each CallbackRunnable, so the test can take
 * every answer and check its fields before anything acts on it. The size probe and range requests
 * are checked for callback id, status, offset, length and bytes. Every progress value is recorded,
 * so the last test can trace how phase 1 and phase 2 bodies add up and how a new size probe resets
 * the count.
 */
package com.jd.lib.threedproduct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ProductServer;

/**
 * The engine's size and range requests answered by RangeDownloader (HeaderCallback, RangeCallback)
 * from the stand-in server, and the progress ProgressTracker makes of the bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class WebHoloRangeTest {
    /**
     * Three distinct values, so an answer shows which callback id it chose, while hlCtx must echo
     * CTX unchanged.
     */
    private static final long CTX = 7;
    private static final long OK = 11;
    private static final long FAIL = 12;

    private ProductServer server;
    private String url;
    private byte[] file;
    /**
     * Filled from the downloader's side and drained by the test; poll with a timeout returns null
     * instead of hanging when no answer comes.
     */
    private final BlockingQueue<CallbackRunnable> answers = new LinkedBlockingQueue<>();
    /**
     * A copy-on-write list lets progress be added from download work while the test reads the
     * latest value.
     */
    private final List<Float> progress = new CopyOnWriteArrayList<>();
    private RangeDownloader downloader;

    @Before
    public void setUp() throws Exception {
        server = ProductServer.start();
        url = "http://127.0.0.1:" + server.getPort() + "/files/4360469.holo";
        // The whole file is read once over plain HTTP, so range answers can be compared with
        // slices of it.
        try (InputStream in = new URL(url).openStream()) {
            file = in.readAllBytes();
        }
        downloader = new RangeDownloader(new RangeDownloader.DownloadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float p) {
                progress.add(p);
            }

            @Override
            public void onFinish() {
            }
        }, runnable -> answers.add((CallbackRunnable) runnable));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void sizeProbeAnswersTheSizeOrStatus2Or3() throws Exception {
        downloader.onFileSize(url, CTX, OK, FAIL);
        // A file served with a Content-Length is answered with OK, status 0, offset 0 and its size
        // as the length.
        assertAnswer(answer(), OK, 0, 0, file.length);

        // A reply without Content-Length (chunked) has no size: 3.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes the JDK server send the body chunked, so the reply carries no
            // Content-Length.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[10]);
            }
        });
        chunked.start();
        String chunkedUrl = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/x";
        downloader.onFileSize(chunkedUrl, CTX, OK, FAIL);
        assertAnswer(answer(), FAIL, 3, 0, 0);

        // No server: 2.
        chunked.stop(0);
        // The same address after stop(0) has nothing listening, so the connection fails.
        downloader.onFileSize(chunkedUrl, CTX, OK, FAIL);
        assertAnswer(answer(), FAIL, 2, 0, 0);
    }

    @Test
    public void rangeAnswersTheBytesAtTheOffsetOrStatus1Or2Or4() throws Exception {
        downloader.onFileRange(url, CTX, 100, 50, 1, OK, FAIL);
        CallbackRunnable a = answer();
        assertAnswer(a, OK, 0, 100, 50);
        // Offset 100 with length 50 must give exactly bytes 100 to 149 of the file.
        assertArrayEquals(Arrays.copyOfRange(file, 100, 150), a.data);

        // The range runs past the end, so the served Content-Range is shorter: 4.
        downloader.onFileRange(url, CTX, file.length - 10, 20, 1, OK, FAIL);
        // Offset file.length-10 with length 20 reaches 10 bytes past the end; the server can serve
        // only those 10, and the answer still echoes the requested offset and a length of 20, with
        // no data.
        assertAnswer(answer(), FAIL, 4, file.length - 10, 20);

        // An unknown file is answered without "Accept-Ranges: bytes": 1.
        downloader.onFileRange(url + ".none", CTX, 0, 10, 1, OK, FAIL);
        assertAnswer(answer(), FAIL, 1, 0, 10);

        // No server: 2.
        server.stop();
        server = null;
        downloader.onFileRange(url, CTX, 0, 10, 1, OK, FAIL);
        assertAnswer(answer(), FAIL, 2, 0, 10);
    }

    @Test
    public void aRangeAnsweredWithTheWholeFileAndNoByteRangesLetsGoOfTheResponse() throws Exception {
        // A server without ranges sends the whole file (128 MB here, past what the sockets buffer);
        // its write ends only once the app reads or closes the response.
        CountDownLatch sent = new CountDownLatch(1);
        HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Daemon threads, so a handler still blocked on its write cannot keep the JVM running
        // after the test.
        whole.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        whole.createContext("/", ex -> {
            try (OutputStream out = ex.getResponseBody()) {
                // 128L << 20 is 134217728 bytes, written as 2048 chunks of 64 << 10 = 65536 bytes
                // each.
                ex.sendResponseHeaders(200, 128L << 20);
                byte[] chunk = new byte[64 << 10];
                for (int i = 0; i < 2048; i++) {
                    out.write(chunk);
                }
            } finally {
                // Counted down whether the write finishes or fails, so the latch shows only that
                // the handler returned.
                sent.countDown();
            }
        });
        whole.start();
        try {
            downloader.onFileRange("http://127.0.0.1:" + whole.getAddress().getPort() + "/x", CTX, 0, 10, 1, OK, FAIL);
            // A plain 200 with the whole body has no byte ranges, so status 1; the latch then
            // shows that the handler's write did not stay blocked after the answer.
            assertAnswer(answer(), FAIL, 1, 0, 10);
            assertTrue(sent.await(10, TimeUnit.SECONDS));
        } finally {
            // In finally, so the server closes even when an assertion fails.
            whole.stop(0);
        }
    }

    @Test
    public void eachTailBodyCountsFivePercentAndThePhase2BodyTheRest() throws Exception {
        downloader.onFileSize(url, CTX, OK, FAIL);
        // Each answer is taken even when unused, so the queue stays paired with the requests and
        // the next poll gets the next answer.
        answer();
        assertEquals(0f, last(), 0f);
        downloader.onFileRange(url, CTX, 0, 40, 1, OK, FAIL);
        answer();
        // Phase-1 bodies count 5 each whatever their size: 0 after the probe, 5 after the first 40
        // bytes, 10 after the second.
        assertEquals(5f, last(), 0.001f);
        downloader.onFileRange(url, CTX, 40, 40, 1, OK, FAIL);
        answer();
        assertEquals(10f, last(), 0.001f);
        downloader.onFileRange(url, CTX, 80, 100, 2, OK, FAIL);
        answer();
        // The phase-2 body takes the remaining 90 and ends the count at exactly 100.
        assertEquals(100f, last(), 0.001f);

        // A new size probe starts again from 0.
        downloader.onFileSize(url, CTX, OK, FAIL);
        answer();
        // The probe resets progress to exactly 0, so the delta is zero.
        assertEquals(0f, last(), 0f);
        downloader.onFileRange(url, CTX, 0, 40, 1, OK, FAIL);
        answer();
        assertEquals(5f, last(), 0.001f);
    }

    private CallbackRunnable answer() throws InterruptedException {
        // Null after 10 seconds without an answer, which then fails inside assertAnswer.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    private float last() {
        // The latest reported value; it fails with an index error if nothing has been reported.
        return progress.get(progress.size() - 1);
    }

    /**
     * Every answer, failed or not, must echo the requested offset and length and the context; a
     * failed one must carry no data.
     */
    private static void assertAnswer(CallbackRunnable a, long id, int status, long offset, long length) {
        assertEquals(id, a.callbackId);
        assertEquals(status, a.status);
        assertEquals(offset, a.rangeOffset);
        assertEquals(length, a.rangeLength);
        assertEquals(CTX, a.hlCtx);
        if (status != 0) {
            assertNull(a.data);
        }
    }
}
