package com.veltelor.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.veltelor.framework.utils.UserUtil;
import com.veltelor.owner.activity.LoginActivity;
import com.veltelor.owner.activity.MainActivity;
import com.veltelor.owner.activity.SettingActivity;
import com.veltelor.owner.bean.VersionBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: the update check after the permission request, and sign out. */
public class SettingTest extends ApiTest {
    @Rule
    public TestName test = new TestName();

    @Override
    protected String dataFile() {
        switch (test.getMethodName()) {
            case "currentVersionIsLatest":
                return "src/test/resources/update/current.json";
            case "forcedUpdateHasOneButtonAndFailedDownloadToasts":
                return "src/test/resources/update/forced-missing-apk.json";
            default:
                return super.dataFile();
        }
    }

    private SettingActivity checkUpdate() throws Exception {
        loginOwner();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layoutUpdate).performClick();
        return setting;
    }

    @Test
    public void currentVersionIsLatest() throws Exception {
        SettingActivity setting = checkUpdate();
        assertEquals("版本1.0.0", ((TextView) setting.findViewById(R.id.tvVersion)).getText().toString());
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forcedUpdateHasOneButtonAndFailedDownloadToasts() throws Exception {
        checkUpdate();
        await(() -> "发现新版本1.1.0".equals(HomeTest.dialogText(R.id.dialog_tip_txt)));
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_txt));
        HomeTest.clickDialog(R.id.dialog_sure_txt);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void signOutAsksThenClearsUserClosesScreensAndOpensLogin() throws Exception {
        loginOwner();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_sign_out_btn).performClick();
        assertEquals("\n确定要退出登录吗？\n", HomeTest.dialogText(R.id.dialog_content_txt));
        HomeTest.clickDialog(R.id.dialog_cancel_txt);
        assertTrue(UserUtil.isLogin());
        assertFalse(setting.isFinishing());
        assertNull(shadowOf(setting).getNextStartedActivity());

        setting.findViewById(R.id.setting_sign_out_btn).performClick();
        HomeTest.clickDialog(R.id.dialog_sure_txt);
        assertFalse(UserUtil.isLogin());
        assertTrue(main.isFinishing() && setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).setLongVersionCode(2);
        checkUpdate(); // the stand-in's latest is version 2
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        VersionBean latest = new VersionBean();
        latest.versionNumber = 2;
        Robolectric.buildActivity(MainActivity.class).setup().get().showVersion(latest);
        assertNull(HomeTest.dialogText(R.id.dialog_tip_txt));
    }
}
