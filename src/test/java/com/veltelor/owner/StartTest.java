package com.veltelor.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.owner.activity.LoginActivity;
import com.veltelor.owner.activity.MainActivity;
import com.veltelor.owner.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The launcher start: the splash opens login without a stored token, else the home screen (whose
 * requests go to the stand-in).
 */
public class StartTest extends ApiTest {

    private String launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.veltelor.owner", StartActivity.class.getName());
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(true, activity.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutTokenOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void withTokenOpensMain() {
        UserBean user = new UserBean();
        user.token = "t";
        user.name = "a";
        UserUtil.saveUserBean(user);
        assertEquals(MainActivity.class.getName(), launch());
    }
}
