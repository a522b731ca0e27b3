/*
 * Builds a placeholder page from a layout, showing an image and a message inside a pull-to-refresh
 * layout, for no data, no network or a custom error. getEmptyView or attachEmptyView must run
 * first, because that call inflates the layout and fills the view fields. Until then every show
 * and hide call returns at once. Both a pull and a tap on the content go to the one registered
 * listener.
 */
package com.veltelor.framework.widget.emptyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltelor.framework.R;

/**
 * 该类是一个空页面封装
 */

@SuppressLint("InflateParams")
public class EmptyView {
    public static final String NO_DATA_TEXT = "没有数据";
    public static final String NO_NETWORK_TEXT = "没有网络";
    public View parentView;//放置空视图的view
    public Context context;
    public LinearLayout container;//容器布局界面
    public SwipeRefreshLayout refreshLayout;//下拉刷新控件
    public ImageView imageView;//显示图片
    public TextView textView;//显示文字


    /**
     * Read each time an event fires, so it may be set before or after the page is inflated.
     */
    public OnEmptyViewClickListener clickListener;
    //构造函数
    public EmptyView(Context context) {
        this.context = context;
    }

    /**
     * parentView is used only by attachEmptyView, which adds the page beside it in parentView's
     * parent.
     */
    public EmptyView(Context context, View view) {
        this.context = context;
        this.parentView = view;
    }


    //加载空视图页面
    private View inflateView(boolean isAttach) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        this.container = view.findViewById(R.id.empty_container_lin);
        this.refreshLayout = view.findViewById(R.id.empty_refresh);
        this.imageView = view.findViewById(R.id.empty_img);
        this.textView = view.findViewById(R.id.empty_txt);
        this.refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.app_title));
        this.refreshLayout.setOnRefreshListener(() -> {
            // Stops the spinner at once, before notifying, so it never stays spinning after a
            // pull.
            refreshLayout.setRefreshing(false);
            if (clickListener != null) clickListener.onEmptyViewClick();
        });
        // A tap retries too. The pull layout takes every touch that reaches it, so the tap is taken
        // by its content; a listener on the container would never be reached.
        view.findViewById(R.id.empty_content_lin).setOnClickListener(v -> {
            if (clickListener != null) clickListener.onEmptyViewClick();
        });
        // The page fills its parent in both directions when added.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (isAttach) {
            // Adds the page as a sibling after parentView, so parentView must already have a
            // ViewGroup parent.
            ViewGroup parent = (ViewGroup) parentView.getParent();
            parent.addView(view);
        }
        // Passing null still makes the root clickable, so touches landing on the page are consumed
        // instead of reaching views behind it.
        view.setOnClickListener(null);
        return view;
    }

    public View getEmptyView() {
        return inflateView(false);
    }

    public View attachEmptyView() {
        return inflateView(true);
    }


    /**
     * 设置该控件的颜色
     */
    public void setContainerBackgroundColor(int color) {
        // Needs a prior getEmptyView or attachEmptyView, since container is only set there.
        this.container.setBackgroundColor(color);
    }


    /**
     * 添加空页面的点击事件
     */
    public void setOnEmptyViewClickListener(OnEmptyViewClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 显示没有数据页面
     */
    public void showNoData() {
        // Before inflation refreshLayout is null and the call does nothing; showError,
        // showNoNetwork and hide open with the same guard.
        if (null == refreshLayout) return;
        refreshLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        // Clears any earlier background so only the image resource shows.
        imageView.setBackgroundResource(0);
        imageView.setImageResource(R.mipmap.img_data_empty);
        textView.setVisibility(View.VISIBLE);
        textView.setText(NO_DATA_TEXT);
    }

    /**
     * 显示描述一些特殊情况
     */
    public void showError(int imgResid, String message) {
        if (null == refreshLayout) return;
        refreshLayout.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(0);
        // imgResid picks the image: -1 gives the network-error image, 0 hides the image, and any
        // other value is used as a drawable resource.
        if (-1 == imgResid) {//显示网络错误
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.img_net_err);
        } else if (imgResid == 0) {//不显示图片
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imgResid);
        }
        textView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to NO_DATA_TEXT, so showError(0, "") shows only that
        // text with no image.
        if (TextUtils.isEmpty(message)) message = NO_DATA_TEXT;
        textView.setText(message);
    }


    /**
     * 显示无网络页面
     */
    public void showNoNetwork() {
        if (null == refreshLayout) return;
        refreshLayout.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(0);
        imageView.setImageResource(R.mipmap.img_net_err);
        textView.setVisibility(View.VISIBLE);
        textView.setText(NO_NETWORK_TEXT);
    }

    /**
     * 隐藏该页面
     */
    public void hide() {
        if (null == refreshLayout) return;
        refreshLayout.setVisibility(View.GONE);
        // The image and text are hidden too; every show method sets them visible again.
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        container.setOnClickListener(null);
    }

}
