/*
 * A RecyclerView that scrolls itself and does not take touches. start() posts AutoPollTask, which
 * scrolls 2 pixels on each axis and reposts itself every 6 ms while running and canRun are both
 * true. stop() clears running and removes the pending post. With AutoPollAdapter's endless count,
 * scrolling goes on until stop is called.
 */
package com.calrelia.mall.ui.view.autoscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    AutoPollTask autoPollTask;
    private boolean running;//标示是否正在自动轮询
    private boolean canRun;//标示是否可以自动轮询


    private static final long TIME_AUTO_POLL = 6;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoPollTask = new AutoPollTask(this);
    }

    public void start() {
        // Removing the pending post first keeps repeated start calls from running two chains of
        // tasks at once.
        if (running)
            stop();
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }


    static class AutoPollTask implements Runnable {

        /**
         * Only a weak reference is held, so the task does not keep the view alive. If the view is
         * gone, run does nothing and the chain ends.
         */
        private final WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollTask(AutoPollRecyclerView autoPollRecyclerView) {
            this.mReference = new WeakReference<AutoPollRecyclerView>(autoPollRecyclerView);
        }

        @Override
        public void run() {
            AutoPollRecyclerView autoPollRecyclerView = mReference.get();
            if (autoPollRecyclerView != null && autoPollRecyclerView.running && autoPollRecyclerView.canRun) {
                autoPollRecyclerView.scrollBy(2, 2);
                autoPollRecyclerView.postDelayed(autoPollRecyclerView.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false means the list never consumes touches, so the user cannot drag or fling
        // it.
        return false;
    }
}
