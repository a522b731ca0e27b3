package com.veltelor.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelor.framework.bean.LoginBean;
import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.RxBus;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.owner.activity.LoginActivity;
import com.veltelor.owner.activity.MainActivity;
import com.veltelor.owner.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login jobs through LoginActivity, LoginCodePresenter and UserSubscribe against the stand-in. */
public class LoginTest extends ApiTest {
    private LoginActivity login;

    @After
    public void stopCountdown() {
        if (login != null) login.getTimerUtil().stop();
    }

    private void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities(); // AndPermission's request screen
    }

    private TextView view(int id) {
        return login.findViewById(id);
    }

    /** Types the phone, taps "获取验证码" and returns the code the stand-in sent. */
    private String requestCode(String phone) {
        open();
        view(R.id.login_mobile_number_edit).setText(phone);
        view(R.id.login_verification_code_txt).performClick();
        await(() -> stub.codeFor(phone) != null);
        return stub.codeFor(phone);
    }

    private void logIn(String code) {
        view(R.id.login_verification_code_edit).setText(code);
        view(R.id.login_btn).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the image for real
    public void bannerLoadsAndTapOpensItsLink() {
        open();
        ImageView banner = login.findViewById(R.id.mBannerImg);
        await(() -> banner.getDrawable() != null);
        assertEquals(0xff, Color.alpha(((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(5, 5)));
        banner.performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/veltelor/owner-guide", web.getStringExtra("webUrl"));
    }

    @Test
    public void emptyOrShortPhoneIsRefusedAndNothingSent() {
        open();
        view(R.id.login_verification_code_txt).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        view(R.id.login_mobile_number_edit).setText("1380013800");
        view(R.id.login_verification_code_txt).performClick();
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        view(R.id.login_btn).performClick(); // code login with the short phone
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        view(R.id.login_mobile_number_edit).setText(OWNER_PHONE);
        view(R.id.login_verification_code_edit).setText("12345");
        view(R.id.login_btn).performClick();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no request went out, so no progress dialog
    }

    @Test
    public void goodPhoneGetsCodeAndCountdownStarts() {
        requestCode(OWNER_PHONE);
        TextView button = view(R.id.login_verification_code_txt);
        await(() -> !button.isEnabled());
        assertEquals("(59s后重发)", button.getText().toString());
    }

    @Test
    public void wrongCodeShowsServerMessage() {
        String code = requestCode(OWNER_PHONE);
        logIn(code.equals("000000") ? "111111" : "000000");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(UserUtil.getUserBean());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightCodeSavesUserAndTokenAndOpensMain() {
        logIn(requestCode(OWNER_PHONE));
        await(() -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserBean user = UserUtil.getUserBean();
        assertEquals("10001", user.userId);
        assertEquals("王建国", user.name);
        assertNotNull(user.token);
    }

    @Test
    public void bannedOwnerIsRefused() {
        logIn(requestCode("13900139000"));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该账号已被禁用，无法登录", ShadowToast.getTextOfLatestToast());
        assertNull(UserUtil.getToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void expiredSessionClearsUserAndBringsLoginBack() {
        UserBean user = new UserBean();
        user.name = "王建国";
        user.token = "expired"; // unknown to the stand-in, which answers status 401
        UserUtil.saveUserBean(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserUtil.getUserBean() == null);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.response_401_err_txt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedHomeNoLongerAnswersLoginEvents() throws Exception {
        loginOwner();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.pause().stop().destroy();
        RxBus.getInstance().post(new LoginBean());
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
