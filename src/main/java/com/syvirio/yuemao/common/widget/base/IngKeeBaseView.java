/*
 * Base page view, a FrameLayout that makes itself clickable, may hide the navigation bar, and
 * gives subclasses lifecycle hooks. The hosting IngKeeBaseActivity calls onPageResume, onPagePause
 * and onDestroy on its currentView. setContentView inflates a layout into this view.
 * createPageContainer wraps a parent in a LoadingView whose retry callback marks the page as
 * refreshed.
 */
package com.syvirio.yuemao.common.widget.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syvirio.yuemao.common.util.DeviceUtils;
import com.syvirio.yuemao.mechanism.LoadingView;
import com.quavatro.ingkee.common.plugin.view.tab.BaseViewParam;

/**
 * view基类
 *
 */
public class IngKeeBaseView extends FrameLayout implements ParentViewAware {
	protected LayoutInflater inflater;
	protected LoadingView pageContainer;

	protected String pageName = "";

	protected BaseViewParam viewParam;

	protected boolean pending = false;
	
	protected String subtitle = "";
	private IngKeeBaseView parentView;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public IngKeeBaseView(Context context) {
		super(context);
		setupView();
	}

	public IngKeeBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}

	private void setupView()
	{
		// Ensures a parameter object exists after construction; only setViewParam(null) can clear
		// it later.
		if (this.viewParam == null) {
			this.viewParam = new BaseViewParam();
		}
		// A clickable view consumes the touches it receives, so taps on this page do not reach
		// views underneath.
		setClickable(true);
		try
		{
			// The navigation bar is hidden only when both checks agree; any exception is printed
			// and ignored.
			if((DeviceUtils.shouldHideNavigationBar()) && (com.quavatro.ingkee.base.utils.android.DeviceInfo.canHideNavigation)) {
				setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void setPageName(String pageName) {
		this.pageName = pageName;
	}

	protected LoadingView createPageContainer(ViewGroup parent) {
		pageContainer = new LoadingView(getContext(), parent, this.viewCallback);
		return pageContainer;
	}

	public BaseViewParam getViewParam() {
		return this.viewParam;
	}

	public void setViewParam(BaseViewParam viewParam) {
		if (this.viewParam == viewParam)
			return;
		this.viewParam = viewParam;
	}



	public void onStart() {
	}

	protected void setContentView(int layoutResID) {
		this.inflater = LayoutInflater.from(getContext());
		try {
			// Attaching to this view makes the inflated layout its children. An OutOfMemoryError
			// is printed and leaves the page empty.
			this.inflater.inflate(layoutResID, this, true);

		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
		}
	}

	public void onLoadData() {
	}

	/**
	 * Set by the loading container's retry callback and never reset in this class.
	 */
	public boolean refreshed;

	public void markRefreshed() {
		this.refreshed = true;
		
	}

	public void onPageResume() {
	
	}

	public void onPagePause() {
		// Clears the pending flag on pause; when the flag is not set, nothing happens.
		if (this.pending != true)
			return;
		this.pending = false;
	}

	public void onDestroy() {
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private RetryCallback viewCallback = new RetryCallback() {

		@Override
		public void onRefresh() {
			markRefreshed();
		}

	};

	@Override
	public void setParentView(IngKeeBaseView parentView) {
		this.parentView = parentView;
	}
	
	public IngKeeBaseView getParentView() {
		return this.parentView;
	}
	
	
}
