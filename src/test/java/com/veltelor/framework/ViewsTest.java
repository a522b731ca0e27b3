/*
 * Drives framework UI pieces inside a Robolectric AppCompatActivity built fresh for each test. A
 * minimal LazyFragment counts lazyInitData calls to show that the lazy base loads once, and only
 * after the fragment is both created and visible. ZoomFrameLayout is measured under exact,
 * unspecified and at-most specs, and two bitmaps are merged. Permissions are granted on the shadow
 * application before AndPermissionUtil asks. Dialogs are shown and clicked, and the main looper is
 * idled so posted work runs before the assertions.
 */
package com.veltelor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.veltelor.framework.base.BaseLazyFragment;
import com.veltelor.framework.base.BaseDialogFragment;
import com.veltelor.framework.base.callback.BasePresenter;
import com.veltelor.framework.utils.ScreenCaptureUtil;
import com.veltelor.framework.utils.permission.AndPermissionUtil;
import com.veltelor.framework.widget.ZoomFrameLayout;
import com.veltelor.framework.widget.dialog.AndDialog;
import com.veltelor.framework.widget.dialog.callback.OnAndListener;
import com.veltelor.owner.ApiTest;
import com.veltelor.owner.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** BaseLazyFragment, ZoomFrameLayout, ScreenCaptureUtil, AndPermissionUtil and AndDialog. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Smallest concrete BaseLazyFragment: any existing layout, a null presenter, and a loads
     * counter for how often the base calls lazyInitData.
     */
    public static class LazyFragment extends BaseLazyFragment<BasePresenter> {
        int loads;
        public void initView() {}
        public int getLayoutId() { return R.layout.view_dialog_alpha; }
        public BasePresenter createPresenter() { return null; }
        public void lazyInitData() { loads++; }
    }

    /**
     * Built and set up when JUnit creates the test instance, which happens once per test method.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Setting the visible hint before commitNow gives the visible-then-created order; without it
     * the fragment is created while still hidden.
     */
    private LazyFragment add(boolean visibleFirst) {
        LazyFragment f = new LazyFragment();
        if (visibleFirst) f.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    @Test
    public void lazyFragmentLoadsOnceWhenVisibleAndCreated() {
        LazyFragment visibleFirst = add(true);
        assertEquals(1, visibleFirst.loads);
        LazyFragment createdFirst = add(false);
        // Created but not yet visible, so nothing has loaded.
        assertEquals(0, createdFirst.loads);
        createdFirst.setUserVisibleHint(true);
        createdFirst.setUserVisibleHint(false);
        // Only the first time the fragment becomes visible triggers a load; hiding it and showing
        // it again does not repeat it.
        createdFirst.setUserVisibleHint(true);
        assertEquals(1, createdFirst.loads);
    }

    @Test
    public void zoomFrameLayoutDerivesOneSideFromTheOther() {
        ZoomFrameLayout zoom = new ZoomFrameLayout(activity);
        zoom.setPadding(20, 20, 20, 20);
        View child = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.setMargins(10, 10, 10, 10);
        zoom.addView(child, lp);
        // A positive zoom size is height over width: 0.5 of the exact 1080 width gives a height of
        // 540.
        zoom.setZoomSize(0.5f);
        zoom.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(1080, zoom.getMeasuredWidth());
        assertEquals(540, zoom.getMeasuredHeight());
        // The child gets the parent size minus 20 padding and 10 margin on each side: 1080 - 60 =
        // 1020 and 540 - 60 = 480.
        assertEquals(1020, child.getMeasuredWidth());
        assertEquals(480, child.getMeasuredHeight());
        // A negative zoom size works from the height instead: the at-most 300 height times 2 gives
        // a width of 600.
        zoom.setZoomSize(-2f);
        zoom.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        assertEquals(600, zoom.getMeasuredWidth());
        assertEquals(300, zoom.getMeasuredHeight());
        // With zero zoom the exact specs are used unchanged.
        zoom.setZoomSize(0);
        zoom.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(100, zoom.getMeasuredWidth());
        assertEquals(50, zoom.getMeasuredHeight());
    }

    @Test
    public void mergedBitmapsTakeSumAndMaximum() {
        Bitmap a = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(30, 5, Bitmap.Config.ARGB_8888);
        // A horizontal merge adds the widths (10 + 30) and keeps the taller height of 20; a
        // vertical merge adds the heights (20 + 5) and keeps the wider width of 30.
        Bitmap h = ScreenCaptureUtil.mergeHorizontal(a, b), v = ScreenCaptureUtil.mergeVertical(a, b);
        assertEquals(40, h.getWidth());
        assertEquals(20, h.getHeight());
        assertEquals(30, v.getWidth());
        assertEquals(25, v.getHeight());
    }

    @Test
    public void grantedPermissionsReportTrue() {
        // With both permissions already granted, the callback must report true; it may arrive
        // later, so the test waits for the first result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Boolean> results = new ArrayList<>();
        new AndPermissionUtil(activity).requestPermissions(results::add);
        ApiTest.await(() -> !results.isEmpty());
        assertEquals(true, results.get(0));
    }

    @Test
    public void andDialogShowsTextAndCallsBack() {
        List<String> calls = new ArrayList<>();
        OnAndListener listener = new OnAndListener() {
            public void onConfirm() { calls.add("confirm"); }
            public void onCancel() { calls.add("cancel"); }
        };
        // Each pass opens a new dialog and clicks one button, positive first, so calls should
        // record confirm and then cancel.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            AndDialog.showAndDialog(activity, "T", "M", "OK", "NO", listener);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                // Only the message text is checked here, not the title.
                assertEquals("M", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "OK" : "NO", dialog.getButton(button).getText().toString());
            dialog.getButton(button).performClick();
            // Idling lets any callback posted by the click run before the next dialog opens.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("confirm", "cancel"), calls);
    }

    @Test
    public void dialogFragmentKeepsTheOutsideTouchItWasGiven() {
        BaseDialogFragment f = new BaseDialogFragment();
        // Set before showing; the dialog created on show must still carry this setting.
        f.setCanceledOnTouchOutside(true);
        f.showInActivity(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(f.getDialog()).isCancelableOnTouchOutside());
    }

    @Test
    public void requestCompleteClosesTheLoadingDialog() {
        // A fragment and an activity each show a loading dialog, and onRequestComplete must hide
        // both.
        LazyFragment fragment = add(true);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        fragment.showProgress();
        screen.showProgress();
        fragment.onRequestComplete();
        screen.onRequestComplete();
        assertFalse(fragment.loadingDialog.dialog.isShowing());
        assertFalse(screen.loadingDialog.dialog.isShowing());
    }
}
