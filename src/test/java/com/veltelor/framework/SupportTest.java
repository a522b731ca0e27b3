/*
 * Tests four support utilities one at a time. RxBus delivers plain posts only to current
 * subscribers. A sticky post is stored and replayed to a later toObservableSticky subscriber until
 * removeSticky drops it. WeakHandler is driven through the Robolectric main looper to show removal
 * and delay. SHPUtil values are scoped to the named preferences file. TimerUtil counts down in the
 * background, so its test waits with ApiTest.await until onFinish has been recorded.
 */
package com.veltelor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltelor.framework.utils.RxBus;
import com.veltelor.framework.utils.SHPUtil;
import com.veltelor.framework.utils.TimerUtil;
import com.veltelor.framework.utils.WeakHandler;
import com.veltelor.owner.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** RxBus sticky events, WeakHandler, SHPUtil and TimerUtil. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Minimal event type; RxBus stores and looks up stickies by this class.
     */
    static class Event {
        final String text;
        Event(String text) { this.text = text; }
    }

    @Test
    public void stickyEventReachesLaterSubscribers() {
        RxBus bus = RxBus.getInstance();
        List<String> seen = new ArrayList<>();
        // Posted before any subscriber exists, so it reaches nobody.
        bus.post(new Event("lost"));
        bus.postSticky(new Event("kept"));
        // Subscribing replays the stored sticky event at once and then keeps receiving live posts.
        Disposable d = bus.toObservableSticky(Event.class).subscribe(e -> seen.add(e.text));
        bus.post(new Event("live"));
        assertEquals(Arrays.asList("kept", "live"), seen);
        assertEquals("kept", bus.getSticky(Event.class).text);
        // removeSticky returns the event it dropped.
        assertEquals("kept", bus.removeSticky(Event.class).text);
        assertNull(bus.getSticky(Event.class));
        d.dispose();
        // With the sticky gone, a new subscriber gets no replay, so seen stays at two entries.
        Disposable plain = bus.toObservableSticky(Event.class).subscribe(e -> seen.add(e.text));
        assertEquals(2, seen.size());
        plain.dispose();
    }

    @Test
    public void weakHandlerRunsPostedAndSkipsRemoved() {
        WeakHandler handler = new WeakHandler(Looper.getMainLooper());
        List<String> ran = new ArrayList<>();
        Runnable a = () -> ran.add("a"), b = () -> ran.add("b"), c = () -> ran.add("c");
        handler.post(a);
        handler.post(b);
        // c waits 1000 ms and b is removed before the looper runs, so the first idle runs only a.
        handler.postDelayed(c, 1000);
        handler.removeCallbacks(b);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a"), ran);
        // Moving the main looper clock forward one second releases c.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("a", "c"), ran);
    }

    @Test
    public void preferencesStorePerFile() {
        SHPUtil sp = new SHPUtil(RuntimeEnvironment.getApplication(), "test_a");
        SHPUtil other = new SHPUtil(RuntimeEnvironment.getApplication(), "test_b");
        sp.putInt("i", 7);
        // 1 << 40 needs more than 32 bits, so reading it back checks that the full long survives.
        sp.putLong("l", 1L << 40);
        sp.putString("s", "v");
        assertEquals(7, sp.getInt("i"));
        assertEquals(1L << 40, sp.getLong("l"));
        // A different file name is a separate store, so the key written to test_a reads as the
        // default 0 in test_b.
        assertEquals(0, other.getInt("i"));
        sp.remove("i");
        assertEquals(0, sp.getInt("i"));
        assertEquals("v", sp.getString("s"));
        sp.clear();
        // After clear, a missing string key reads as null.
        assertNull(sp.getString("s"));
    }

    @Test
    public void timerTicksDownThenFinishes() {
        List<String> calls = new ArrayList<>();
        TimerUtil timer = new TimerUtil();
        // With a duration of 3, ticks report 2 and 1 and then onFinish fires; no tick reports 3 or
        // 0.
        timer.setDuration(3);
        timer.setCallBack(new TimerUtil.TimerCallBack() {
            public void onTick(int remainingSeconds) { calls.add("" + remainingSeconds); }
            public void onFinish() { calls.add("finish"); }
        });
        timer.start();
        ApiTest.await(() -> calls.contains("finish"));
        assertEquals(Arrays.asList("2", "1", "finish"), calls);
        // The timer field is released once the countdown has finished.
        assertNull(timer.timer);
    }
}
