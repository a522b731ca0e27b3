/*
 * Wraps an Android Handler so that its message queue holds posted Runnables only through weak
 * references. Each post builds a ChainedRef node, links it just after the chainHead sentinel, and
 * queues that node's WeakRunnable. The list is reachable from this object, so it keeps the
 * caller's Runnable strongly alive until the wrapper runs or removeCallbacks unlinks the node.
 * When the queued wrapper runs, it first unlinks its node and then runs the Runnable if it is
 * still reachable. Messages skip the list and go to ExecHandler, which passes them to a weakly
 * held Callback, and every list change takes the one shared lock.
 */
package com.veltelor.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 使用弱引用为所有需要执行的Runnable进行管理，并提供和Handler相同的api，
 * 用弱引用防止内存泄露，在回调Runnable之前会从维护链表中找到弱引用Runnable，回调后从链表中移除该引用
 */
public class WeakHandler {

    /**
     * Does the actual queueing; the post methods give it only WeakRunnable wrappers, and the send
     * methods pass Messages through unchanged.
     */
    public final ExecHandler handler;
    /**
     * Sentinel node with a null Runnable; posted nodes always follow it, so searches begin at its
     * next.
     */
    @VisibleForTesting
    public final ChainedRef chainHead;
    /**
     * Strong reference that keeps the callback alive as long as this object does, since
     * ExecHandler holds it only weakly.
     */
    public final Handler.Callback callback;
    /**
     * Shared by the sentinel and every node; field initializers run before each constructor body,
     * so chainHead always receives this non-null lock.
     */
    public Lock lock = new ReentrantLock();


    /**
     * 默认使用当前线程的Looper
     */
    public WeakHandler() {
        this.chainHead = new ChainedRef(lock, null);
        this.callback = null;
        // With no Looper given, the handler binds to the calling thread's Looper and throws if
        // that thread has none; with no callback, ExecHandler ignores sent Messages.
        this.handler = new ExecHandler();
    }

    public WeakHandler(@Nullable Handler.Callback callback) {
        this.chainHead = new ChainedRef(lock, null);
        this.callback = callback;
        this.handler = new ExecHandler(new WeakReference<Handler.Callback>(callback));
    }

    public WeakHandler(@NonNull Looper looper) {
        this.chainHead = new ChainedRef(lock, null);
        this.callback = null;
        this.handler = new ExecHandler(looper);
    }

