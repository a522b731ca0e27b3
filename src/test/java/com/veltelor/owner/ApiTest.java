/*
 * Sets up, for each Robolectric test, a fresh ApiStub HTTP server that serves a JSON data file. It
 * points the app's Retrofit client at that server, and after the test it stops the server and
 * clears the stored user. Subclasses choose the data with dataFile, swap it during a test with
 * serve, cut the network with offline, and log the owner in with loginOwner, which stores the user
 * and token the way the app would. await bridges the asynchronous replies and the main looper: it
 * drains the looper again and again until a condition holds or ten seconds pass.
 */
package com.veltelor.owner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.framework.utils.http.factory.RetrofitFactory;
import com.veltelor.owner.subscribe.UserApi;
import com.veltelor.owner.subscribe.UserSubscribe;
import com.veltelor.stubs.ApiStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Base of the tests that talk to the API stand-in: a fresh stand-in per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
    /**
     * Sent by loginOwner both to ask for a phone code and as the login username.
     */
    public static final String OWNER_PHONE = "13800138000";
    protected ApiStub stub;
    /**
     * Set by serve to the edited copy. Once set, every later startStub in the same test instance
     * serves that file instead of dataFile(). JUnit builds a new instance per test, so the next
     * test starts from null.
     */
    private String served;

    @Before
    public void startStub() {
        // Port 0 is passed here, and the real address is read back through baseUrl, as offline
        // also does.
        stub = new ApiStub(Paths.get(served != null ? served : dataFile())).start(0);
        System.setProperty("baseUrl", stub.baseUrl());
        // The cached factory is cleared and UserSubscribe.api is rebuilt, so both are created
        // after baseUrl is set and are not kept from an earlier test whose server had another
        // port.
        RetrofitFactory.instance = null;
        UserSubscribe.api = RetrofitFactory.getInstance().createService(UserApi.class);
    }

    protected String dataFile() {
        return "stubs/data.json";
    }

    /** Restarts the stand-in on an edited copy of stubs/data.json and logs in again. */
    protected void serve(Consumer<JsonObject> edit) throws Exception {
        // Always edits a fresh read of stubs/data.json, not the file currently served, so two
        // serve calls never stack their edits; serve(d -> { }) returns to the plain data.
        JsonObject d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(d);
        Path f = Files.createTempFile("data", ".json");
        f.toFile().deleteOnExit();
        Files.write(f, d.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before startStub replaces the stub field, and the owner logs
        // in again so that the stored token comes from the new server.
        stub.stop();
        served = f.toString();
        startStub();
        loginOwner();
    }

    /** Stops the stand-in, runs the action while it can't be reached, and starts it again on its port. */
    protected void offline(Runnable action) {
        // The port is kept so the restarted server answers at the same URL the Retrofit client
        // already holds. The action runs on this thread, so any call it makes meets a closed port.
        int port = URI.create(stub.baseUrl()).getPort();
        stub.stop();
        action.run();
        stub.start(port);
    }

    @After
    public void stopStub() {
        stub.stop();
        // Removes the saved user so the next test starts logged out.
        UserUtil.clearUserData();
    }

    /** Runs the main looper until the condition holds, while the replies come in on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before the check lets callbacks that reply threads posted to the main looper
            // run first. A condition that is already true returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails the test once ten seconds have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the owner in at the stand-in (code, login, token) and stores the user as the app does. */
    protected void loginOwner() throws Exception {
        // Uses its own OkHttpClient rather than the app's Retrofit client, and runs the three
        // calls synchronously on the test thread.
        OkHttpClient client = new OkHttpClient();
        String base = stub.baseUrl();
        // Asking for a code makes the server issue one, which codeFor then reads back directly;
        // the reply of this call is only closed.
        client.newCall(new Request.Builder().url(base + "mobile/user/i/sendPhoneCode/phoneNumber/" + OWNER_PHONE).build()).execute().close();
        JsonObject login = new JsonObject();
        login.addProperty("username", OWNER_PHONE);
        login.addProperty("phoneCode", stub.codeFor(OWNER_PHONE));
        Gson gson = new Gson();
        String reply = client.newCall(new Request.Builder().url(base + "mobile/user/i/login/phoneCode")
                .post(RequestBody.create(MediaType.parse("application/json"), login.toString())).build()).execute().body().string();
        // The login reply wraps the user in a body field, so it is parsed twice. Its userId,
        // grantCode and username then form the token path.
        UserBean user = gson.fromJson(gson.fromJson(reply, JsonObject.class).get("body"), UserBean.class);
        String tokenReply = client.newCall(new Request.Builder().url(base + "token/userId/" + user.userId
                + "/grantCode/" + user.grantCode + "/username/" + user.username).build()).execute().body().string();
        // The token reply's body is a plain string, which is stored on the user before it is
        // saved.
        user.token = gson.fromJson(tokenReply, JsonObject.class).get("body").getAsString();
        UserUtil.saveUserBean(user);
    }
}
