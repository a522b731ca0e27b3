/*
 * A container, configured by XML attributes, that wraps a DetectionRecyclerView in one of two
 * layouts: a plain list, or a list inside a refresh layout that can pull from the top, bottom or
 * both, next to a loading container. The children are built in onFinishInflate, so every method
 * that touches the list, refresh layout or empty page needs inflation to have finished. When
 * containerType is not 0 an EmptyView is created, and its tap or pull goes to the registered
 * OnEmptyItemClickListener. With containerType 0 every empty-page call does nothing. All children
 * are stacked, each given this view's full size.
 */
package com.veltelor.framework.widget.xrecyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.veltelor.framework.R;
import com.veltelor.framework.widget.emptyview.EmptyView;
import com.veltelor.framework.widget.xrecyclerview.callback.OnEmptyItemClickListener;
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener;
import com.veltelor.framework.widget.xrecyclerview.refresh.SwipeRefreshLayout;
import com.veltelor.framework.widget.xrecyclerview.refresh.SwipeRefreshLayoutDirection;

@SuppressLint("InflateParams")
public class XRecyclerView extends ViewGroup {
    public Context context;
    public int recyclerViewType;// 0普通 1刷新
    public int containerType;//0:会隐藏页面,1:不隐藏空白页面
    public int refreshDirection;//控制加载的方向  0-上面加载  1 底部加载 2 上下同时
    /**
     * Created only when recyclerViewType is 1.
     */
    public SwipeRefreshLayout refreshLayout;//下拉刷新控件
    public DetectionRecyclerView recyclerView;
    /**
     * Created only when containerType is not 0; each empty-page method checks containerType before
     * using it.
     */
    public EmptyView emptyView;  //空数据的控制
    /**
     * Set only for type 1, where it holds the empty page.
     */
    public LinearLayout loadingContainer;//loading操作

    /**
     * Both listeners are read when an event fires, so they may be set before or after inflation.
     */
    public OnRefreshListener refreshListener;
    public OnEmptyItemClickListener emptyItemClickListener;

    /**
     * Only constructors taking an AttributeSet exist; attributes are read here, but the children
     * wait for onFinishInflate.
     */
    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);//读取控制的参数
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);//读取控制的参数
    }

    /**
     * 获取自定义属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // Defaults are a plain list, no empty page and refresh from both ends; recycle releases
        // the TypedArray once the values are copied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XRecyclerView);
        this.recyclerViewType = typedArray.getInt(R.styleable.XRecyclerView_recyclerViewType, 0);
        this.containerType = typedArray.getInt(R.styleable.XRecyclerView_containerType, 0);
        this.refreshDirection = typedArray.getInt(R.styleable.XRecyclerView_refreshDirection, 2);
        typedArray.recycle();
    }
    //初始化布局信息
    private void initView(int type) {
        View view = null;
        switch (type) {
            case 0: //加载普通布局
                view = LayoutInflater.from(context).inflate(R.layout.view_xrecyclerview, null);
                recyclerView = view.findViewById(R.id.m_rec);
                //判断空页面设置
                if (containerType != 0) {
                    emptyView = new EmptyView(context, recyclerView);
                    recyclerView.setEmptyView(emptyView.attachEmptyView());
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    emptyView.setOnEmptyViewClickListener(() -> {
                        if (null != emptyItemClickListener) emptyItemClickListener.onEmptyItemClick();
                    });
                }
                break;
            case 1: //加载刷新布局
                view = LayoutInflater.from(context).inflate(R.layout.view_xrecyclerview_refresh, null);
                loadingContainer = view.findViewById(R.id.loading_container_lin);

                refreshLayout = view.findViewById(R.id.m_refresh);
                recyclerView = view.findViewById(R.id.m_rec);
                refreshLayout.setColorSchemeResources(R.color.app_title);
                // Values other than 0, 1 and 2 leave the direction unchanged by this code.
                switch (refreshDirection){
                    case 0:
                        refreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
                        break;
                    case 1:
                        refreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTTOM);
                        break;
                    case 2:
                        refreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
                        break;
                }
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Here the empty page sits in the loading container and is not tied to the list's
                // item count, so it changes only through showEmpty, showError, showNoNetwork,
                // hideEmpty and setVisibilityEmptyView.
                if (containerType != 0) {
                    emptyView = new EmptyView(context);
                    loadingContainer.addView(emptyView.getEmptyView());
                    emptyView.setOnEmptyViewClickListener(() -> {
                        if (null != emptyItemClickListener) emptyItemClickListener.onEmptyItemClick();
                    });
                } else {
                    loadingContainer.setVisibility(View.GONE);
                }
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(int index) {
                        // The index argument is not passed on; the listener learns only whether a
                        // refresh or a load-more was triggered.
                        if (null != refreshListener) refreshListener.onRefresh();
                    }

                    @Override
                    public void onLoadMore(int index) {
                        if (null != refreshListener) refreshListener.onLoadMore();
                    }
                });
                break;
        }
        addView(view);
    }

    //跳转到指定的位置
    public void scrollToPosition(int position){
        // Like the other list methods, this needs onFinishInflate to have run, or recyclerView is
        // null.
        recyclerView.scrollToPosition(position);
    }
    //显示没有数据的页面
    public void showEmpty() {
        // The containerType check keeps these calls away from emptyView, which is null when
        // containerType is 0.
        if (containerType != 0) emptyView.showNoData();
    }

    //获取列表控件
    public DetectionRecyclerView getRecyclerView(){
        return recyclerView;
    };

    //显示请求错误
    public void showError(int imgResid, String message) {
        if (containerType != 0) emptyView.showError(imgResid, message);
    }

    //显示网络错误
    public void showNoNetwork() {
        if (containerType != 0) emptyView.showNoNetwork();
    }

    //隐藏空页面
    public void hideEmpty() {
        if (containerType != 0) emptyView.hide();
    }

    /**
     * 初始化
     */
    @Override
    public void onFinishInflate() {
        // The layout built here is appended after any children already declared in XML.
        super.onFinishInflate();
        //判断显示得类型进行显示
        initView(this.recyclerViewType);
    }

    //重写的方法
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children are stacked, and each one is laid out over this view's own full box.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    //重写的方法
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sizes this view from the specs; each child is then measured with the same specs,
        // matching onLayout, which gives every child the full box.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    //重写的方法
    @Override
    public void setBackgroundColor(int color) {
        // Only the empty page's container is coloured; super is not called, so this view's own
        // background stays as it is, and with containerType 0 nothing changes.
        if (containerType != 0) emptyView.setContainerBackgroundColor(color);
    }

    //设置点击空页面的事件回调
    public void setOnEmptyViewClickListener(OnEmptyItemClickListener listener) {
        this.emptyItemClickListener = listener;
    }

    //设置下拉刷新
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // Ignored unless recyclerViewType is 1, the only type with a refresh layout.
        if (recyclerViewType == 1)
            refreshLayout.setRefreshing(refreshing);
    }

    public void setVisibilityEmptyView(int visibility) {
        // Only the type 1 loading container is affected; any other combination ignores the call.
        if (recyclerViewType == 1 && containerType != 0) loadingContainer.setVisibility(visibility);
    }

}
