/*
 * Checks Request.defaultHeaders. It always sets the request id passed in, plus fixed user-type and
 * app-version headers. It adds an Authorization header only once UserUtil holds a saved token.
 */
package com.veltelor.framework.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.collection.ArrayMap;

import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.framework.utils.http.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Request.defaultHeaders before and after login. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Test
    public void authorizationOnlyWithStoredToken() {
        ArrayMap<String, String> before = Request.defaultHeaders("id1");
        assertFalse(before.containsKey("Authorization"));
        assertEquals("id1", before.get("yoogurt-request-id"));
        assertEquals("60", before.get("X-yoogurt-user-type"));
        assertEquals("1", before.get("X-yoogurt-app-version"));

        UserBean user = new UserBean();
        user.token = "tok";
        UserUtil.saveUserBean(user);
        // The stored token is sent after the word basic and a space.
        assertEquals("basic tok", Request.defaultHeaders("id2").get("Authorization"));
        // Clears the saved user so later tests start logged out.
        UserUtil.clearUserData();
    }
}
