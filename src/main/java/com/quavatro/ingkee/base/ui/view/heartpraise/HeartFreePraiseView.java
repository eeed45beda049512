/*
 * Draws one praise burst: a heart image inflated from a layout pulses in scale while eight small
 * point images fly outward from the widget centre along quadratic Bezier curves, fading and
 * shrinking as they go. playKnockAnimation uses the widget size and the heart size cached in
 * onMeasure to place each curve's control and end points around the heart. The widget size comes
 * from the constructor or onSizeChanged. addPointView adds each point, and animatePointAlongCurve
 * moves it with BezierEvaluator. Each point removes itself when its path ends; the heart view
 * stays until its parent removes it.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;

public class HeartFreePraiseView extends RelativeLayout {

	private static final String TAG = HeartFreePraiseView.class.getSimpleName();

	private ImageView heartImage;

	/**
	 * Set by the three-argument constructor and overwritten by onSizeChanged; the widget centre,
	 * (widgetWidth / 2, widgetHeight / 2), is where every curve starts.
	 */
	private int widgetWidth;
	private int widgetHeight;
	/**
	 * Cached from the heart image in onMeasure; they stay 0 until a measure pass runs, and with
	 * both at 0 every control and end point lands on the widget centre, so the points do not
	 * travel.
	 */
	private int heartWidth;
	private int heartHeight;

	public HeartFreePraiseView(Context context) {
		super(context);
		initViews();
	}

	public HeartFreePraiseView(Context context, int widgetWidth, int widgetHeight) {
		super(context);
		this.widgetWidth = widgetWidth;
		this.widgetHeight = widgetHeight;
		initViews();
	}

	public HeartFreePraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HeartFreePraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		heartWidth = heartImage.getMeasuredWidth();
		heartHeight = heartImage.getMeasuredHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		widgetWidth = w;
		widgetHeight = h;
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.heart_free_praise_layout, this, true);
		heartImage = (ImageView) layout.findViewById(R.id.img_heart);
	}

	/**
	 * 动画
	 */
	public void playKnockAnimation(){

		Log.i(TAG, "startKnockPraiseAnim: mWidgetWidth---" + widgetWidth + "---mHeartWidth--" + heartWidth);

		if (heartImage == null){
			return;
		}

		//放大动画
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.6f, 1.0f, 1.5f, 1.0f, 1.1f, 1.0f);
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.6f, 1.0f, 1.5f, 1.0f, 1.1f, 1.0f);
		// Keyframes 1.0, 0.6, 1.0, 1.5, 1.0, 1.1, 1.0 are spread evenly over 800 ms, giving a
		// squash, a large bounce and a smaller rebound before the heart settles at normal size.
		ObjectAnimator.ofPropertyValuesHolder(heartImage, scaleX, scaleY).setDuration(800).start();

		//点赞上
		ImageView imgPointT = addPointView(DensityUtils.dip2px(getContext(), 7.0f), DensityUtils.dip2px(getContext(), 7.0f), R.drawable.parise_t_point);
		// Control points sit a third of the heart width and a quarter of its height off centre,
		// and end points sit on the heart's edge. With a 300 x 300 widget and a 150 x 150 heart,
		// the top point bends toward (150 - 50, 150 - 37) = (100, 113) and ends at (150, 150 - 75)
		// = (150, 75); integer division drops the fractions.
		int C_T_X = widgetWidth / 2 - heartWidth / 3;
		int C_T_Y = widgetHeight / 2 - heartHeight / 4;
		int E_T_X = widgetWidth / 2;
		int E_T_Y = widgetHeight / 2 - heartHeight / 2;
		animatePointAlongCurve(imgPointT, C_T_X, C_T_Y, E_T_X, E_T_Y);

		//点赞左
		ImageView imgPointL = addPointView(DensityUtils.dip2px(getContext(), 7.0f), DensityUtils.dip2px(getContext(), 7.0f), R.drawable.parise_l_point);
		int C_L_X = widgetWidth / 2 - heartWidth / 3;
		int C_L_Y = widgetHeight / 2 - heartHeight / 4;
		int E_L_X = widgetWidth / 2 - heartWidth / 2;
		int E_L_Y = widgetHeight / 2;

		//点赞下
		ImageView imgPointB = addPointView(DensityUtils.dip2px(getContext(), 7.0f), DensityUtils.dip2px(getContext(), 7.0f), R.drawable.parise_b_point);
		int C_B_X = widgetWidth / 2 + heartWidth / 3;
		int C_B_Y = widgetHeight / 2 + heartHeight / 4;
		int E_B_X = widgetWidth / 2;
		int E_B_Y = widgetHeight / 2 + heartHeight / 2;

		//点赞右
		ImageView imgPointR = addPointView(DensityUtils.dip2px(getContext(), 7.0f), DensityUtils.dip2px(getContext(), 7.0f), R.drawable.parise_r_point);
		int C_R_X = widgetWidth / 2 + heartWidth / 3;
		int C_R_Y = widgetHeight / 2 - heartHeight / 4;
		int E_R_X = widgetWidth / 2 + heartWidth / 2;
		int E_R_Y = widgetHeight / 2;

		//左上
		ImageView imgPointLT = addPointView(DensityUtils.dip2px(getContext(), 4.0f), DensityUtils.dip2px(getContext(), 4.0f), R.drawable.parise_lt_point);
		int C_LT_X = widgetWidth / 2 - heartWidth / 3;
		int C_LT_Y = widgetHeight / 2 - heartHeight / 2;
		int E_LT_X = widgetWidth / 2 - heartWidth / 4;
		int E_LT_Y = widgetHeight / 2 - heartHeight / 3;

		//左下
		ImageView imgPointLB = addPointView(DensityUtils.dip2px(getContext(), 4.0f), DensityUtils.dip2px(getContext(), 4.0f), R.drawable.parise_lb_point);
		int C_LB_X = widgetWidth / 2 - heartWidth / 3;
		int C_LB_Y = widgetHeight / 2 + heartHeight / 4;
		int E_LB_X = widgetWidth / 2 - heartWidth / 4;
		int E_LB_Y = widgetHeight / 2 + heartHeight / 3;

		//右下
		ImageView imgPointRB = addPointView(DensityUtils.dip2px(getContext(), 4.0f), DensityUtils.dip2px(getContext(), 4.0f), R.drawable.parise_rb_point);
		int C_RB_X = widgetWidth / 2 + heartWidth / 3;
		int C_RB_Y = widgetHeight / 2 + heartHeight / 4;
		int E_RB_X = widgetWidth / 2 + heartWidth / 4;
		int E_RB_Y = widgetHeight / 2 + heartHeight / 3;

		//右上
		ImageView imgPointRT = addPointView(DensityUtils.dip2px(getContext(), 4.0f), DensityUtils.dip2px(getContext(), 4.0f), R.drawable.parise_rt_point);
		int C_RT_X = widgetWidth / 2 + heartWidth / 3;
		int C_RT_Y = widgetHeight / 2 - heartHeight / 2;
		int E_RT_X = widgetWidth / 2 + heartWidth / 4;
		int E_RT_Y = widgetHeight / 2 - heartHeight / 3;

		animatePointAlongCurve(imgPointT, C_T_X, C_T_Y, E_T_X, E_T_Y);
		animatePointAlongCurve(imgPointL, C_L_X, C_L_Y, E_L_X, E_L_Y);
		animatePointAlongCurve(imgPointB, C_B_X, C_B_Y, E_B_X, E_B_Y);
		animatePointAlongCurve(imgPointR, C_R_X, C_R_Y, E_R_X, E_R_Y);

		animatePointAlongCurve(imgPointLT, C_LT_X, C_LT_Y, E_LT_X, E_LT_Y);
		animatePointAlongCurve(imgPointLB, C_LB_X, C_LB_Y, E_LB_X, E_LB_Y);
		animatePointAlongCurve(imgPointRB, C_RB_X, C_RB_Y, E_RB_X, E_RB_Y);
		animatePointAlongCurve(imgPointRT, C_RT_X, C_RT_Y, E_RT_X, E_RT_Y);

	}

	@NonNull
	private ImageView addPointView(int width, int height, int resId) {
		ImageView imgHeartPoint = new ImageView(getContext());
		imgHeartPoint.setImageResource(resId);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		imgHeartPoint.setLayoutParams(layoutParams);
		// Index 0 puts each point before the inflated heart in child order, so RelativeLayout
		// draws it beneath the heart; with no layout rules it sits at the top-left until the first
		// animation update moves it.
		addView(imgHeartPoint, 0);
		return imgHeartPoint;
	}

	/**
	 * currentX and currentY become the Bezier control point, not the start: the path always begins
	 * at the widget centre and ends at (nextX, nextY).
	 */
	private void animatePointAlongCurve(final ImageView imgPoint, int currentX, int currentY, int nextX, int nextY) {
		ValueAnimator valueAnimator = ValueAnimator.ofObject(
				new BezierEvaluator(createPoint(currentX, currentY)),
				createPoint(widgetWidth / 2, widgetHeight / 2),
				createPoint(nextX, nextY));
		valueAnimator.setDuration(800);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF pointF = (PointF) animation.getAnimatedValue();
				// setX and setY position the point's top-left corner, so the curve traces that
				// corner rather than the image centre.
				imgPoint.setX(pointF.x);
				imgPoint.setY(pointF.y);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Removal hangs on the path animator only; the fade and scale animators end at the
				// same 800 ms mark (300 ms delay plus 500 ms).
				removeView(imgPoint);
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});

		// The point stays fully visible for the first 300 ms of flight, then fades and shrinks to
		// nothing over the remaining 500 ms.
		ObjectAnimator alpha = ObjectAnimator.ofPropertyValuesHolder(imgPoint, PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
		alpha.setStartDelay(300);
		alpha.setDuration(500);

		ObjectAnimator scaleXAnimator = ObjectAnimator.ofPropertyValuesHolder(imgPoint, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f));
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofPropertyValuesHolder(imgPoint, PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.0f));
		scaleXAnimator.setStartDelay(300);
		scaleXAnimator.setDuration(500);

		scaleYAnimator.setStartDelay(300);
		scaleYAnimator.setDuration(500);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(valueAnimator, alpha, scaleXAnimator, scaleYAnimator);
		animatorSet.start();
	}

	private PointF createPoint(float x, float y) {
		PointF pointF = new PointF();
		pointF.x = x;
		pointF.y = y;

		return pointF;
	}

	/**
	 * Holds one fixed control point per curve. Start and end come from the animator's values, and
	 * the decelerating interpolator supplies t, so points move fast near the centre and slow near
	 * the end.
	 */
	private class BezierEvaluator implements TypeEvaluator {

		private PointF controlPointF;

		public BezierEvaluator(PointF pointF) {
			controlPointF = pointF;
		}

		@Override
		public Object evaluate(float t, Object startValue, Object endValue) {
			PointF startPoint = (PointF) startValue;
			PointF endPoint = (PointF) endValue;
			return calculateBezier(t, startPoint, endPoint);
		}

		/**
		 * 获得贝塞尔曲线的坐标  B（t）= (1-t)^2 * P0 + 2t * (1 - t)P1 + t^2 * P2, t∈(0,1)
		 * @param t 插值进度 t∈(0,1)
		 */
		public PointF calculateBezier(float t, PointF startValue, PointF endValue) {
			PointF point = new PointF();
			// At t = 0.5 the weights are 0.25, 0.5 and 0.25, so start (150, 150), control (100,
			// 113) and end (150, 75) give x = 37.5 + 50 + 37.5 = 125 and y = 37.5 + 56.5 + 18.75 =
			// 112.75, which the int cast truncates to 112.
			point.x = (int)((1 - t) * (1 - t) * startValue.x + 2 * t * (1 - t) * controlPointF.x + t * t * endValue.x);
			point.y = (int)((1 - t) * (1 - t) * startValue.y + 2 * t * (1 - t) * controlPointF.y + t * t * endValue.y);
			return point;
		}
	}
}
