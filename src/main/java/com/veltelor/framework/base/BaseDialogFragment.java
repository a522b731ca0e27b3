/*
 * Base dialog fragment that shows a borderless, centred dialog as wide as the screen minus 76 dp.
 * The static show helper creates a subclass by reflection, attaches any arguments and passes it to
 * showInActivity. showInActivity tags the dialog with a counter shared by all instances and adds
 * it through the activity's support fragment manager. onCreateView styles the window and applies
 * the outside-touch flag, and onStart sets the width once the dialog exists.
 */
package com.veltelor.framework.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class BaseDialogFragment extends DialogFragment {
    public static final String EXTRA_DATA = "extra_data";
    /**
     * Static, so shared by all instances. It holds the simple class name plus counter of the most
     * recently shown one.
     */
    public static String currentTag;
    public static long tagCounter;
    public boolean cancelableOnTouchOutside;

    public static void show(FragmentActivity activity, Class clazz,
                            Bundle args) {
        BaseDialogFragment frg = null;

        try {
            // Reflection needs a public no-argument constructor on the subclass.
            frg = (BaseDialogFragment) Class.forName(clazz.getName())
                    .newInstance();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        if (args != null) {
            frg.setArguments(args);
        }

        frg.showInActivity(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setGravity(Gravity.CENTER);
        // The flag is read here, so setCanceledOnTouchOutside must be called before the dialog's
        // view is created.
        getDialog().setCanceledOnTouchOutside(cancelableOnTouchOutside);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: a 1080 px wide screen at density 2.75 turns 76 dp into 209 px, so the
            // dialog is 871 px wide. Its height wraps the content.
            final int maxWidth = dm.widthPixels - dpToPx(getContext(), 76);
            final int maxHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(maxWidth, maxHeight);
        }
    }

    public int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    public void showInActivity(FragmentActivity activity) {
        if (activity != null) {
            if (activity instanceof FragmentActivity) {
                try {
                    // Incremented before use and shared by all subclasses, so tags are unique per
                    // process. For example, the third dialog shown overall, if of class
                    // ConfirmDialog, is tagged "ConfirmDialog3".
                    tagCounter++;
                    currentTag = getClass().getSimpleName() + tagCounter;
                    this.show(activity.getSupportFragmentManager(), currentTag);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(getClass().getName(), "this.getActivity() is null");
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelableOnTouchOutside = cancel;
    }
}
