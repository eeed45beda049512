/*
 * Feeds ticker images to a Gallery carousel. With two or more items, getCount reports
 * Integer.MAX_VALUE and getModel wraps the position by modulo, so scrolling appears endless; with
 * one item there is a single cell, and with none there are no cells. Each cell is a
 * TickerViewHolder sized to the full screen width and the height given to the constructor. Each
 * image is loaded from a URL scaled to that size.
 */
package com.syvirio.yuemao.business.main.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.entity.TickerModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.ingkee.common.image.ImageLoader;
import com.quavatro.ingkee.common.image.ImageUrlUtil;

/**
 * 首页Banner适配器
 */
public class BannerAdapter extends ArrayListAdapter<TickerModel> {
    /**
     * The cell and image height in pixels, fixed when the adapter is constructed.
     */
    private int imageHeight;

    public BannerAdapter(Activity context, int height) {
        super(context);
        imageHeight = height;
    }

    @Override
    public int getCount() {
        // Example: an empty or null list gives 0, one item gives 1, and three items give
        // Integer.MAX_VALUE.
        int size = (dataList == null) ? 0 : dataList.size();
        if (size == 0) {
            return 0;
        } else if (size == 1) {
            return 1;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public TickerModel getModel(int position) {
        int size = (dataList == null) ? 0 : dataList.size();
        if (size == 0) {
            return null;
        } else {
            // Wraps any position onto the list; with 3 items, position 7 maps to index 7 % 3 = 1.
            return dataList.get(position % size);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every position returns id 0, so ids cannot tell items apart.
        return 0L;
    }

    @Override
    protected ItemHolder<TickerModel> createItemHolder(int itemType, LayoutInflater inflater) {
        return new TickerViewHolder(inflater);
    }

    /**
     * 数据展示列表item HolderView
     */
    class TickerViewHolder extends AbsItemHolder<TickerModel> {
        private SimpleDraweeView photoView;

        TickerViewHolder(LayoutInflater inflater) {
            super(inflater);
            // If the inherited constructor produced no root view, the holder returns early and
            // photoView stays unassigned.
            if (rootView == null) return;

            photoView = (SimpleDraweeView) findChild(R.id.photo_show);

            // The full display width, taken from the adapter's activity, is used as the cell
            // width.
            int widthPixels = BannerAdapter.this.activity.getResources().getDisplayMetrics().widthPixels;
            if (rootView != null) {
                // Gallery.LayoutParams is used because the cells are laid out inside a Gallery.
                rootView.setLayoutParams(new Gallery.LayoutParams(widthPixels, imageHeight));
            }

            // setSize casts photoView's params to RelativeLayout.LayoutParams, so the item layout
            // must place photo_show in a RelativeLayout.
            setSize(widthPixels, imageHeight);
        }

        @Override
        public void fillData(TickerModel itemData, int position) {
            if (itemData != null) {
                // The requested width and height come from the params set in setSize, so the
                // fetched image matches the displayed size.
                String url = ImageUrlUtil.getScaledUrl(itemData.image, photoView.getLayoutParams().width,
                        photoView.getLayoutParams().height);
                ImageLoader.loadImage(photoView, url, ImageRequest.CacheChoice.DEFAULT);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.main_hall_ticker_item;
        }

        private void setSize(int width, int height) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            lp.height = height;
            lp.width = width;
            photoView.setLayoutParams(lp);
        }
    }
}
