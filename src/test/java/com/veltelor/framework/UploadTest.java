/*
 * Runs UploadImageUtil after loginOwner. A seeded random-noise PNG is written to the cache
 * directory, then compressed and uploaded twice, once without a byte limit and once with one. The
 * JSON reply's body reports the stored name and size. Replies arrive through the listener into the
 * shared replies list, so each upload records the list size first and waits for the list to grow.
 * A second test reads a binary file through the shared OkHttp client and checks that the logged
 * body is passed on byte for byte.
 */
package com.veltelor.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltelor.framework.okhttp.OkHttpFactory;
import com.veltelor.framework.utils.upload.OnUploadImageListener;
import com.veltelor.framework.utils.upload.UploadImageUtil;
import com.veltelor.owner.ApiTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Request;
import okhttp3.Response;

/** UploadImageUtil compresses and posts through the shared client to the stand-in's upload path. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest extends ApiTest {

    /**
     * Filled by the upload listener with one entry per success or failure, in arrival order.
     */
    private final List<String> replies = new ArrayList<>();

    /**
     * A maxSize of 0 selects plain compressImage, and any other value becomes the size limit. Only
     * the reply added after the recorded size is parsed, and it must carry status 200.
     */
    private JsonObject upload(UploadImageUtil util, String path, long maxSize) {
        int before = replies.size();
        if (maxSize == 0) util.compressImage(path);
        else util.compressImageWithSize(path, maxSize);
        await(() -> replies.size() > before);
        JsonObject reply = JsonParser.parseString(replies.get(before)).getAsJsonObject();
        assertEquals(200, reply.get("status").getAsInt());
        return reply.getAsJsonObject("body");
    }

    @Test
    public void compressedImagesReachTheStandIn() throws Exception {
        loginOwner();
        Bitmap noise = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Seeded noise compresses poorly and comes out the same on every run, so there are enough
        // bytes to halve.
        Random random = new Random(1);
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++) noise.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadImageUtil util = new UploadImageUtil(RuntimeEnvironment.getApplication());
        util.setListener(new OnUploadImageListener() {
            public void onUploadSuccess(String response) { replies.add(response); }
            public void onUploadFailed() { replies.add("failed"); }
        });

        JsonObject whole = upload(util, image.getPath(), 0);
        // The stored name ends in .jpg even though the source file is a PNG.
        assertTrue(whole.get("name").getAsString().endsWith(".jpg"));
        assertTrue(whole.get("size").getAsLong() > 0);

        // Half the unlimited size makes the limited upload produce a file at most that large.
        long maxSize = whole.get("size").getAsLong() / 2;
        JsonObject small = upload(util, image.getPath(), maxSize);
        assertTrue(small.get("size").getAsLong() <= maxSize);

        // A path that does not exist must end in onUploadFailed, which becomes the third reply.
        util.compressImage(new File(image.getParent(), "missing.png").getPath());
        await(() -> replies.size() == 3);
        assertEquals("failed", replies.get(2));
    }

    /** LoggingInterceptor reads the reply for its log but hands on the whole body, binary included. */
    @Test
    public void loggedRepliesStayReadable() throws Exception {
        // The request goes through the same shared client as the uploads, and the binary reply
        // must match the file on disk exactly.
        try (Response r = OkHttpFactory.getInstance().getClient().newCall(new Request.Builder()
                .url(stub.baseUrl() + "mobile/system/i/files/banner.png").build()).execute()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/banner.png")), r.body().bytes());
        }
    }
}
