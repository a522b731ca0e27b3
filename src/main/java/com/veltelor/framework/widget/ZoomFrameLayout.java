/*
 * A FrameLayout that, when zoomSize is non-zero, sizes itself from one measured side. A positive
 * zoomSize sets height to width × zoomSize; a negative one sets width to height × |zoomSize|.
 * onMeasure then measures the children as FrameLayout does and measures each MATCH_PARENT child a
 * second time against the computed size, collecting them in zoomChildren. zoomSize and zoomWidth
 * are read from XML attributes. The static screenWidth and screenHeight are filled by the first
 * instance created and shared by every later one. With zoomSize 0, or while the view is GONE,
 * FrameLayout measures normally.
 */
package com.veltelor.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veltelor.framework.R;

import java.util.ArrayList;
import java.util.List;

public class ZoomFrameLayout extends FrameLayout {

    /**
     * Cleared and refilled on every zoomed measure pass. It holds the visible children whose width
     * or height is MATCH_PARENT, ready for the second measure.
     */
    public List<View> zoomChildren = new ArrayList<>();

    /**
     * zoomWidth 属性值
     */
    public float zoomWidth;

    /**
     * zoomSize>0是长宽按照比例控制, zoomSize<0，宽度推算
     */
    public float zoomSize;

    /**
     * 屏幕的宽、高
     */
    public static int screenWidth, screenHeight;

    public ZoomFrameLayout(Context context) {
        this(context, null);
    }

    public ZoomFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both attributes default to 0, so a layout without zoomSize falls back to plain
        // FrameLayout measuring. The TypedArray is recycled right after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZoomFrameLayout);
        zoomSize = a.getFloat(R.styleable.ZoomFrameLayout_zoomSize, 0);
        zoomWidth = a.getFloat(R.styleable.ZoomFrameLayout_zoomWidth, 0);
        a.recycle();

        // These fields are static, so only an instance built while screenWidth is still 0 reads
        // the display metrics, taken from the application context. Later instances keep those
        // values even if the display changes.
        if (screenWidth == 0) {
            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            //得到像素宽高
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: zoomSize 0.5 with a width spec of 1080 gives 1080×540. zoomSize -2 with a
        // height spec of 300 gives a width of 600 (300 × -2 × -1). The int cast drops any
        // fraction.
        if (zoomSize != 0 && getVisibility() != View.GONE) {
            int width, height;
            //zoomSize>0是长宽按照比例控制, zoomSize<0，宽度推算
            if (zoomSize > 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = (int) (width * zoomSize);
            } else {
                height = MeasureSpec.getSize(heightMeasureSpec);
                width = (int) ((height * zoomSize) * -1);
            }
            // The own size is fixed here from the spec alone, whatever sizes the children turn out
            // to have.
            setMeasuredDimension(width, height);


            int count = getChildCount();

            final boolean measureMatchParentChildren = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;


            int maxWidth = 0;
            int maxHeight = 0;
            zoomChildren.clear();

            // First pass: each non-GONE child is measured with margins against the parent's
            // original specs, as FrameLayout does. Children that are MATCH_PARENT in either
            // direction are queued for the second pass.
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    final FrameLayout.LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                    maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                    final float childWidth = child.getMeasuredWidth();
                    final float childHeight = child.getMeasuredHeight();
                    if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT || lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
                        zoomChildren.add(child);
                }
            }
            // Account for padding too
            maxWidth += getPaddingLeft() + getPaddingRight();
            maxHeight += getPaddingTop() + getPaddingBottom();

            // Check against our minimum height and width
            maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
            maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

            final Drawable drawable = getForeground();
            if (drawable != null) {
                maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
                maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
            }

            // Second pass: a MATCH_PARENT side gets an EXACTLY spec equal to the computed size
            // minus padding and margins. For example, width 1080 with padding 20+20 and no margins
            // gives 1040. The other side is derived from the original parent spec through
            // getChildMeasureSpec.
            final int childCount = zoomChildren.size();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    final View child = zoomChildren.get(i);
                    final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    int childWidthMeasureSpec;
                    int childHeightMeasureSpec;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                    } else {
                        childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                    }
                    if (lp.height == LayoutParams.MATCH_PARENT) {
                        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                    } else {
                        childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
                    }

                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }
            }
        } else {
            // Unzoomed case: standard FrameLayout measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only stores the value. It takes effect on the next measure pass, which this setter does not
     * request.
     */
    public void setZoomSize(float zoomSize) {
        this.zoomSize = zoomSize;
    }
}
