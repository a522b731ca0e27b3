/*
 * Checks, under Robolectric, BaseApplication's static activity stack, UserUtil's stored user and
 * the screen size stored at start. Both statics outlive a test, so clear empties them after each
 * one; the stack test also clears first, so only its own three activities are counted.
 */
package com.veltelor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.constant.Constants;
import com.veltelor.framework.utils.UserUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** What the screens rest on: the activity stack and the stored user. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @After
    public void clear() {
        BaseApplication.activityStack.clear();
        UserUtil.clearUserData();
    }

    @Test
    public void activityStackKeepsOneEntryPerClassAndFinishesAll() {
        BaseApplication.activityStack.clear();
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(AppCompatActivity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        // Adding a second activity of a class already on the stack finishes the earlier one and
        // drops it, so first is gone and other and second stay in the order they were added.
        BaseApplication.addActivity(first);
        BaseApplication.addActivity(other);
        BaseApplication.addActivity(second);
        assertEquals(Arrays.asList(other, second), BaseApplication.activityStack);
        assertTrue(first.isFinishing());
        // Part of the simple class name is enough: "AppCompat" finds the AppCompatActivity, and a
        // name no entry has gives null.
        assertSame(second, BaseApplication.findActivityByClassName("Activity"));
        assertSame(other, BaseApplication.findActivityByClassName("AppCompat"));
        assertNull(BaseApplication.findActivityByClassName("MainActivity"));

        // Removing an activity also finishes it; finishAllActivities then finishes the rest and
        // empties the stack.
        BaseApplication.removeActivity(other);
        assertEquals(Collections.singletonList(second), BaseApplication.activityStack);
        assertTrue(other.isFinishing());
        assertFalse(second.isFinishing());
        BaseApplication.finishAllActivities();
        assertTrue(second.isFinishing());
        assertNull(BaseApplication.findActivityByClassName("Activity"));
    }

    @Test
    public void userSettersChangeOnlyASavedUserAndSkipEmptyValues() {
        // With no user saved, the setters neither create a user nor store anything.
        UserUtil.setToken("t1");
        UserUtil.setStatus(20);
        assertNull(UserUtil.getUserBean());

        UserUtil.saveUserBean(new UserBean());
        UserUtil.setToken("t1");
        UserUtil.setName("王建国");
        UserUtil.setUserId("10001");
        UserUtil.setUsername("13800138000");
        UserUtil.setGrantCode("g1");
        UserUtil.setStatus(20);
        // An empty token and a null name are skipped, so "t1" and the earlier name survive, as the
        // asserts below show.
        UserUtil.setToken("");
        UserUtil.setName(null);
        assertTrue(UserUtil.isLogin());
        assertEquals("t1", UserUtil.getToken());
        assertEquals("王建国", UserUtil.getName());
        assertEquals("10001", UserUtil.getUserId());
        assertEquals("13800138000", UserUtil.getUsername());
        assertEquals("g1", UserUtil.getGrantCode());
        assertEquals(20, UserUtil.getStatus());
    }

    @Test
    public void startStoresTheScreenSizeAndLeavesTheSettings() {
        // Robolectric runs the application's start before the test, and it copies the display size
        // into Constants; the other three fields are never set and keep Java's default of 0.
        DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(m.widthPixels, Constants.screenWidth);
        assertEquals(m.heightPixels, Constants.screenHeight);
        assertEquals(0, Constants.versionCode);
        assertEquals(0, Constants.pageSize);
        assertEquals(0, Constants.requestTimeout);
    }
}
