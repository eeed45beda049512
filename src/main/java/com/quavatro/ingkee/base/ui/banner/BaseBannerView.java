/*
 * Abstract banner built on an InkeViewPager, a BannerBasePagerAdapter and a SlidingIndicator,
 * which subclasses must create before setData runs. setData fills the adapter, moves the pager to
 * the middle of its huge virtual range, syncs the indicator, and starts or stops auto-scroll.
 * LoopHandler moves the banner forward one page every 5 s, using its own position counter. It
 * holds the view only through a WeakReference; startLoop and stopLoop toggle its paused flag and
 * queue or drop message 1.
 */
package com.quavatro.ingkee.base.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseBannerView<T> extends CustomBaseViewLinear implements ViewPager.OnPageChangeListener, BannerBasePagerAdapter.OnItemClickListener {
    private final String TAG = BaseBannerView.class.getSimpleName();
    protected BannerBasePagerAdapter<T> adapter;
    private LoopHandler loopHandler = new LoopHandler(new WeakReference<BaseBannerView>(this));
    protected InkeViewPager viewPager;
    protected SlidingIndicator indicator;

    public BaseBannerView(Context context) {
        super(context);
    }


    abstract protected int getReallyHeight();

    public void setOnRequestDisallowInterceptTouchEventListener(InkeViewPager.OnRequestDisallowInterceptTouchEventListener listener) {
        viewPager.setOnRequestDisallowInterceptTouchEventListener(listener);
    }

    /**
     * Reports that the view holds nothing focusable.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }


    public void setData(List<T> items) {
        Log.d(TAG, "setData():" + items);
        adapter.setItems(items);
        if (items != null && items.size() > 0) {
            setVisibility(VISIBLE);
            int count = items.size();
            indicator.setCount(count);
            int current = viewPager.getCurrentItem();
            // Only the first time (page 0) jumps to mid-range; later calls keep the shown page.
            if (current == 0 && count > 1) {
                // A multiple of count near the middle, so the real position is 0 with room to
                // swipe both ways; for count 4: 1073741823 - 3 = 1073741820.
                current = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % count;
                viewPager.setCurrentItem(current);
            }
            // Seeds the handler's counter, so the next tick moves on from the shown page.
            loopHandler.position = current;
            int realPosition = adapter.getRealPosition(current);
            indicator.setCurrentIndex(realPosition);

            Log.d(TAG, "setData() size:" + count + " current=" + current + "  real position=" + realPosition);

            // With one item there is nothing to scroll to, so the indicator hides and ticks stop.
            if (count < 2) {
                indicator.setVisibility(GONE);
                stopLoop();
            } else {
                indicator.setVisibility(VISIBLE);
                startLoop();
            }
        } else {
            stopLoop();
            setVisibility(GONE);
        }
    }


    public void startLoop() {
        Log.d(TAG, "startLoop()===");
        if (loopHandler != null) {
            loopHandler.resume();//需要要调用，不然一次调用后，以后的调用都忽略
            // Message 1 is the advance tick. Calling this twice queues two ticks, but
            // handleMessage removes the extra one before it reschedules.
            loopHandler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    public void stopLoop() {
        Log.d(TAG, "stopLoop()===");
        if (loopHandler != null) {
            loopHandler.pause();//需要要调用，不然一次调用后，以后的调用都忽略
            // The pause flag also makes a tick that is already being dispatched return at once.
            loopHandler.removeMessages(1);
        }


    }


    /**
     * Static and weakly linked, so queued delayed messages do not keep the view alive.
     */
    private static class LoopHandler extends android.os.Handler {
        private int position = 0;
        private final static String TAG = LoopHandler.class.getSimpleName();
        private WeakReference<BaseBannerView> viewRef;

        private boolean paused = false;//标志是否暂停

        protected LoopHandler(WeakReference<BaseBannerView> viewRef) {
            this.viewRef = viewRef;
        }


        public void resume() {
            paused = false;

        }

        public void pause() {
            paused = true;
        }

        @Override
        public void handleMessage(Message msg) {

            if (paused)
                return;
            BaseBannerView bannerView = viewRef.get();
            Log.d(TAG, "receive message " + msg.what);
            if (bannerView == null) {
                Log.d(TAG, "baseBannerView == null,return");
                return;
            }
            // Leaves at most one tick queued once the code below reschedules.
            if (bannerView.loopHandler.hasMessages(1)) {//若有多余的消息，去掉它
                bannerView.loopHandler.removeMessages(1);
            }

            switch (msg.what) {

                case 1:
                    position++;
                    // The count is Integer.MAX_VALUE whenever there are two or more items, so the
                    // wrap below only happens at the very end of the range.
                    int count = bannerView.adapter.getCount();
                    // With fewer than 2 pages no tick is rescheduled, so the loop ends by itself.
                    if (count >= 2) {
                        if (position >= count) {
                            position = position % count;
                        }

                        if (bannerView.viewPager != null) {
                            bannerView.viewPager.setCurrentItem(position, true);
                        }
                        bannerView.loopHandler.sendEmptyMessageDelayed(1, 5000L);
                    }
                    break;

                case 3:
                    // Waits another 5 s and then advances, without moving now.
                    bannerView.loopHandler.sendEmptyMessageDelayed(1, 5000L);
                    break;

                case 4:
                    // Sets the counter from arg1 without scrolling or rescheduling.
                    position = msg.arg1;

                    break;
                default:

                    break;
            }
        }


    }

    ;


}
