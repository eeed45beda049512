/*
 * Inflates a tab layout holding an icon, a label and a badge, and fills the icon, label and type
 * from the tab_button XML attributes. Callers can then show a count on the badge or hide it. The
 * badge starts hidden. updateBadge goes to setBadgeCount when show is true, and to hideBadge
 * otherwise.
 */
package com.syvirio.yuemao.business.main.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvirio.yuemao.R;

public class TabButton extends RelativeLayout {

	private TextView text;
	private ImageView icon;
	private BadgeView badge;

	/**
	 * Tab type read from the XML attribute, 0 when the attribute is absent.
	 */
	private int type;

	public static final String TAG = TabButton.class.getSimpleName();

	public TabButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * This constructor calls no initView, so icon, text and badge stay null. The badge methods
	 * check for null; the getters return null.
	 */
	public TabButton(Context context) {
		super(context);
	}

	private void initView(Context context, AttributeSet attrs) {
		// Inflating with this as the root attaches the layout's views directly to this
		// RelativeLayout, which is why findViewById on the returned root finds them.
		View mRoot = LayoutInflater.from(context).inflate(R.layout.main_tab_bar, this);

		// 由xml 发现view;
		icon = (ImageView) mRoot.findViewById(R.id.main_tab_bar_icon);
		text = (TextView) mRoot.findViewById(R.id.main_tab_bar_tv);

		// 获取tabButton 定制属性列表
		TypedArray array = getResources().obtainAttributes(attrs, R.styleable.tab_button);

		// 设置icon src
		Drawable src = array.getDrawable(R.styleable.tab_button_tabButton_2_icon);
		icon.setImageDrawable(src);
		// 获取标签
		type = array.getInt(R.styleable.tab_button_tabButton_4_type, 0);

		String name = array.getString(R.styleable.tab_button_tabButton_0_label);
		text.setText(name);

		// Recycled after the last attribute read; the TypedArray must not be touched after this.
		array.recycle();

		badge = (BadgeView) mRoot.findViewById(R.id.main_tab_bar_badge);
		// Stays hidden until setBadgeCount shows a count.
		badge.hide();
	}


	public ImageView getMainTabBarIcon() {
		return icon;
	}

	public TextView getMainTabBarTv() {
		return text;
	}

	public void hideBadge() {
		// isShown is true only when the badge and all its ancestors are visible, so a badge under
		// a hidden parent is left as it is.
		if (badge != null && badge.isShown()) {
			badge.hide();
		}
	}

	public void updateBadge(boolean show, int count) {
		if (show) {
			setBadgeCount(count);
		} else {
			hideBadge();
		}
	}

	public void setBadgeCount(int count) {
		if (badge != null) {
			// Display is capped: 100 or more shows "99+", and 5 shows "5". Zero and negative
			// counts are shown as they are.
			String str = count > 99 ? "99+" : String.valueOf(count);
			badge.setText(str);
			badge.show();
		}
	}

}
