/*
 * Checks Response.showErrorToast, which splits a comment on :: and chooses a toast text from its
 * status part. It returns whether a toast was shown. ShadowToast records the latest toast text for
 * each case, and a missing active network overrides the status.
 */
package com.veltelor.framework.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.veltelor.framework.utils.http.response.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Response.showErrorToast: which text a "message::status::extras" comment shows. */
@RunWith(RobolectricTestRunner.class)
public class ResponseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every error case must return true before its toast text is read.
     */
    private String toastFor(String comment) {
        assertTrue(Response.showErrorToast(context, comment));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void knownStatusesShowTheirOwnText() {
        // Statuses 110, 301, 401 and 503 each show their own text, and the message part m is
        // ignored.
        assertEquals("登录已过期，请重新登录", toastFor("m::110::null"));
        assertEquals("账号已在其他设备登录，请重新登录", toastFor("m::301::null"));
        assertEquals("登录信息已失效，请重新登录", toastFor("m::401::null"));
        assertEquals("服务器维护中，请稍后再试", toastFor("m::503::null"));
    }

    @Test
    public void otherStatusKeepsMessageEmptyPartsGiveGenericText() {
        // An unknown status shows the message as given; an empty message or an empty status falls
        // back to the generic text.
        assertEquals("验证码错误", toastFor("验证码错误::400::null"));
        assertEquals("请求失败，请稍后重试", toastFor("::400::null"));
        assertEquals("请求失败，请稍后重试", toastFor("m::::null"));
    }

    @Test
    public void successCommentShowsNothing() {
        // A two-part comment whose second part is null shows no toast and returns false.
        assertFalse(Response.showErrorToast(context, "操作成功::null"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkShowsNetworkText() {
        // With no active network, the network text wins even over a known status such as 401.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("网络连接失败，请检查网络设置", toastFor("m::401::null"));
    }
}
