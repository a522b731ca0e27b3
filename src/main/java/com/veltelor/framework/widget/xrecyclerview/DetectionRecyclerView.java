/*
 * Shows either a separate empty view or the list itself, never both, once an adapter and an empty
 * view are both set. Whenever the adapter's item count may change, the list is hidden and the
 * empty view shown if the count is zero, and the reverse otherwise.
 */
package com.veltelor.framework.widget.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 封装RecyclerView 用于检测表格列表如果为空就设置相应的值
 */

public class DetectionRecyclerView extends RecyclerView {
    public View emptyView;
    /**
     * Only insertions, removals and full changes can alter the item count, so range-changed and
     * moved events are not watched.
     */
    public final AdapterDataObserver adapterObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            refreshEmptyState(DetectionRecyclerView.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState(DetectionRecyclerView.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmptyState(DetectionRecyclerView.this);
        }
    };

    public DetectionRecyclerView(Context context) {
        this(context, null);
    }

    public DetectionRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetectionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Static entry used by the observer; it runs checkEmptyState on the given list.
     */
    public static void refreshEmptyState(DetectionRecyclerView recyclerView) {
        recyclerView.checkEmptyState();
    }

    /**
     * 检测空状态
     */
    private void checkEmptyState() {
        if (emptyView == null || getAdapter() == null) return;
        boolean isEmpty = getAdapter().getItemCount() == 0;
        // For example, an adapter with 0 items shows emptyView and hides the list; with 3 items it
        // does the opposite.
        emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        setVisibility(isEmpty ? GONE : VISIBLE);
    }

    /**
     * 设置新的适配器
     */
    @Override
    public void setAdapter(Adapter adapter) {
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first stops the old adapter's later changes from toggling visibility.
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        // Registering fires no callback, so the state is checked once here for the new adapter;
        // with a null adapter the check returns early and nothing changes.
        checkEmptyState();
    }

    //设置空视图
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Checks at once, so an empty view set after the adapter still shows the right state.
        checkEmptyState();
    }
}
