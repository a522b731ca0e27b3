/*
 * Runs each list screen against the ApiStub and checks titles, counts, row texts, paging by
 * pull-up, refresh by pull-down, the empty view, the extras passed on, and retry after a failed
 * page. The static helpers work through real touch events and scrolls on XRecyclerView's
 * recyclerView and refreshLayout. They read rows through view holders, which exist only for
 * laid-out positions, so far rows are scrolled to and the looper is idled before they are read.
 * Tests that need other data call serve, which also logs in; the others call loginOwner before
 * building the activity.
 */
package com.veltelor.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltelor.framework.widget.xrecyclerview.XRecyclerView;
import com.veltelor.owner.activity.MyCarsActivity;
import com.veltelor.owner.activity.MyScheduleActivity;
import com.veltelor.owner.activity.MySelectScheduleActivity;
import com.veltelor.owner.activity.MyViolationActivity;
import com.veltelor.owner.activity.ScheduleCarsActivity;
import com.veltelor.owner.adapter.ScheduleCarAdapter;
import com.veltelor.owner.bean.StatisticsModelBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The list screens against the stand-in: cars, shift statistics down to a car's days, violations. */
public class ListScreensTest extends ApiTest {
    /** A real drag on the view from y to y, as a finger does it. */
    static void drag(View v, float from, float to) {
        // All events share one down time and carry their own event times, so the gesture looks
        // like one continuous touch.
        long t = SystemClock.uptimeMillis();
        // The drag runs down the horizontal middle of the view.
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        // The lift comes at 120 ms, after the last move at 100 ms, at the final point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }

    static void pullUpAtBottom(XRecyclerView x) {
        // Scrolls far past any content so the list rests at its end. The upward drag of 200 px on
        // the refresh layout then asks for the next page.
        x.recyclerView.scrollBy(0, 100_000);
        drag(x.refreshLayout, 300, 100);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int rows(XRecyclerView x) {
        // The adapter's count of rows loaded so far; it grows by a page as each next page arrives.
        return x.recyclerView.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so callers
        // scroll to far rows and idle first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void carsPageByPullUpAndRefreshByPullDown() throws Exception {
        loginOwner();
        MyCarsActivity a = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        XRecyclerView x = a.findViewById(R.id.wallet_rec);
        // A page holds 10 rows, and the stub has 12 cars, so the second page adds only 2.
        await(() -> rows(x) == 10);
        assertEquals("我的车辆", text(a, R.id.main_title_txt));
        assertEquals("12辆车", text(a, R.id.tv_acount_num));
        assertEquals("沪AD1001", text(x.recyclerView, 0, R.id.tv_car_plate));
        pullUpAtBottom(x);
        await(() -> rows(x) == 12);
        x.recyclerView.scrollToPosition(11);
        idle();
        assertEquals("沪AD1012", text(x.recyclerView, 11, R.id.tv_car_plate));
        pullUpAtBottom(x); // no next page: nothing asked, nothing added
        // The page counter staying at 2 shows the last pull-up didn't request a third page.
        assertEquals(2, a.getPage());
        // Back to the top first, since the downward drag refreshes only there; a refresh reloads
        // page 1 and drops the list back to 10 rows.
        x.recyclerView.scrollBy(0, -100_000);
        drag(x.refreshLayout, 100, 300);
        await(() -> rows(x) == 10);
        assertEquals(1, a.getPage());
    }

    @Test
    public void carsEmptyViewShowsAndItsTapReloads() throws Exception {
        // serve restarts the server with an empty cars array and logs in again.
        serve(d -> d.add("cars", new JsonArray()));
        MyCarsActivity a = Robolectric.buildActivity(MyCarsActivity.class).setup().get();
        XRecyclerView x = a.findViewById(R.id.wallet_rec);
        await(() -> "0辆车".equals(text(a, R.id.tv_acount_num)));
        // The empty view lives in loadingContainer, which is shown while there are no rows.
        assertEquals(View.VISIBLE, x.loadingContainer.getVisibility());
        assertEquals("没有数据", x.emptyView.textView.getText().toString());
        // Restores the plain data before the tap, so the reload finds cars.
        serve(d -> { });
        long t = SystemClock.uptimeMillis();
        // A tap, meaning down and up at the same point 50 ms apart, on the list while the empty
        // view shows makes the screen request again.
        x.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 150, 0));
        x.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 150, 0));
        await(() -> rows(x) == 10);
        assertEquals("12辆车", text(a, R.id.tv_acount_num));
        // With rows loaded, the empty view's container is hidden again.
        assertEquals(View.GONE, x.loadingContainer.getVisibility());
    }

    @Test
    public void scheduleYearsWithMonthsAndRatesOnFirstMonthOnly() throws Exception {
        loginOwner();
        MyScheduleActivity a = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        XRecyclerView x = a.findViewById(R.id.wallet_rec);
        // One row per year, 2024 and 2023.
        await(() -> rows(x) == 2);
        assertEquals("排班统计", text(a, R.id.main_title_txt));
        assertEquals("2024年", text(x.recyclerView, 0, R.id.tvYear));
        RecyclerView months = x.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        // Each year row nests its own list of months, starting with December, so the newest month
        // comes first.
        assertEquals(12, months.getAdapter().getItemCount());
        assertEquals("12月", text(months, 0, R.id.tvMonth));
        assertEquals("空置率 18.1%", text(months, 0, R.id.tv_vacant_rate));
        assertEquals("统班率 18.1%", text(months, 0, R.id.tv_general_rate));
        // Only the first month shows the rates; the later months of 2024 hide them.
        assertEquals(View.GONE, months.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_vacant_rate).getVisibility());
        x.recyclerView.scrollToPosition(1);
        idle();
        assertEquals("2023年", text(x.recyclerView, 1, R.id.tvYear));
        RecyclerView months2023 = x.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
        // The first month of 2023 also hides them, so the rates appear only on the first month of
        // the whole list, not of each year.
        assertEquals(View.GONE, months2023.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_general_rate).getVisibility());
        x.recyclerView.scrollToPosition(0);
        idle();
        // Tapping the second month, November, opens the car list for that month with its first day
        // as the extra.
        months.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MySelectScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2024-11-01", next.getStringExtra("month"));
    }

    @Test
    public void monthCarsPagedAndACarOpensItsDays() throws Exception {
        serve(d -> { // six more cars run in December 2024: eleven cars, two pages
            for (int i = 7; i <= 12; i++)
                d.getAsJsonArray("shiftRules").add(JsonParser.parseString("{\"plate\": \"沪AD10" + (i < 10 ? "0" : "") + i
                        + "\", \"from\": \"2024-12-01\", \"to\": \"2024-12-31\", \"shifts\": [[\"10\", \"司机\", 100]]}"));
        });
        Intent open = new Intent().putExtra("month", "2024-12-01");
        MySelectScheduleActivity a = Robolectric.buildActivity(MySelectScheduleActivity.class, open).setup().get();
        XRecyclerView x = a.findViewById(R.id.wallet_rec);
        // Eleven cars give a first page of 10 and a second page of 1.
        await(() -> rows(x) == 10);
        assertEquals("2024年12月", text(a, R.id.main_title_txt));
        assertEquals("11辆车", text(a, R.id.tv_acount_num));
        assertEquals("沪AD1001", text(x.recyclerView, 0, R.id.tv_plate_num));
        pullUpAtBottom(x);
        await(() -> rows(x) == 11);
        x.recyclerView.scrollToPosition(0);
        idle();
        // Row 1 opens ScheduleCarsActivity with its plate and the month's first day passed on as
        // date.
        x.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ScheduleCarsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("沪AD1002", next.getStringExtra("plateNumber"));
        assertEquals("2024-12-01", next.getStringExtra("date"));
    }

    @Test
    public void carDaysOfTheMonthPaged() throws Exception {
        loginOwner();
        Intent open = new Intent().putExtra("plateNumber", "沪AD1001").putExtra("date", "2024-11-01");
        ScheduleCarsActivity a = Robolectric.buildActivity(ScheduleCarsActivity.class, open).setup().get();
        XRecyclerView x = a.findViewById(R.id.wallet_rec);
        // The first of the 56 shifts' pages; each day gives a day row and a night row.
        await(() -> rows(x) == 10);
        assertEquals("沪AD1001", text(a, R.id.main_title_txt));
        assertEquals("56条排班", text(a, R.id.tv_acount_num)); // 28 working days, day and night shift
        assertEquals("2024-11-01 白班", text(x.recyclerView, 0, R.id.tvDateShift));
        assertEquals("张师傅", text(x.recyclerView, 0, R.id.tvCarName));
        assertEquals("应收：180.0", text(x.recyclerView, 0, R.id.tvCarMoney));
        assertEquals("2024-11-01 夜班", text(x.recyclerView, 1, R.id.tvDateShift));
        assertEquals("实收：210.0", text(x.recyclerView, 1, R.id.tvSecMoney));
        pullUpAtBottom(x);
        // The second page adds another 10 of the 56 rows.
        await(() -> rows(x) == 20);
    }

    /** Five more violations: twelve, two pages. */
    private static void moreViolations(JsonObject d) {
        // The added entries occur on the 10th of January through May 2023, all for plate 沪AD1001
        // with status 20.
        for (int i = 1; i <= 5; i++)
            d.getAsJsonArray("violations").add(JsonParser.parseString("{\"plateNumber\": \"沪AD1001\", \"occurDate\": \"2023-0" + i + "-10\", \"content\": \"违反规定停放\", \"status\": 20}"));
    }

    @Test
    public void violationsAccidentsMaintenanceByType() throws Exception {
        serve(ListScreensTest::moreViolations);
        // One row per TYPE: title, count, and the first row's date and content fields. For
        // maintenance, the date field holds the kind and the content field holds the date range.
        String[][] expected = {
                {"我的违章", "12条违章", "2024-12-03", "机动车违反禁止标线指示"},
                {"我的事故", "3条事故", "2024-11-06 08:20", "机动车与机动车事故"},
                {"我的维保", "5条维保", "维修", "2024-12-19 至 未完工"}};
        for (int type = 0; type < 3; type++) {
            MyViolationActivity a = Robolectric.buildActivity(MyViolationActivity.class, new Intent().putExtra("TYPE", type)).setup().get();
            XRecyclerView x = a.findViewById(R.id.wallet_rec);
            await(() -> rows(x) > 0);
            assertEquals(expected[type][0], text(a, R.id.main_title_txt));
            assertEquals(expected[type][1], text(a, R.id.tv_acount_num));
            assertEquals(expected[type][2], text(x.recyclerView, 0, R.id.tvViolationDate));
            assertEquals(expected[type][3], text(x.recyclerView, 0, R.id.tvViolationContent));
            // Only violations, with 12 entries, run past a page of 10, so only they are paged
            // here.
            if (type == 0) {
                assertEquals(10, rows(x));
                pullUpAtBottom(x);
                await(() -> rows(x) == 12);
            }
        }
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        serve(ListScreensTest::moreViolations);
        // Both screens are built before the loop, and each loads its first page on its own.
        Activity[] screens = {Robolectric.buildActivity(MyCarsActivity.class).setup().get(),
                Robolectric.buildActivity(MyViolationActivity.class, new Intent().putExtra("TYPE", 0)).setup().get()};
        for (Activity a : screens) {
            XRecyclerView x = a.findViewById(R.id.wallet_rec);
            await(() -> rows(x) == 10);
            // Reset so the toast count covers only the failed request below.
            ShadowToast.reset();
            offline(() -> {
                // onLoadMore is called directly rather than by a gesture. With the server down,
                // the request fails and the screen shows a toast.
                x.refreshListener.onLoadMore();
                await(() -> ShadowToast.shownToastCount() > 0);
            });
            // Once the server is back on the same port, asking again must bring page two, so the
            // failed page wasn't counted as loaded.
            x.refreshListener.onLoadMore();
            await(() -> rows(x) == 12);
        }
    }

    @Test
    public void carDayRowsShowTheDriverOnlyWhenNamed() {
        // Three cases: a driver name, an empty name, and no name at all (null).
        StatisticsModelBean named = new StatisticsModelBean(), blank = new StatisticsModelBean(), none = new StatisticsModelBean();
        named.scheduleDate = blank.scheduleDate = none.scheduleDate = "2024-11-01";
        named.name = "张伟";
        blank.name = "";
        // Named rows sit at the even positions, so the expected text below alternates by i % 2.
        ScheduleCarAdapter adapter = new ScheduleCarAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(named, blank, named, none));
        // A single holder is bound four times in turn, as a recycled row would be.
        ScheduleCarAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        TextView driver = holder.itemView.findViewById(R.id.tvCarName);
        for (int i = 0; i < 4; i++) {
            adapter.bindViewHolder(holder, i);
            // 张伟 shows as 张师傅. An empty or null name must leave the field empty and not keep the
            // previous bind's text.
            assertEquals(i % 2 == 0 ? "张师傅" : "", driver.getText().toString());
        }
    }
}
