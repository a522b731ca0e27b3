/*
 * Drives MainActivity after a login at the ApiStub. It checks the values shown from the stub's
 * data, which activity each tile starts, and the update flow from a dialog, through a download
 * with a notification, to an install intent. dialogText and clickDialog act on the latest dialog
 * Robolectric recorded and have package access so other tests can reuse them. Each test starts
 * with home(), which logs in before building the activity so that the activity's requests carry
 * the stored token.
 */
package com.veltelor.owner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.veltelor.framework.constant.Constants;
import com.veltelor.owner.activity.MainActivity;
import com.veltelor.owner.activity.MyCarsActivity;
import com.veltelor.owner.activity.MyScheduleActivity;
import com.veltelor.owner.activity.MyViolationActivity;
import com.veltelor.owner.activity.SettingActivity;
import com.veltelor.owner.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The home screen after login: overview, tiles, and the update check on resume. */
public class HomeTest extends ApiTest {

    /** The text of a view of the latest dialog, or null when it has no such view. */
    static String dialogText(int id) {
        // getLatestDialog gives null when no dialog has been shown, so await can poll this before
        // the dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static void clickDialog(int id) {
        // Throws if no dialog was shown or it has no view with this id.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private MainActivity home() throws Exception {
        loginOwner();
        // setup() runs the activity through resume, so its first requests are already sent when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsMaskedNameOverviewAndWallet() throws Exception {
        MainActivity main = home();
        TextView wallet = main.findViewById(R.id.tvHomeWalletMoney);
        // Each await covers a value that fills in after a reply. The fixed assertions below assume
        // the other fields are filled by the time both have changed.
        await(() -> wallet.getText().toString().equals("3268.50"));
        await(() -> !((TextView) main.findViewById(R.id.tvOperateCount)).getText().toString().equals("0"));
        // The stub's owner name is shown with all but its first character masked.
        assertEquals("王**", text(main, R.id.tvName));
        assertEquals("累计收益: 86420.00", text(main, R.id.tvHomeIncomeMoney));
        assertEquals("12", text(main, R.id.tvOperateCount));
        assertEquals("7", text(main, R.id.tvBadRulesCount));
        assertEquals("3", text(main, R.id.tvAccidentNumber));
        assertEquals("5", text(main, R.id.tvMaintenanceCount));
    }

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        MainActivity main = home();
        // Each click consumes its own started intent, so every assertion sees only the screen that
        // tile opened.
        assertEquals(MyCarsActivity.class.getName(), click(main, R.id.framelayout_cars).getComponent().getClassName());
        assertEquals(WalletActivity.class.getName(), click(main, R.id.layoutWallet).getComponent().getClassName());
        assertEquals(MyScheduleActivity.class.getName(), click(main, R.id.frame_schedule).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(main, R.id.tvSetting).getComponent().getClassName());
        int[] tiles = {R.id.frame_violation, R.id.frame_accident, R.id.frame_maintenance};
        // The loop index doubles as the expected TYPE extra: violations 0, accidents 1,
        // maintenance 2. All three open the same list screen.
        for (int type = 0; type < tiles.length; type++) {
            Intent list = click(main, tiles[type]);
            assertEquals(MyViolationActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(type, list.getIntExtra("TYPE", -1));
        }
    }

    @Test
    public void optionalUpdateDownloadsWithNotificationThenInstalls() throws Exception {
        // Constants keeps the external storage of the test that first loaded it; each test gets its own.
        ShadowEnvironment.setExternalStorageDirectory(Constants.externalStorageDir.toPath());
        MainActivity main = home();
        // The update dialog appears without any tap, once the update check run by the screen gets
        // its reply.
        await(() -> "发现新版本".equals(dialogText(R.id.dialog_tip_txt)));
        assertEquals("以后再说", dialogText(R.id.dialog_cancel_txt));
        // Tapping the confirm text starts the download; the toast and a single notification mark
        // it as running.
        clickDialog(R.id.dialog_sure_txt);
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());

        await(() -> "安装应用".equals(dialogText(R.id.dialog_tip_txt)));
        // The notification is removed when the download finishes and the install dialog takes
        // over.
        assertEquals(0, shadowOf(notifications).size());
        // The APK is saved under a folder named by the stored phone number in the app's external
        // storage.
        File apk = new File(Constants.externalStorageDir, Constants.phoneNumber + "/owner-latest.apk");
        // It must equal byte for byte the file the default stub data offers as the update.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/owner-latest.apk")), Files.readAllBytes(apk.toPath()));
        clickDialog(R.id.dialog_sure_txt);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must carry a content URI from the app's FileProvider authority, not a
        // plain file path.
        assertEquals(FileProvider.getUriForFile(main, "com.veltelor.owner.fileprovider", apk), install.getData());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Returns the next started intent, or null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }
}
