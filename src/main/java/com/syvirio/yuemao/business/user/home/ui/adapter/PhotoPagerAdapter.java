/*
 * Supplies photo URLs to a Gallery, one view per photo. Each view is as wide as the screen and as
 * tall as the height given at construction. With two or more photos the count is Integer.MAX_VALUE
 * and getPhoto wraps the position, so the gallery scrolls in a loop. Each item view loads an image
 * URL built from the view's own size.
 */
package com.syvirio.yuemao.business.user.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.syvirio.yuemao.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.ui.listview.adapter.ArrayListAdapter;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.ImageLoader;
import com.quavatro.ingkee.common.image.ImageUrlUtil;

public class PhotoPagerAdapter extends ArrayListAdapter<String> {
    /**
     * The fixed pixel height given by the creator; it is applied to every item view.
     */
    private int photoHeight;

    public PhotoPagerAdapter(Activity mContext, int photoHeight) {
        super(mContext);
        this.photoHeight = photoHeight;
    }

    // With more than one photo the count is unbounded so the gallery can loop endlessly.
    @Override
    public int getCount() {
        int size = dataList == null ? 0 : dataList.size();
        if (size == 0) {
            return 0;
        } else {
            return size == 1 ? 1 : Integer.MAX_VALUE;
        }
    }

    public String getPhoto(int position) {
        // An absent or empty list returns null, which also keeps the modulo below from dividing by
        // zero.
        if (dataList == null || dataList.size() == 0) {
            return null;
        }
        // With three photos, position 7 maps to 7 % 3 = 1, the second photo.
        position = position % dataList.size();

        return dataList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell photos apart.
        return 0;
    }

    @Override
    protected ArrayListAdapter.ItemHolder<String> createItemHolder(int position, final LayoutInflater inflater) {
        return new PhotoViewHolder(inflater);
    }

    class PhotoViewHolder extends ArrayListAdapter.BaseItemHolder<String> {
        private SimpleDraweeView photoView;

        PhotoViewHolder(LayoutInflater inflater) {
            super(inflater);

            if (rootView != null) {
                photoView = (SimpleDraweeView) findView(R.id.photo_show);

                // The width is the display's widthPixels, so each page spans the full screen.
                int photoWidth = PhotoPagerAdapter.this.context.getResources().getDisplayMetrics().widthPixels;
                if (rootView != null) {
                    // Gallery.LayoutParams is needed because the parent is a Gallery.
                    rootView.setLayoutParams(new Gallery.LayoutParams(photoWidth, photoHeight));
                }
                // setData later reads these layout params to size the image request.
                setPhotoSize(photoWidth, photoHeight);
            }
        }

        @Override
        public void setData(String item, int position) {
            // Empty URLs are skipped.
            if (!StringUtil.isEmpty(item)) {
                // The width and height set in the constructor are passed to
                // ImageUrlUtil.getScaledUrl.
                String scaledUrl = ImageUrlUtil.getScaledUrl(item, photoView.getLayoutParams().width, photoView.getLayoutParams().height);
                ImageLoader.loadImage(photoView, scaledUrl, ImageRequest.CacheChoice.DEFAULT);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.user_home_photo_item;
        }

        private void setPhotoSize(int width, int height) {
            // The cast requires the photo view's parent in user_home_photo_item to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
            lp.height = height;
            lp.width = width;
            photoView.setLayoutParams(lp);
        }
    }
}
