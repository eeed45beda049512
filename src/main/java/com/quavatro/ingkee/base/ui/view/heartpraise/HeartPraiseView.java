/*
 * Inflates a heart image and a breathing image into this layout and turns a tap on the heart into
 * a praise callback. The tap is forwarded to the listener from setOnPraiseShortVideo only while
 * canPraise is true. Only the caller changes that flag, through setCanPraise; this view never
 * does. onMeasure caches the heart and view sizes after each measure pass.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavatro.ingkee.base.ui.R;

public class HeartPraiseView extends RelativeLayout {

	private static final String TAG = HeartPraiseView.class.getSimpleName();

	private ImageView heartImage;
	private ImageView breatheImage;

	private int heartMeasuredWidth;
	private int heartMeasuredHeight;
	private int viewWidth;
	private int viewHeight;

	private PraiseListener praiseListener;
	private int praiseCount;
	private boolean canPraise = true;

	public interface PraiseListener {
		void onPraise();
	}

	/**
	 * Attached to the heart image only, so taps elsewhere in the view do not praise; with no
	 * listener set, a tap does nothing.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (canPraise){
				if (praiseListener != null){
					praiseListener.onPraise();
				}
			}
		}
	};


	public HeartPraiseView(Context context) {
		super(context);
		initViews();
	}

	public HeartPraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public HeartPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read after super.onMeasure so the children already hold their measured sizes.
		heartMeasuredWidth = heartImage.getMeasuredWidth();
		heartMeasuredHeight = heartImage.getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	/**
	 * 是否可以点赞
	 */
	public void setCanPraise(boolean can){
		canPraise = can;
	}

	/**
	 * 设置点赞监听
	 */
	public void setOnPraiseShortVideo(PraiseListener listener){
		praiseListener = listener;
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layout = inflater.inflate(R.layout.heart_praise_layout, this, true);
		heartImage = (ImageView) layout.findViewById(R.id.img_heart);
		breatheImage = (ImageView) layout.findViewById(R.id.img_heart_breathe);
		heartImage.setOnClickListener(clickListener);

	}

}
