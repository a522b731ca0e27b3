/*
 * Drives a title bar that already sits in the activity's layout. The constructor paints the status
 * bar white on Android 6 and later and looks up the bar's views by id. Each setter then changes
 * one part and returns this, so calls can be chained. Each side holds a text view and an image
 * view inside a clickable layout; setting text hides the image and setting an icon hides the text,
 * so the last call wins.
 */
package com.veltelor.framework.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltelor.framework.R;

import java.lang.ref.WeakReference;

@SuppressLint("InflateParams")
public class TitleBuilder {
    public WeakReference<Activity> activityRef;
    public View rootView;
    public View lineView;
    public TextView leftText;
    public TextView rightText;
    public TextView titleText;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public ImageView leftImage;
    public ImageView rightImage;

    /**
     * The layout containing main_rel must already be set with setContentView, since findViewById
     * runs here; otherwise rootView is null and initViews throws.
     */
    public TitleBuilder(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityRef.get().getWindow().setStatusBarColor(ContextCompat.getColor(activityRef.get(), R.color.really_white));
        }
        initViews();
    }

    private void initViews() {
        rootView = activityRef.get().findViewById(R.id.main_rel);
        titleText = rootView.findViewById(R.id.main_title_txt);
        leftText = rootView.findViewById(R.id.main_left_txt);
        rightText = rootView.findViewById(R.id.main_right_txt);
        leftLayout = rootView.findViewById(R.id.main_left_lin);
        leftImage = rootView.findViewById(R.id.main_left_img);
        rightLayout = rootView.findViewById(R.id.main_right_lin);
        rightImage = rootView.findViewById(R.id.main_right_img);
        // Every view, lineView included, is looked up under rootView, so each id must exist inside
        // the title bar or its field stays null.
        lineView = rootView.findViewById(R.id.main_line);
    }

    public TitleBuilder showBackButton() {
        leftLayout.setVisibility(View.VISIBLE);
        // Clicking finishes the activity; hideBackButton removes this listener again, and
        // setLeftClickListener replaces it.
        leftLayout.setOnClickListener(view -> activityRef.get().finish());
        return this;
    }

    public TitleBuilder hideBackButton() {
        leftLayout.setVisibility(View.GONE);
        leftLayout.setOnClickListener(null);
        return this;
    }

    public TitleBuilder hideTitleBar() {
        // Hiding the back button first also drops its finish listener; then the bar and its bottom
        // line are hidden.
        hideBackButton();
        rootView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        return this;
    }

    public TitleBuilder setLeftIcon(int leftIcon) {
        // Only the text and image swap here; leftLayout's visibility changes only through
        // showBackButton, hideBackButton and setLeftClickListener.
        leftText.setVisibility(View.GONE);
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(leftIcon);
        return this;
    }

    public TitleBuilder setLeftClickListener(View.OnClickListener listener) {
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setLeftText(String leftText) {
        this.leftText.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.GONE);
        this.leftText.setText(leftText);
        return this;
    }

    public TitleBuilder setLeftTextColor(int color) {
        leftText.setTextColor(color);
        return this;
    }

    public TitleBuilder setRightIcon(int rightIcon) {
        rightText.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(rightIcon);
        return this;
    }

    public TitleBuilder setRightClickListener(View.OnClickListener listener) {
        // On the right side only this method sets rightLayout's visibility; setRightText and
        // setRightIcon leave the layout as it was.
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightText(String rightText) {
        this.rightText.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.GONE);
        this.rightText.setText(rightText);
        return this;
    }

    public TitleBuilder setRightTextColor(int color) {
        rightText.setTextColor(color);
        return this;
    }

    public TitleBuilder setTitle(String title) {
        // Always shows the bottom line; use setTitleAndLine with false to hide it.
        setTitleAndLine(title, true);
        return this;
    }

    public TitleBuilder setTitleAndLine(String title, boolean displayBottomLine) {
        if (titleText != null) {
            titleText.setText(title);
        }
        // Unlike titleText, lineView is not null-checked here, so it must exist in the layout.
        lineView.setVisibility(displayBottomLine ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBuilder setTitleBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6 only the title bar takes the colour, and the status bar keeps its
            // own.
            activityRef.get().getWindow().setStatusBarColor(color);
        }
        rootView.setBackgroundColor(color);
        return this;
    }
}
