/*
 * Drives the list widgets and DisplayUtil under Robolectric with synthetic touch events and real
 * layout passes. drag sends a whole gesture, and idle runs whatever the views posted to the main
 * looper. Rows supplies rows of a fixed 40px. pulls and offsets each build a fresh activity, list
 * and decoration and return a string, so each test compares readable text.
 */
package com.veltelor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltelor.framework.utils.DisplayUtil;
import com.veltelor.framework.widget.emptyview.EmptyView;
import com.veltelor.framework.widget.xrecyclerview.DetectionRecyclerView;
import com.veltelor.framework.widget.xrecyclerview.SCommonItemDecoration;
import com.veltelor.framework.widget.xrecyclerview.XRecyclerView;
import com.veltelor.framework.widget.xrecyclerview.callback.OnRefreshListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The list widget the list screens rest on, its empty view and item spacing, and the date and price texts. */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetTest {

    /**
     * Sends ten even moves between the down and the up, for example 100 to 300 in steps of 20px,
     * all at x 100, with the up at the end point 120 ms after the down.
     */
    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, to, 0));
    }

    static void idle() {
        // Runs every task waiting on the main looper, such as posted layout passes and click
        // handling, before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of 40px. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        Rows(int n) {
            items.addAll(Collections.nCopies(n, "row"));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = new View(parent.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(v) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Pulls down at the top, pulls up in the middle, pulls down in the middle, pulls up at the bottom. */
    private String pulls(String direction) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView x = new XRecyclerView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.recyclerViewType, "refresh").addAttribute(R.attr.containerType, "empty")
                .addAttribute(R.attr.refreshDirection, direction).build());
        // onFinishInflate is called automatically only when a view is inflated, so a view built in
        // code calls it by hand.
        x.onFinishInflate();
        x.recyclerView.setLayoutManager(new GridLayoutManager(a, 1));
        // 30 rows of 40px make 1200px of content, enough for the list to scroll away from its top
        // for the middle drags.
        x.recyclerView.setAdapter(new Rows(30));
        a.setContentView(x);
        idle();
        StringBuilder calls = new StringBuilder();
        x.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.append("refresh ");
            }

            @Override
            public void onLoadMore() {
                calls.append("more ");
            }
        });
        // Each drag covers 200px. At the top, pulling down asks for a refresh where TOP is
        // allowed; in the middle, both pulls are left to the list, which can scroll either way; at
        // the very bottom, pulling up asks for more where BOTTOM is allowed.
        drag(x.refreshLayout, 100, 300);
        x.recyclerView.scrollBy(0, 400);
        drag(x.refreshLayout, 300, 100);
        drag(x.refreshLayout, 100, 300);
        // scrollBy stops at the end of the content, so this large value lands on the last row.
        x.recyclerView.scrollBy(0, 100_000);
        drag(x.refreshLayout, 300, 100);
        return calls.toString().trim();
    }

    @Test
    public void xRecyclerViewPullsAsItsDirectionAllows() {
        // Each direction name in the layout attribute maps to its edges: "both" fires twice, and
        // "top" and "bottom" fire once each.
        assertEquals("refresh more", pulls("both"));
        assertEquals("refresh", pulls("top"));
        assertEquals("more", pulls("bottom"));
    }

    @Test
    public void emptyViewShowsNoDataOrNoNetworkAndItsTapOrPullRetries() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        EmptyView e = new EmptyView(a);
        View v = e.getEmptyView();
        a.setContentView(v);
        int[] retries = {0};
        e.setOnEmptyViewClickListener(() -> retries[0]++);
        e.showNoNetwork();
        assertEquals("没有网络", e.textView.getText().toString());
        e.showNoData();
        assertEquals("没有数据", e.textView.getText().toString());
        idle();
        long t = SystemClock.uptimeMillis();
        // A tap at one point, with the down and the up 50 ms apart, reaches the empty view's click
        // listener; the click itself is handled through the main looper, hence the idle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 200, 0));
        idle();
        assertEquals(1, retries[0]);
        // A 350px downward drag on the empty view's own SwipeRefreshLayout.
        drag(v, 50, 400);
        // The pull is taken; the layout reports it when its spinner settles, which needs drawing.
        assertEquals(true, e.refreshLayout.isRefreshing());
        // The listener is read from the private field so that the test can make the call the
        // settle would have made.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(e.refreshLayout)).onRefresh();
        assertEquals(2, retries[0]);
        // The empty view's handler ends the refreshing itself, as well as passing the retry on.
        assertFalse(e.refreshLayout.isRefreshing());
        e.hide();
        // hide takes the whole refresh layout out of the page.
        assertEquals(View.GONE, e.refreshLayout.getVisibility());
    }

    @Test
    public void detectionRecyclerViewShowsEmptyViewWhileItsAdapterIsEmpty() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        DetectionRecyclerView list = new DetectionRecyclerView(a);
        View empty = new View(a);
        list.setEmptyView(empty);
        Rows rows = new Rows(0);
        list.setAdapter(rows);
        // With an empty adapter, the empty view replaces the list: the empty view is VISIBLE and
        // the list GONE.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        rows.items.add("a");
        // Single-item inserts and removes switch it, just as full data changes do.
        rows.notifyItemInserted(0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        rows.items.clear();
        rows.notifyItemRemoved(0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        rows.items.add("b");
        rows.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        list.setAdapter(new Rows(2)); // the old adapter no longer toggles it
        rows.items.clear();
        rows.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** Offsets "left,top,right,bottom" of each item, laid out in the layout manager. */
    private String offsets(RecyclerView.LayoutManager layout, int items, boolean includeStart, boolean includeEnd) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        SparseArray<SCommonItemDecoration.ItemDecorationProps> props = new SparseArray<>();
        // Key 0 matches Rows' default view type 0; 10 is the vertical spacing and 30 the
        // horizontal spacing, as the expected offsets show.
        props.put(0, new SCommonItemDecoration.ItemDecorationProps(10, 30, includeStart, includeEnd));
        SCommonItemDecoration decoration = new SCommonItemDecoration(props);
        list.addItemDecoration(decoration);
        list.setLayoutManager(layout);
        list.setAdapter(new Rows(items));
        a.setContentView(list);
        idle();
        StringBuilder out = new StringBuilder();
        Rect r = new Rect();
        for (int i = 0; i < items; i++) {
            // A null state is passed, and each result is read straight from the decoration for the
            // laid-out view.
            decoration.getItemOffsets(r, list.findViewHolderForAdapterPosition(i).itemView, list, null);
            out.append(r.left).append(',').append(r.top).append(',').append(r.right).append(',').append(r.bottom).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void itemDecorationSpacesGridAndStaggeredItems() {
        // With edges, each of three columns gets 30 × 4 / 3 = 40 of horizontal offset, split
        // 30+10, 20+20 and 10+30, so the column widths stay equal. Without edges it is 30 × 2 / 3
        // = 20, split 0+20, 10+10 and 20+0. The top 10 goes only to the first row, and without
        // edges the last row also loses its bottom 10.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // 3 columns, 2 rows: outer edges and gaps of 30 across, 10 down
        assertEquals("30,10,10,10 20,10,20,10 10,10,30,10 30,0,10,10 20,0,20,10 10,0,30,10",
                offsets(new GridLayoutManager(a, 3), 6, true, true));
        // no outer edges: gaps only
        assertEquals("0,0,20,10 10,0,10,10 20,0,0,10 0,0,20,0 10,0,10,0 20,0,0,0",
                offsets(new GridLayoutManager(a, 3), 6, false, false));
        // Two staggered spans split the same way: 30 × 3 / 2 = 45 per item, as 30+15 and 15+30,
        // with edges, and 30 / 2 = 15, as 0+15 and 15+0, without them.
        assertEquals("30,10,15,10 15,10,30,10 30,0,15,10 15,0,30,10",
                offsets(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL), 4, true, true));
        assertEquals("0,0,15,10 15,0,0,10 0,0,15,0 15,0,0,0",
                offsets(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL), 4, false, false));
    }

    @Test
    public void parseDateReadsYearMonthDayAndFallsBackToNow() {
        // A yyyy-MM-dd text sets the year, month and day; a text that can't be parsed gives the
        // current time, which is checked by its year.
        Calendar c = DisplayUtil.parseDate("2024-11-01");
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.NOVEMBER, c.get(Calendar.MONTH));
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), DisplayUtil.parseDate("十一月").get(Calendar.YEAR));
    }

    private static String colored(CharSequence text) {
        Spanned s = (Spanned) text;
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        // Returns the whole text, the coloured stretch in brackets and the span colour in hex, so
        // a single string shows what is coloured.
        return s + " [" + s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)) + "] " + Integer.toHexString(span.getForegroundColor());
    }

    @Test
    public void priceTextsColourTheAmount() {
        // Only the amount is coloured, never the unit or the label; the red form puts a space
        // before 元, and the orange form does not.
        assertEquals("652530.0元 [652530.0] ffe49126", colored(DisplayUtil.formatOrangePrice("652530.0")));
        assertEquals("12.5 元 [12.5] ffff6464", colored(DisplayUtil.formatRedPrice("12.5")));
        assertEquals("应收：180.0 [180.0] ffe49126", colored(DisplayUtil.buildColoredText("180.0", "应收：")));
    }

    @Test
    public void xRecyclerViewFillsItsOwnBoxAndStopsRefreshingWithoutAnEmptyView() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView x = new XRecyclerView(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.recyclerViewType, "refresh").addAttribute(R.attr.containerType, "none").build());
        x.onFinishInflate();
        LinearLayout page = new LinearLayout(a);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(new View(a), new LinearLayout.LayoutParams(-1, 100));
        // A 100px view above places the XRecyclerView 100px down the page, with a height of 300.
        page.addView(x, new LinearLayout.LayoutParams(-1, 300));
        a.setContentView(page);
        idle();
        // The first child gets the full 300px, sized to the XRecyclerView itself rather than to
        // the page.
        assertEquals(300, x.getChildAt(0).getHeight());
        // Read through reflection on the refresh layout's own class, which declares a private
        // refreshing field.
        Field refreshing = x.refreshLayout.getClass().getDeclaredField("refreshing");
        refreshing.setAccessible(true);
        x.refreshLayout.setRefreshing(true);
        // With container type "none" there is no empty view, yet setRefreshing(false) still
        // reaches the refresh layout.
        x.setRefreshing(false);
        assertFalse(refreshing.getBoolean(x.refreshLayout));
    }

    @Test
    public void itemDecorationLeavesAnItemBeingRemovedAlone() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        SparseArray<SCommonItemDecoration.ItemDecorationProps> props = new SparseArray<>();
        // Spacing is set only for view type 3, the length of "row", which the adapter below
        // returns as its view type.
        props.put(3, new SCommonItemDecoration.ItemDecorationProps(10, 30, true, true));
        SCommonItemDecoration decoration = new SCommonItemDecoration(props);
        Rows rows = new Rows(2) {
            @Override
            public int getItemViewType(int position) {
                return items.get(position).length();
            }
        };
        list.setLayoutManager(new GridLayoutManager(a, 1));
        list.setAdapter(rows);
        a.setContentView(list);
        idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        rows.items.remove(0);
        // After the removal, the old first view has no adapter position, and the decoration gives
        // it no offsets at all, only an empty Rect.
        rows.notifyItemRemoved(0);
        Rect r = new Rect();
        decoration.getItemOffsets(r, first, list, null);
        assertEquals(new Rect(), r);
    }

    @Test
    public void integerResourceIsReadAsItsValue() {
        // getIntegerRes returns the resource's value, not its id.
        assertEquals(200, DisplayUtil.getIntegerRes(RuntimeEnvironment.getApplication(), android.R.integer.config_shortAnimTime));
    }
}
