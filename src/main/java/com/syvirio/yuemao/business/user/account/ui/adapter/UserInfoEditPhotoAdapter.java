/*
 * Builds the cells of the profile photo grid: view type 2 becomes a square photo tile with a
 * delete button, and view type 3 a square add tile. Both holders size themselves to a third of the
 * screen width minus 20 dp and send taps to the shared UserInfoEditPresenter. Delete passes the
 * tile's adapter position to removePhoto, and the add tile calls pickPhotos.
 */
package com.syvirio.yuemao.business.user.account.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.presenter.UserInfoEditPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.BannerLoader;
import com.quavatro.ingkee.common.image.ImageLoader;

/**
 * 用户编辑资料界面
 * <p>
 * 用户照片列表Adapter
 */

public class UserInfoEditPhotoAdapter extends InkeBaseRecyclerAdapter {

    public UserInfoEditPhotoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Any view type other than 2 or 3 leaves the holder null.
        BaseRecycleViewHolder viewHolder = null;
        View itemView;
        switch (viewType) {
            case 2: // 照片
                itemView = inflater.inflate(R.layout.userinfo_edit_photo_item, parent, false);
                viewHolder = new PhotoViewHolder(itemView);
                break;
            case 3: // 添加照片
                itemView = inflater.inflate(R.layout.userinfo_edit_photo_item_add, parent, false);
                viewHolder = new AddPhotoViewHolder(itemView);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    public class PhotoViewHolder extends BaseRecycleViewHolder<String> implements View.OnClickListener {
        /**
         * Holds the last non-empty path bound to this tile.
         */
        public String photoPath;

        private SimpleDraweeView photoView;
        private ImageView deleteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Integer division splits the remaining width into three equal columns; on a 1080 px
            // screen at density 3, (1080 - 60) / 3 gives 340 px, and the height copies it to keep
            // the tile square.
            layoutParams.width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 20.0f)) / 3;
            layoutParams.height = layoutParams.width;

            itemView.setLayoutParams(layoutParams);

            photoView = (SimpleDraweeView) findView(R.id.sdv_photo);
            deleteView = (ImageView) findView(R.id.iv_del_photo);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void bindData(String data, int pos) {
            // An empty path returns before photoPath or the image change, so a recycled tile keeps
            // what it showed last.
            if (StringUtil.isEmpty(data)) {
                return;
            }
            photoPath = data;

            // 显示图片
            if (photoPath.startsWith("http") || photoPath.startsWith("https")) {
                BannerLoader.loadBannerPicDp(photoPath, photoView, 0, 160, 160);
            } else {
                ImageLoader.loadFileImage(photoView, photoPath, ImageRequest.CacheChoice.SMALL);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_del_photo:
                    // The current adapter position is used rather than the bind-time pos, so the
                    // index follows the list after earlier removals.
                    UserInfoEditPresenter.getInstance().removePhoto(getAdapterPosition());
                    break;
                default:
                    break;
            }
        }
    }

    public class AddPhotoViewHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        public AddPhotoViewHolder(View itemView) {
            super(itemView);
            // The whole tile takes the tap, whereas on the photo tile only the delete icon
            // listens.
            itemView.setOnClickListener(this);

            View lay = findView(R.id.lay_root);

            // Same width rule as the photo tile, but applied to the inner lay_root view rather
            // than to the item view itself.
            ViewGroup.LayoutParams layoutParams = lay.getLayoutParams();
            layoutParams.width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 20.0f)) / 3;
            layoutParams.height = layoutParams.width;

            lay.setLayoutParams(layoutParams);
        }

        /**
         * No data to show; the add tile looks the same at every position.
         */
        @Override
        public void bindData(Object data, int pos) {

        }

        @Override
        public void onClick(View v) {
            UserInfoEditPresenter.getInstance().pickPhotos();
        }
    }
}
