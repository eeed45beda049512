/*
 * Turns raw touch events on one view into actions reported through TouchCallback.onAction. These
 * cover single and repeated taps, a long press at 500 ms, a second long press 2.5 s later, sliding
 * out during it, and up events classed by where the press ended. ACTION_DOWN posts a
 * LongPressRunnable on mHandler, which runs on the looper of the thread that built this listener.
 * Two tap counters run side by side: mClickCount, settled by ClickCountRunnable 300 ms after a
 * short up, and clickCounter with lastTime, settled by DoubleClickRunnable after getClickInterval.
 * onTouch always returns true, so the view gets every event of the gesture.
 */
package com.quavatro.ingkee.base.ui.gesture;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class GestureTouchListener implements View.OnTouchListener {
	
	/**
	 * 控制长按,连点功能,回调函数
	 */
	private TouchCallback mCallback;
	
	private static final String TAG = GestureTouchListener.class.getSimpleName();
	
	/**
	 * 当前事件是否发生在mView外部
	 */
	private boolean mTouchOutSide = false;
	/**
	 * 当前事件是否在mView内部
	 */
	private boolean mTouchInSide = false;
	
	/**
	 * 三秒长按事件是否已触发
	 */
	private boolean mThreeSecondLongPress = false;
	
	/**
	 * 三秒长按事件的延时时间,从0.5秒的长按事件算起
	 */
	private long mThreeSecondLongPressDelayMillis = 2500;
	/**
	 * 记录三秒长按事件的runnable
	 * 作用: 当手指抬起时,如果没到三秒就抬起了,手动将其从msg队列移除
	 */
	private ThreeSecondRunnable mThreeSecondLongPressRunnable;
	
	/**
	 * 滑动事件是否已派发
	 */
	private boolean mIsTouchMove = false;
	
	/**
	 * 记录连续发生点击事件的次数
	 */
	private int mClickCount = 0;
	
	/**
	 * 按下的xy坐标
	 */
	private int mDownX;
	private int mDownY;
	/**
	 * 移动之后的xy坐标
	 */
	private int mMoveX;
	private int mMoveY;
	
	/**
	 * 按下去的时间
	 */
	private long mDownTimeMillis;
	
	/**
	 * 记录长按事件的runnable
	 * 作用: 当手指抬起时,如果没到0.5秒就抬起了,手动将其从msg队列移除
	 *
	 */
	private LongPressRunnable mLongPressRunnable;
	
	/**
	 * 长按事件开始的时间
	 */
	private long mLongPressStartTime = -1;
	
	/**
	 * 用于延时派发事件的Handler
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * 点击抬起后延时统计连续点击次数的runnable
	 */
	private ClickCountRunnable mClickCountRunnable;
	/**
	 * 记录单点,双点,多点点击次数
	 */
	private AtomicInteger clickCounter = new AtomicInteger(0);
	/**
	 * 记录上一次连点事件的时间
	 */
	private long lastTime = 0;
	
	public void setCallback(TouchCallback listener) {
		mCallback = listener;
	}
	
	public interface TouchCallback {
		
		/**
		 * 单击事件
		 */
		int ACTION_CLICK = 0;
		/**
		 * 长按事件
		 */
		int ACTION_LONG_PRESS = 1;
		/**
		 * 长按事件时手指滑动
		 */
		int ACTION_SLIDING = 2;
		
		/**
		 * Long-press up outside the view after the three-second press fired.
		 */
		int ACTION_LONG_PRESS_OUTSIDE_UP = 3;
		
		/**
		 * 在控件内部长按抬起,派发长按抬起事件
		 */
		int ACTION_LONG_PRESS_INSIDE_UP = 4;
		/**
		 * 在控件内部长按抬起,未触发三秒长按
		 */
		int ACTION_CLICK_INSIDE_UP = 5;
		
		/**
		 * Long-press up outside the view before the three-second press fired.
		 */
		int ACTION_CLICK_OUTSIDE_UP = 6;
		
		/**
		 * Sent first on each up that comes more than 500 ms after down.
		 */
		int ACTION_LONG_UP = 7;
		/**
		 * Sent only on an up within 500 ms of down.
		 */
		int ACTION_UP = 8;
		
		/**
		 * 三秒的长按事件
		 */
		int ACTION_THREE_SECOND_LONG_PRESS = 9;
		/**
		 * 两连点击事件
		 */
		int Action_CLICK_TWICE = 10;
		/**
		 * 三连点击事件
		 */
		int Action_CLICK_THREE_TIMES = 11;
		
		/**
		 * 多连点击事件
		 */
		int ACTION_CLICK_MANY_TIMES = 12;
		
		/**
		 * Sent when one tap series reaches seven or more taps.
		 */
		int ACTION_CLICK_DOWN = 13;
		
		void onAction(int action);
	}
	
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		
		// Raw screen coordinates, so they compare directly with getLocationOnScreen in
		// isTouchInside.
		mMoveX = (int) event.getRawX();
		mMoveY = (int) event.getRawY();
		
		switch (event.getAction()) {
			
			
			/**
			 * 按下
			 */
			case MotionEvent.ACTION_DOWN:
				
				//手指按下,mIsTouchMove设置为false
				mIsTouchMove = false;
				
				//按下事件发生在mView内部
				if (isTouchInside(v, event.getRawX(), event.getRawY())) {
					mTouchInSide = true;
					mTouchOutSide = false;
				} else {
					//按下事件发生在mView外部
					mTouchInSide = false;
					mTouchOutSide = true;
				}
				mDownX = (int) event.getRawX();
				mDownY = (int) event.getRawY();
				
				// Read again on up to split a click (500 ms or less) from a long press.
				mDownTimeMillis = Calendar.getInstance().getTimeInMillis();
				
				// 重置长按事件开始的时间
				mLongPressStartTime = -1;
				mThreeSecondLongPress = false;
				
				// 点击控件的次数增加
				mClickCount++;
				// Stops the pending count from settling, so a quick next tap adds to it; down, up,
				// down within 300 ms makes mClickCount 2.
				if (mClickCountRunnable != null) {
					mHandler.removeCallbacks(mClickCountRunnable);
				}
				
				
				// 长按事件
				mLongPressRunnable = new LongPressRunnable();
				mHandler.postDelayed(mLongPressRunnable, 500);
				
				break;
			
			/**
			 * 抬起
			 * */
			case MotionEvent.ACTION_UP:
				Log.i(TAG, "onTouch: ACTION_UP");
				/**
				 * 处理连点
				 * */
				long currentTime = System.currentTimeMillis();
				// Every up counts here and posts its own delayed check stamped with the up time;
				// upRunnable only keeps the newest one, but all of them still run.
				clickCounter.incrementAndGet();
				upRunnable = new DoubleClickRunnable(currentTime);
				mHandler.postDelayed(upRunnable, getClickInterval());
				
				/**
				 * 在控件内部抬起
				 * 点击则取消长按事件的执行,长按则取消点击事件的执行
				 */
				
				if (Calendar.getInstance().getTimeInMillis() - mDownTimeMillis <= 500) {
					Log.i(TAG, "onTouch: \u53d6\u6d88\u957f\u6309\u4e8b\u4ef6  \u89e6\u53d1click");
					//点击事件
					mHandler.removeCallbacks(mLongPressRunnable);
					mLongPressRunnable = null;
					
					mClickCountRunnable = new ClickCountRunnable();
					
					// Gives 300 ms for another down to join this tap series.
					mHandler.postDelayed(mClickCountRunnable, 300);
					
					
				} else {
					// 长按了
					Log.i(TAG, "onTouch: \u957f\u6309\u62ac\u8d77");
					// Cancels the three-second press if the finger lifts before it fires.
					if (mThreeSecondLongPressRunnable != null) {
						mHandler.removeCallbacks(mThreeSecondLongPressRunnable);
					}
					if (mCallback != null) {
						mCallback.onAction(TouchCallback.ACTION_LONG_UP);
					}
					
					//当手指抬起时,再次记录抬起那一刻的位置,,,,
					//当手指按下,但不抬起,移动手指滑到了mView外部,记录mTouchOutSide为true;
					//但是滑动回来,再次抬起,则在mView内部,抬起的事件应该为长按事件;
					//所以在此再做一次判断,来记录正确的抬起事件
					if (isTouchInside(v, event.getRawX(), event.getRawY())) {
						mTouchInSide = true;
						mTouchOutSide = false;
					} else {
						//抬起事件发生在mView外部
						mTouchInSide = false;
						mTouchOutSide = true;
					}
					
					Log.i(TAG, "onTouch: TOUCH_UP--touchInSide--" + mTouchInSide + "---longClickThreeMuch-" + mThreeSecondLongPress);
					// The flags were set together just above, so exactly one branch runs, and each
					// breaks out of the switch. After a long press, ACTION_UP and reset() are
					// skipped, and the next ACTION_DOWN resets these flags itself.
					if (mTouchOutSide && mThreeSecondLongPress) {
						if (mCallback != null) {
							mCallback.onAction(TouchCallback.ACTION_LONG_PRESS_OUTSIDE_UP);
						}
						break;
					} else if (mTouchOutSide && !mThreeSecondLongPress) {
						if (mCallback != null) {
							mCallback.onAction(TouchCallback.ACTION_CLICK_OUTSIDE_UP);
						}
						break;
					} else if (mTouchInSide && mThreeSecondLongPress) {
						if (mCallback != null) {
							mCallback.onAction(TouchCallback.ACTION_LONG_PRESS_INSIDE_UP);
						}
						break;
					} else if (mTouchInSide && !mThreeSecondLongPress) {
						if (mCallback != null) {
							mCallback.onAction(TouchCallback.ACTION_CLICK_INSIDE_UP);
						}
						break;
					}
					
				}
				// Only the short-tap path gets here.
				if (mCallback != null) {
					mCallback.onAction(TouchCallback.ACTION_UP);
				}
				reset();
				break;
			
			
			case MotionEvent.ACTION_MOVE:
				
				if (isTouchInside(v, event.getRawX(), event.getRawY())) {
					mTouchInSide = true;
					mTouchOutSide = false;
				} else {
					//移动事件发生在mView外部
					mTouchInSide = false;
					mTouchOutSide = true;
				}
				
				// 在长按事件时,移动手指触发的时间
				if (mThreeSecondLongPress && mTouchOutSide) {
					if (mCallback != null && !mIsTouchMove) {
						mCallback.onAction(TouchCallback.ACTION_SLIDING);
						// 防止多次触发此回调
						mIsTouchMove = true;
					}
				}
				
				
				// Drifting more than 10 px clears the tap count, so when ClickCountRunnable runs
				// it sees 0 and reports nothing.
				if (isMoved()) {
					mClickCount = 0;
					Log.i(TAG, "SHF onTouch: move--mClickCount--" + mClickCount);
				}
				break;
			default:
				break;
		}
		
		return true;
	}
	
	private class LongPressRunnable implements Runnable {
		
		@Override
		public void run() {
			// Without a callback nothing is reported and the three-second press is not scheduled,
			// but the tap count is still cleared.
			if (mCallback != null) {
				
				// 延时派发三秒长按事件
				if (mThreeSecondLongPressDelayMillis > 0) {
					mThreeSecondLongPressRunnable = new ThreeSecondRunnable();
					// 2500 ms after this 500 ms press, which is 3 s after down.
					mHandler.postDelayed(mThreeSecondLongPressRunnable, mThreeSecondLongPressDelayMillis);
				}
				// 长按消息需要通用回调出去
				mCallback.onAction(TouchCallback.ACTION_LONG_PRESS);
				// 记录长按事件开始的时间
				mLongPressStartTime = Calendar.getInstance().getTimeInMillis();
				
			}
			// 连续点击的次数清0
			mClickCount = 0;
			Log.i(TAG, "run: longpress--mClickCount--" + mClickCount);
		}
	}
	
	private class ThreeSecondRunnable implements Runnable {
		
		@Override
		public void run() {
			// Only runs after LongPressRunnable set the start time; it is only posted while a
			// callback exists.
			if (mLongPressStartTime != -1) {
				mThreeSecondLongPress = true;
				mCallback.onAction(TouchCallback.ACTION_THREE_SECOND_LONG_PRESS);
			}
			
		}
	}
	
	private class ClickCountRunnable implements Runnable {
		
		@Override
		public void run() {
			// Maps the count to actions: 1 gives CLICK; 2 gives TWICE then THREE_TIMES; more than
			// 2 gives THREE_TIMES. For example, 7 taps give THREE_TIMES and CLICK_DOWN.
			if (mClickCount == 1 && mCallback != null) {
				mCallback.onAction(TouchCallback.ACTION_CLICK);
			}
			if (mClickCount == 2 && mCallback != null) {
				mCallback.onAction(TouchCallback.Action_CLICK_TWICE);
				mCallback.onAction(TouchCallback.Action_CLICK_THREE_TIMES);
			} else if (mClickCount > 2 && mCallback != null) {
				mCallback.onAction(TouchCallback.Action_CLICK_THREE_TIMES);
				
				
			}
			if (mClickCount >= 7 && mCallback != null) {
				mCallback.onAction(TouchCallback.ACTION_CLICK_DOWN);
			}
			
			
			// Starts the next tap series from zero.
			mClickCount = 0;
			Log.i(TAG, "run: clickpress--mClickCount--" + mClickCount);
		}
	}
	
	/**
	 * 重置各种状态变量到默认值,为下一次事件做由运行准备
	 */
	private void reset() {
		mTouchOutSide = false;
		mTouchInSide = false;
		mThreeSecondLongPress = false;
		mLongPressStartTime = -1;
		mIsTouchMove = false;
		
	}
	
	/**
	 * 判断手指是否滑动
	 */
	private boolean isMoved() {
		Log.i(TAG, "isMoved: mDownInScreenX---" + mDownX + "---mCurrentInScreenX---" + mMoveX);
		// For example, a down at x=100 and a move to x=111 counts as moved.
		return Math.abs(mDownX - mMoveX) > 10 || Math.abs(mDownY - mMoveY) > 10;
	}
	
	/**
	 * 判断触摸事件是否发生在mView内部
	 */
	private boolean isTouchInside(View view, float x, float y) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		// Screen-space bounds of the view; Rect.contains leaves out the right and bottom edges.
		Rect rect = new Rect(left, top, left + view.getWidth(), top + view.getHeight());
		return rect.contains((int) x, (int) y);
	}
	
	/**
	 * 连续两次点击的最大时间间隔
	 */
	protected int getClickInterval() {
		// Also the delay before each DoubleClickRunnable runs; subclasses may override it.
		return 400;
	}
	
	private DoubleClickRunnable upRunnable;
	
	/**
	 * 处理 双点/三点 抬起 事件
	 */
	private class DoubleClickRunnable implements Runnable {
		/**
		 * Holds the up time passed in on ACTION_UP.
		 */
		long downTime;
		
		DoubleClickRunnable(long time) {
			downTime = time;
		}
		
		@Override
		public void run() {
			
			/**
			 * 此处上一次点击时间 和 当前抬起时间 差值
			 * 应该小于此条件
			 * */
			if (downTime - lastTime <= getClickInterval()) {
				//三连点
				if (clickCounter.get() >= 2) {
					// The counter and lastTime change here only when a callback exists.
					if (mCallback != null) {
						mCallback.onAction(TouchCallback.ACTION_CLICK_MANY_TIMES);
						clickCounter.set(0);
						lastTime = System.currentTimeMillis();
					}
				}
			} else {
				lastTime = System.currentTimeMillis();
			}
		}
	}
}
