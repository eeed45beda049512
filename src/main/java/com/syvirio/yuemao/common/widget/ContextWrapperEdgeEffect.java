/*
 * Context wrapper whose getResources always returns one OverscrollResources shared by every
 * instance. That object is built from the assets, metrics and configuration of the first context
 * wrapped, and later contexts' resources are never used for it.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public class ContextWrapperEdgeEffect extends ContextWrapper {
	private static OverscrollResources edgeResources;

	public ContextWrapperEdgeEffect(Context context) {
		super(context);

		// Shared Resources instance, created once from the first context
		Resources r = context.getResources();
		if (edgeResources == null) {
			edgeResources = new OverscrollResources(r.getAssets(),
					r.getDisplayMetrics(), r.getConfiguration());
		}
	}

	@Override
	public Resources getResources() {
		return edgeResources;
	}

}
