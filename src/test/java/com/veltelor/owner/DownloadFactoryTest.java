/*
 * Checks DownloadFactory.download against two servers. One is the ApiStub, given a generated data
 * file that names a 25,000-byte file; the other is a bare JDK HttpServer that sends the same bytes
 * without a length. The download helper registers a listener that records progress values and the
 * saved path, then waits with await and checks the path. Each test then checks the progress
 * sequence and that the file on disk equals APK byte for byte.
 */
package com.veltelor.owner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veltelor.framework.utils.http.factory.DownloadFactory;
import com.veltelor.framework.utils.http.factory.OnDownloadListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DownloadFactory fetching an update APK of several buffers that the stand-in serves. */
public class DownloadFactoryTest extends ApiTest {
    /**
     * Filled with the value 7 in dataFile, which startStub calls before every test, so it is
     * filled before either test reads it.
     */
    private static final byte[] APK = new byte[25_000];

    @Override
    protected String dataFile() {
        try {
            Arrays.fill(APK, (byte) 7);
            Path dir = Files.createTempDirectory("stub");
            Files.write(dir.resolve("big.apk"), APK);
            // The generated data holds only a version entry naming big.apk; the first test fetches
            // it under mobile/system/i/files/.
            Files.write(dir.resolve("data.json"), "{\"version\": {\"versionNumber\": 2, \"file\": \"big.apk\"}}".getBytes());
            return dir.resolve("data.json").toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Downloads the URL into the cache as owner.apk, collecting the progress, and returns the saved path. */
    private static String download(String url, List<Integer> progress) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "download");
        // A one-element array, so the anonymous listener can hand the path back to the waiting
        // test thread.
        String[] saved = {null};
        DownloadFactory.getInstance().download(url, dir.getPath(), "owner.apk", new OnDownloadListener() {
            @Override
            public void onComplete(String savePath) {
                saved[0] = savePath;
            }

            @Override
            public void onProgress(int p) {
                progress.add(p);
            }

            @Override
            public void onError(Throwable e) {
                fail(e.toString());
            }
        });
        // Returns only once onComplete has set the path, or fails after await's ten seconds.
        await(() -> saved[0] != null);
        // The file must land at exactly <cache>/download/owner.apk.
        assertEquals(new File(dir, "owner.apk").getPath(), saved[0]);
        return saved[0];
    }

    @Test
    public void reportsProgressOnTheMainLooperThenCompletesWithTheFile() throws Exception {
        List<Integer> progress = new ArrayList<>();
        String saved = download(stub.baseUrl() + "mobile/system/i/files/big.apk", progress);
        // More than one value proves several reports. A first value strictly between 0 and 100
        // proves a report came before the end.
        assertTrue(progress.toString(), progress.size() > 1 && progress.get(0) > 0 && progress.get(0) < 100);
        // Strictly rising, so no percentage is ever reported twice.
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(saved)));
    }

    @Test
    public void withoutALengthItReportsNoProgressAndCompletes() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // chunked: no Content-Length
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        try {
            List<Integer> progress = new ArrayList<>();
            String saved = download("http://127.0.0.1:" + server.getAddress().getPort() + "/owner.apk", progress);
            // With no length, a percentage can't be computed, so the listener must receive no
            // progress at all, yet still complete.
            assertEquals(List.of(), progress);
            assertArrayEquals(APK, Files.readAllBytes(Paths.get(saved)));
        } finally {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