    public WeakHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.chainHead = new ChainedRef(lock, null);
        this.callback = callback;
        this.handler = new ExecHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * 用WeakRunnable 将当前 runnable在链表中保存为一个换用引用
     */
    private WeakRunnable wrapRunnable(@NonNull Runnable r) {
        // Rejecting null here means every node added by posting has a non-null Runnable, so only
        // the sentinel carries null.
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        } else {
            // The node holds the Runnable strongly; only its WeakRunnable, which points back
            // weakly, is handed to the queue.
            ChainedRef container = new ChainedRef(this.lock, r);
            // Inserted right after the sentinel, so the newest post comes first in the list.
            this.chainHead.insert(container);
            return container.weakRunnable;
        }
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }

    public final boolean hasMessagesFor(int what, Object object) {
        return this.handler.hasMessages(what, object);
    }

    public final boolean post(@NonNull Runnable r) {
        return this.handler.post(this.wrapRunnable(r));
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return this.handler.postAtFrontOfQueue(this.wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        // The token becomes the Message's obj, which lets removeCallbacksWithToken and
        // removeCallbacksAndMessages match it later.
        return this.handler.postAtTime(this.wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(this.wrapRunnable(r), delayMillis);
    }

    //下面的方法需要找出Runnable对应的弱引用对象
    public final void removeCallbacks(Runnable r) {
        // The search compares by identity, starting from the newest node, so if r was posted
        // twice, only the latest posting is unlinked and only its wrapper leaves the queue;
        // nothing happens if r never ran through post or has already run.
        WeakRunnable runnable = this.chainHead.findAndRemove(r);
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
    }

    public final void removeCallbacksWithToken(Runnable r, Object token) {
        // Same lookup as removeCallbacks, but the queue then drops the wrapper only from Messages
        // whose token matches.
        WeakRunnable runnable = this.chainHead.findAndRemove(r);
        if (runnable != null) {
            this.handler.removeCallbacks(runnable, token);
        }
    }

    public final void removeCallbacksAndMessages(Object token) {
        // Goes straight to the queue; with a null token, Android removes every pending callback
        // and message.
        this.handler.removeCallbacksAndMessages(token);
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object object) {
        this.handler.removeMessages(what, object);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return this.handler.sendMessage(msg);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return this.handler.sendMessageAtFrontOfQueue(msg);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return this.handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 包含弱引用和原runnable 的链表
     */
    public static class ChainedRef {

        @Nullable
        public ChainedRef next;

        @Nullable
        public ChainedRef prev;

        @NonNull
        public final Runnable runnable;
        @NonNull
        public final WeakRunnable weakRunnable;

        @NonNull
        public Lock lock;

        /**
         * The WeakRunnable gets weak links to both r and this node, so the queue alone cannot keep
         * either alive.
         */
        public ChainedRef(@NonNull Lock lock, @NonNull Runnable r) {
            this.runnable = r;
            this.lock = lock;
            this.weakRunnable = new WeakRunnable(new WeakReference<>(r), new WeakReference<>(this));
        }

        //将当前 链表中设置当前节点，（将当前节点插入前面）
        public void insert(@NonNull ChainedRef candidate) {
            //加锁操作
            lock.lock();
            // Splices candidate between this node and its old next, fixing that old next's back
            // link first; called on the sentinel, this puts the newest node at the front.
            try {
                if (next != null) {
                    next.prev = candidate;
                }
                candidate.next = this.next;
                this.next = candidate;
                candidate.prev = this;
            } finally {
                lock.unlock();
            }
        }

        //移除链表中 包含runnable的元素
        public WeakRunnable remove() {
            //加锁
            lock.lock();
            // Joins the two neighbours and then clears this node's own links, so a second call,
            // for example after a WeakRunnable has already unlinked it, changes nothing.
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            // Returns the wrapper so the caller can remove that exact object from the Handler
            // queue.
            return weakRunnable;
        }

        @Nullable
        public WeakRunnable findAndRemove(Runnable r) {
            // The lock is reentrant, so remove can take it again while this search holds it;
            // finding and unlinking thus happen as one step.
            lock.lock();
            try {
                // The first match wins, and because insert adds at the front, that match is the
                // most recent posting.
                for (ChainedRef curr = next; curr != null; curr = curr.next) {
                    if (curr.runnable == r) {  //当前runnable存在于链表中
                        return curr.remove();  //执行remove 操作将 当前节点移除
                    }
                }
            } finally {
                lock.unlock();
            }
            return null;
        }
    }

    /**
     * 不可变runnable
     */
    public static class WeakRunnable implements Runnable {
        /**
         * Weak references only, so a queued message keeps neither the Runnable nor its node
         * reachable.
         */
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<ChainedRef> chainedRefRef;

        public WeakRunnable(WeakReference<Runnable> runnable, WeakReference<ChainedRef> container) {
            this.runnableRef = runnable;
            this.chainedRefRef = container;
        }

        @Override
        public void run() {
            // Each reference is read once into a local, and the local Runnable stays strongly held
            // through the run even after its node is unlinked.
            final Runnable runnable = this.runnableRef.get();
            final ChainedRef container = this.chainedRefRef.get();
            // A cleared node needs no unlinking; unlinking before the call means the node leaves
            // the list even if the Runnable throws.
            if (container != null) {
                //调用前 将当前执行的节点 移除
                container.remove();
            }
            // Null only when nothing held the Runnable strongly any more, for example after the
            // list holding its node was collected; the task is then skipped.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static class ExecHandler extends Handler {
        /**
         * Null when built without a callback, in which case handleMessage ignores every Message.
         */
        public final WeakReference<Callback> callbackRef;

        public ExecHandler() {
            this.callbackRef = null;
        }

        public ExecHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        public ExecHandler(Looper looper, WeakReference<Callback> callback) {
            super(looper);
            this.callbackRef = callback;
        }

        public ExecHandler(WeakReference<Callback> callback) {
            this.callbackRef = callback;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef == null) {
                return;
            }

            // A collected callback means the Message is dropped silently; the callback's boolean
            // result is discarded.
            Callback callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }
}
