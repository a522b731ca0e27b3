/*
 * Adds spacing around list items, taking settings per item from a SparseArray keyed by the
 * adapter's view type. For grid and staggered grid layouts it reads each item's span index, span
 * size and span count. It then splits each gap between columns across the two neighbouring items
 * so inner gaps and edges come out equal. Row gaps depend on whether the item begins or ends a run
 * of items of the same view type. Items whose type has no entry get no spacing.
 */
package com.veltelor.framework.widget.xrecyclerview;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Description：列表装饰者
 */

public class SCommonItemDecoration extends RecyclerView.ItemDecoration {
    public SparseArray<ItemDecorationProps> itemProps;

    public SCommonItemDecoration(SparseArray<ItemDecorationProps> itemProps) {
        this.itemProps = itemProps;
    }

    /**
     * Spacing for one view type; note the constructor takes the row gap before the column gap.
     */
    public static class ItemDecorationProps {
        public int spacingY;// 这个对应的是Row的间隔
        public int spacingX;// 这个对应的是Column的间隔
        public boolean includeStart;// 上下边缘是否需要间隔
        public boolean includeEnd;// 左右边缘是否需要间隔

        public ItemDecorationProps(int spacingY, int spacingX, boolean includeStart, boolean includeEnd) {
            this.spacingX = spacingX;
            this.spacingY = spacingY;
            this.includeStart = includeStart;
            this.includeEnd = includeEnd;
        }

        public boolean isIncludeStart() {
            return includeStart;
        }

        public boolean isIncludeEnd() {
            return includeEnd;
        }

        public int getSpacingY() {
            return spacingY;
        }

        public int getSpacingX() {
            return spacingX;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int type = adapter.getItemViewType(position);
        // With no map, or no entry for this view type below, outRect is left as given.
        if (itemProps == null) {
            return;
        }
        ItemDecorationProps props = itemProps.get(type);
        if (props == null) {
            return;
        }
        // These defaults describe one vertical column and are used for any layout manager that is
        // neither grid type, a horizontal LinearLayoutManager included.
        int spanIndex = 0;
        int columnWidth = 1;
        int spanCount=1;
        int orientation= RecyclerView.VERTICAL;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = params.getSpanIndex();
            columnWidth = params.getSpanSize();
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = layoutManager.getSpanCount();
            orientation = layoutManager.getOrientation();
        }else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = params.getSpanIndex();
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            spanCount = layoutManager.getSpanCount();
            // A full-span staggered item is counted as covering every span.
            columnWidth=params.isFullSpan()?spanCount:1;
            orientation = layoutManager.getOrientation();
        }
        int top = 0, right = 0, bottom = 0, left = 0;
        // left and right are the adjacent positions, or -1 at the two ends of the list.
        int leftItemPos = position > 0 ? position - 1 : -1;
        int rightItemPos = position < adapter.getItemCount() - 1 ? position + 1 : -1;
        // topItemPos is the item just before the current row starts and bottomItemPos the first
        // item of the next row, assuming one-span items; e.g. 3 spans and 9 items, position 4 at
        // span 1 gives topItemPos 2 and, since 4 < leftCount 7, bottomItemPos 6, while with 6
        // items leftCount is 4 and bottomItemPos is -1.
        int topItemPos = position > spanIndex ? position - (spanIndex + 1) : -1;
        int leftCount = adapter.getItemCount() - (spanCount - spanIndex);
        int bottomItemPos = position < leftCount ? position + (spanCount - spanIndex) : -1;
        // An item starts its block when the item before it or the end of the row above is missing
        // or of another view type; lastRowOfColumn mirrors this with the next item and the next
        // row.
        boolean firstRowOfColumn = position == 0 || leftItemPos == -1 || type != adapter.getItemViewType(leftItemPos) || topItemPos == -1 || type != adapter.getItemViewType(topItemPos);
        boolean lastRowOfColumn = position == adapter.getItemCount() - 1 || rightItemPos == -1 || type != adapter.getItemViewType(rightItemPos) || bottomItemPos == -1 || type != adapter.getItemViewType(bottomItemPos);
        //添加间距
        if (orientation == RecyclerView.VERTICAL) {
            if (props.isIncludeEnd()){
                // With edges, span i of n with width w gets spacingX*(n-i)/n on the left and
                // spacingX*(i+w)/n on the right; for n=3, spacingX=30, w=1 that is 30/10, 20/20,
                // 10/30, so both edges and each inner gap are 30.
                left = (props.getSpacingX() * (spanCount - spanIndex)) / spanCount;
                right = (props.getSpacingX() * (spanIndex + (columnWidth - 1) + 1)) / spanCount;
            }else{
                // Without edges the split is spacingX*i/n and spacingX*(n-i-w)/n: 0/20, 10/10,
                // 20/0 for the same numbers, giving 30 between columns and 0 at the sides.
                left = (props.getSpacingX() * (spanIndex)) / spanCount;
                right = (props.getSpacingX() * (spanCount - (spanIndex + columnWidth - 1) - 1)) / spanCount;
            }
            // A top gap goes only on the first row of a block, and only when outer edges are
            // wanted.
            if (props.isIncludeStart() && firstRowOfColumn) {
                top = props.getSpacingY();
            }
            // Every row but the block's last gets a bottom gap, forming the row spacing; with
            // includeStart the last row gets one too, closing the bottom edge.
            if (props.isIncludeStart() || !lastRowOfColumn) {
                bottom = props.getSpacingY();
            }
        } else {
            // Horizontal lists swap axes: spans run down the screen, so includeStart splits the
            // gap across spans as above and includeEnd controls the left and right edges of each
            // block.
            if (props.isIncludeStart()){
                top = (props.getSpacingY() * (spanCount - spanIndex)) / spanCount;
                bottom = (props.getSpacingY() * (spanIndex + (columnWidth - 1) + 1)) / spanCount;
            }else{
                top = (props.getSpacingY() * (spanIndex)) / spanCount;
                bottom = (props.getSpacingY() * (spanCount - (spanIndex + columnWidth - 1) - 1)) / spanCount;
            }
            if (props.isIncludeEnd() && firstRowOfColumn) {
                left = props.getSpacingX();
            }
            if (props.isIncludeEnd() || !lastRowOfColumn) {
                right = props.getSpacingX();
            }
        }
        outRect.set(left, top, right, bottom);
    }
}
