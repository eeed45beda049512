/*
 * Hosts a full-size inner container whose gesture listener turns touch input into praise actions.
 * A multi-click fires the double-praise callback and pops a heart animation in the centre, while a
 * single click goes to the listener stored by setOnClickListener. Each heart is a new
 * HeartFreePraiseView that plays its own 800 ms knock, then is shrunk and removed here. The
 * canPraise flag, shared by the gesture callback and the shrink animator, blocks a new heart until
 * the previous one has finished shrinking.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavatro.ingkee.base.ui.gesture.GestureTouchListener;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

/**
 * Touch监听事件处理
 */
public class HeartFreePraiseController extends RelativeLayout {

	private static final String TAG = HeartFreePraiseController.class.getSimpleName();

	private HeartFreePraiseView praiseView;
	private RelativeLayout container;

	private GestureTouchListener touchListener;
	/**
	 * Cleared when a heart is shown and set again only when a shrink animation ends with the
	 * container non-empty, so about 1100 ms (800 ms delay plus 300 ms shrink) pass before another
	 * double click can praise.
	 */
	private boolean canPraise = true;

	private OnClickListener clickListener;
	/**
	 * 双击点赞监听回调
	 */
	private DoublePraiseListener doubleClickListener;

	public interface DoublePraiseListener{
		void onDoublePraise(float x,float y);
	}

	public HeartFreePraiseController(Context context) {
		super(context);
		initViews();
	}

	public HeartFreePraiseController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();

	}

	public HeartFreePraiseController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public void setOnDoubleClickPraise(DoublePraiseListener listener){
		this.doubleClickListener = listener;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Keeps the listener instead of registering it on this view; single clicks reach it only
		// through the gesture callback set up in initViews.
		clickListener = l;
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		container = new RelativeLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(layoutParams);
		addView(container);

		touchListener = new GestureTouchListener();
		container.setOnTouchListener(touchListener);
		touchListener.setCallback(new GestureTouchListener.TouchCallback() {

			@Override
			public void onAction(int action) {
				// 多连点击为双击
				if (action == ACTION_CLICK_MANY_TIMES) {
					Log.i(TAG, "onBeautyTouchLisener: DOUBLE_CLICK");
					if (canPraise){
						// No heart is shown unless a double-praise listener is set, and the
						// listener always receives (0, 0), not a touch position.
						if (doubleClickListener != null){
							doubleClickListener.onDoublePraise(0,0);
							showPraiseAt(0, 0);
							canPraise = false;
						}
					}
				} else if (action == ACTION_CLICK){
					//单击事件交给外部的点击监听处理
					if (clickListener != null){
						clickListener.onClick(HeartFreePraiseController.this);
					}
				}
			}

		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void showPraiseAt( float x, float y) {

		// The heart is centred by CENTER_IN_PARENT in a square of 100 dp converted to pixels.
		int size = DensityUtils.dip2px(getContext(), 100);
		praiseView = new HeartFreePraiseView(getContext(), size, size);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		praiseView.setLayoutParams(layoutParams);
		praiseView.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		container.addView(praiseView);
		praiseView.playKnockAnimation();

		scaleAndRemove(praiseView);
	}

	private void scaleAndRemove(final View v) {

		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(v,
				PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
				PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f));
		// The 800 ms delay matches the knock animation length in HeartFreePraiseView, so shrinking
		// starts once the heart pulse and the flying points finish.
		objectAnimator.setStartDelay(800);
		objectAnimator.setDuration(300);

		objectAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				canPraise = false;
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (container.getChildCount() > 0){
					canPraise = true;
					// Removal is posted to the current thread's looper rather than done inside the
					// end callback, so the view leaves the container on a later message.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							v.clearAnimation();
							container.removeView(v);
						}
					});
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

		objectAnimator.start();

	}
}
