/*
 * Feeds BaseModel envelopes and errors straight into an RxSubscribe and records each callback.
 * Status 200 reaches onSuccess with the body and a message::extras comment. Other statuses reach
 * onFailed with message::status::extras, and 401 first clears the saved user and posts a LoginBean
 * on RxBus. Errors are turned into the same comment form, and an HTTP error body is read as an
 * envelope when it parses. setUp saves a user and subscribes to login events, and tearDown undoes
 * both.
 */
package com.veltelor.framework.utils.http;

import static org.junit.Assert.assertEquals;

import com.veltelor.framework.bean.LoginBean;
import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.RxBus;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.framework.utils.http.request.BaseModel;
import com.veltelor.framework.utils.http.request.RxSubscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** RxSubscribe's status handling and its "message::status::extras" comment. */
@RunWith(RobolectricTestRunner.class)
public class RxSubscribeTest {
    /**
     * Shared log of callbacks and bus events in the order they happened.
     */
    private final List<String> calls = new ArrayList<>();
    private Disposable loginEvents;

    private final RxSubscribe<String> subscriber = new RxSubscribe<String>() {
        @Override
        public void onDisposable(Disposable disposable) {
        }

        @Override
        public void onSuccess(String body, String comment) {
            calls.add("success " + body + " " + comment);
        }

        @Override
        public void onFailed(Throwable throwable, String comment) {
            // Records whether a user is still saved at the moment of failure, so a test can tell
            // whether clearing happened before onFailed.
            calls.add("failed " + (throwable == null ? "-" : throwable.getClass().getSimpleName()) + " " + comment
                    + (UserUtil.getUserBean() == null ? " no user" : " user"));
        }
    };

    @Before
    public void setUp() {
        UserBean user = new UserBean();
        user.token = "t";
        UserUtil.saveUserBean(user);
        // Subscribing before each test lets a 401 show up in calls as a login event.
        loginEvents = RxBus.getInstance().toObservable(LoginBean.class).subscribe(e -> calls.add("login event"));
    }

    @After
    public void tearDown() {
        loginEvents.dispose();
        UserUtil.clearUserData();
    }

    /**
     * The body is always b; status, message and extras vary by case.
     */
    private static BaseModel<String> model(int status, String message, Map<String, Object> extras) {
        BaseModel<String> model = new BaseModel<>();
        model.status = status;
        model.message = message;
        model.body = "b";
        model.extras = extras;
        return model;
    }

    @Test
    public void status200GivesBodyAndMessageWithExtras() {
        subscriber.onNext(model(200, "ok", Collections.singletonMap("k", "v")));
        subscriber.onNext(model(200, "", null));
        // Extras are written as JSON after the message; an empty message becomes null in the
        // comment, and so do missing extras.
        assertEquals(List.of("success b ok::{\"k\":\"v\"}", "success b null::null"), calls);
    }

    @Test
    public void status401ClearsUserAndPostsLoginBeforeFailing() {
        subscriber.onNext(model(401, "expired", null));
        // The login event comes before the failure, and the user is already gone when onFailed
        // runs, so clearing and posting happen first; the throwable is null.
        assertEquals(List.of("login event", "failed - expired::401::null no user"), calls);
    }

    @Test
    public void otherFailureKeepsUser() {
        subscriber.onNext(model(400, "验证码错误", Collections.singletonMap("k", "v")));
        // A failure other than 401 keeps the user and carries its extras as JSON.
        assertEquals(List.of("failed - 验证码错误::400::{\"k\":\"v\"} user"), calls);
    }

    @Test
    public void httpErrorBodyIsReadAsEnvelopeOtherErrorsAreGeneric() {
        // A JSON error body is read like a normal envelope, giving its own message and status 503.
        subscriber.onError(new HttpException(Response.error(503,
                ResponseBody.create(MediaType.parse("application/json"), "{\"status\":503,\"message\":\"维护中\"}"))));
        // A body that is not JSON, an IOException and a null onNext all fall back to the generic
        // text with status 0.
        subscriber.onError(new HttpException(Response.error(502, ResponseBody.create(null, "<html>"))));
        subscriber.onError(new IOException("refused"));
        subscriber.onNext(null);
        assertEquals(List.of("failed HttpException 维护中::503::null user",
                "failed HttpException 数据返回异常::0::null user",
                "failed IOException 数据返回异常::0::null user",
                "failed - 数据返回异常::0::null user"), calls);
    }
}
