/*
 * Shows a horizontally scrolling banner of TickerModel items with a page indicator, loaded through
 * AdsBannerPresenter for the category given at construction. getBanner asks the presenter to load.
 * The presenter's setBanner callback first notifies an optional listener. It then hides the view
 * for an empty list, or hands the list to setTickers, which feeds the adapter and indicator and
 * starts auto-scrolling when there are two or more items. EventBus TickerLoopEvents start or stop
 * scrolling, and tapping an item opens its link. The constructor registers with EventBus;
 * unregisterEventBus undoes that and releases the gallery.
 */
package com.syvirio.yuemao.business.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.presenter.AdsBannerPresenter;
import com.syvirio.yuemao.business.main.entity.TickerModel;
import com.syvirio.yuemao.business.main.ui.contract.BannerView;
import com.syvirio.yuemao.business.main.ui.adapter.BannerAdapter;
import com.syvirio.yuemao.common.util.AppUtil;
import com.syvirio.yuemao.common.widget.InkeGallery;
import com.syvirio.yuemao.mechanism.event.TickerLoopEvent;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TickerView extends CustomBaseViewLinear implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, BannerView {

	private final String logTag = TickerView.class.getSimpleName();
	private InkeGallery gallery;

	private SlidingIndicator indicator;
	private BannerAdapter adapter;

	private View layout;

	/**
	 * Starts empty and is replaced by setTickers. Its size is the modulus that folds gallery
	 * positions into indicator indexes.
	 */
	private List<TickerModel> tickers = new ArrayList<TickerModel>();
	private int selectedIndex = 0;


	/**
	 * One third of the screen width in pixels, used for the adapter's item size and the gallery
	 * height; a 1080-pixel-wide screen gives 360.
	 */
	private int itemWidth;

	private AdsBannerPresenter presenter;

	private int category;

	public TickerView(Context context, int category) {
		super(context);
		// Pairs with unregisterEventBus, which also releases the gallery.
		this.registerEventBus();
		this.category = category;
	}

	public interface BannerDataChangeListener {
		void onBannerDataChanged(List<TickerModel> tickers, TickerView view);
	}

	private BannerDataChangeListener bannerListener;

	public void setOnBannerDataChangeListener(BannerDataChangeListener listener) {
		this.bannerListener = listener;
	}



	@Override
	protected int getLayoutId() {
		return R.layout.main_hall_ticker;
	}


	@Override
	protected void initView() {
		this.gallery = (InkeGallery) findViewById(R.id.gallery);
		this.itemWidth = this.getResources().getDisplayMetrics().widthPixels / 3;

		// 初始化Adapter
		this.adapter = new BannerAdapter((Activity)getContext(), itemWidth);
		this.gallery.setAdapter(adapter);
		this.indicator = (SlidingIndicator) this.findViewById(R.id.gallery_indicator);

		this.layout = this.findViewById(R.id.layout);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.gallery.getLayoutParams();
		// The gallery's height is set to the same third-of-screen value the adapter gets as item
		// width.
		params.height = itemWidth;

		// The presenter reports back to this view through the BannerView interface, via setBanner.
		this.presenter = new AdsBannerPresenter(this);

		this.gallery.setOnItemSelectedListener(this);
		this.gallery.setOnItemClickListener(this);
	}

	public void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	public void unregisterEventBus() {
		EventBus.getDefault().unregister(this);
		this.releaseGallery();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


	@Override
	public boolean hasFocusable() {
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		if (position == 0) {
			this.gallery.setSelection(0);
		}
		// Gallery positions can run past the list length, and the modulo folds them back: position
		// 7 with 3 tickers gives indicator index 1.
		this.selectedIndex = position % this.tickers.size();
		this.indicator.setCurrentIndex(this.selectedIndex);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {


	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void getBanner() {
		this.presenter.loadBanner(this.category);
	}


	public void setTickers(ArrayList<TickerModel> tickers) {
		this.tickers = tickers;
		this.adapter.setData(this.tickers);

		// A null list counts as zero items.
		int count = this.tickers == null ? 0 : this.tickers.size();
		this.indicator.setCount(count);
		this.indicator.setCurrentIndex(this.selectedIndex);
		// With zero or one item, the indicator layout is hidden and looping is disabled. Two or
		// more items show it and start auto-scroll.
		if (count <= 1) {
			this.layout.setVisibility(View.GONE);
			this.gallery.loopDisabled = true;
		} else {
			this.layout.setVisibility(View.VISIBLE);
			this.gallery.loopDisabled = false;
			this.startLoop();
		}

	}

	public void startLoop() {
		this.gallery.startAutoScroll();
	}

	public void stopLoop() {
		this.gallery.stopAutoScroll();
	}

	public void onEventMainThread(TickerLoopEvent event) {
		// Action 1 starts the loop; any other value stops it.
		if (event.action == 1) {
			this.startLoop();
		} else {
			this.stopLoop();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The model comes from the adapter, and its link is opened with the source tag "ticker".
		TickerModel model = (TickerModel) parent.getItemAtPosition(position);
		if (model != null) {
			Logger.log("onItemClick:model.link:" + model.link);
			AppUtil.openLink(this.getContext(), model.link, "ticker");
		}

	}


	@Override
	public void setBanner(ArrayList<TickerModel> tickers) {
		// Exceptions from the listener or from setTickers are caught and printed, so the view
		// keeps whatever state it had reached.
		try {
			// The listener hears every result, empty ones included, before visibility changes.
			if (this.bannerListener != null) {
				this.bannerListener.onBannerDataChanged(tickers, this);
			}
			// A null or empty list hides the whole ticker view.
			if (CollectionUtils.isEmpty(tickers)) {
				this.setVisibility(View.GONE);
			} else {
				this.setVisibility(View.VISIBLE);
				this.setTickers(tickers);
				ArrayList<String> links = new ArrayList<String>(tickers.size());
				for (TickerModel model : tickers) {
					links.add(model.link);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void releaseGallery() {
		if (this.gallery != null) {
			this.gallery.release();
		}
	}

	/**
	 * The listener is forwarded only once initView has created the gallery; before that the call
	 * is dropped.
	 */
	public void setOnRequestDisallowInterceptTouchEventListener(InkeGallery.GalleryTouchListener listener) {
		if (this.gallery != null) {
			this.gallery.setOnRequestDisallowInterceptTouchEventListener(listener);
		}
	}


}
