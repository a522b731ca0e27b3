/*
 * Base class for presenters that hold a view and an RxManager collecting subscriptions for one
 * attach–detach cycle, plus shared helpers that switch a content layout or a list to its empty or
 * no-network state. attachView must run before addDisposable or detachView, because it creates the
 * RxManager and the soft reference those calls use. detachView clears the subscriptions, then
 * drops both view references.
 */
package com.veltelor.framework.base.callback;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veltelor.framework.utils.NetWorkUtil;
import com.veltelor.framework.utils.http.response.Response;
import com.veltelor.framework.utils.http.response.RxManager;
import com.veltelor.framework.widget.emptyview.EmptyView;
import com.veltelor.framework.widget.xrecyclerview.XRecyclerView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;

public abstract class BasePresenter<T extends BaseView> {

    public Context mContext;
    public T mView;
    public SoftReference<T> mViewRef;
    public RxManager mRxManager;

    public void addDisposable(Disposable disposable) {
        if(disposable!=null){
            mRxManager.add(disposable);
        }
    }

    public void attachView(Context context, T view) {
        if(view == null) {
            throw new NullPointerException("BasePresenter#attechView view can not be null");
        }
        mContext = context;
        mView = view;
        mViewRef = new SoftReference<>(mView);
        mRxManager = new RxManager();
    }

    /**
     * Subscriptions are cleared before the view fields are nulled, and mViewRef must be non-null
     * here, so this call is only valid after attachView.
     */
    public void detachView() {
        mRxManager.clear();

        mViewRef.clear();
        mViewRef= null;
        mView = null;
    }
    
    /**
     * May set the empty view twice: first to no-data when Response.showErrorToast returns true,
     * then to no-network, so the no-network state wins whenever the device is offline.
     */
    public synchronized void handleEmptyLayout(LinearLayout lyContent, EmptyView emptyView, String message){

        lyContent.setVisibility(View.VISIBLE);

        if (Response.showErrorToast(mContext, message)) {
            emptyView.showNoData();
        }

        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            emptyView.showNoNetwork();
        }
    }

    /**
     * Unlike handleEmptyLayout, this ignores the toast result and shows exactly one of no-network
     * or empty, chosen only by connectivity.
     */
    public synchronized void handleRecyclerEmpty(XRecyclerView recyclerView, String message){

        recyclerView.setVisibilityEmptyView(View.VISIBLE);

        Response.showErrorToast(mContext,message);

        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            recyclerView.showNoNetwork();
        } else {
            recyclerView.showEmpty();
        }
    }
}
