/*
 * Shows the editable avatar and a three-column photo grid on the profile edit screen. It registers
 * itself with the presenter singleton as its photo view, and the presenter pushes data in through
 * setPortrait and setPhotos. initView must run before those calls, because it finds the child
 * views and creates the adapter they use. Tapping the avatar hands control back to the presenter
 * to pick a new one. Each setPhotos rebuilds the item list and shows it through a single adapter,
 * which is attached on the first refresh.
 */
package com.syvirio.yuemao.business.user.account.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.presenter.UserInfoEditPresenter;
import com.syvirio.yuemao.business.user.account.ui.contract.UserInfoPhotoView;
import com.syvirio.yuemao.business.user.account.ui.adapter.UserInfoEditPhotoAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewLinear;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.BannerLoader;
import com.quavatro.ingkee.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserInfoEditPortraitView extends CustomBaseViewLinear implements View.OnClickListener, UserInfoPhotoView {

    /**
     * 头像
     */
    SimpleDraweeView portraitImage;

    /**
     * 照片列表
     */
    RecyclerView photoList;

    /**
     * 照片列表的数据源
     */
    private ArrayList<ListItemModel> photoItems;

    /**
     * 照片列表的adapter
     */
    private UserInfoEditPhotoAdapter photoAdapter;

    public UserInfoEditPortraitView(Context context) {
        super(context);
    }

    public UserInfoEditPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_edit_portrait_layout;
    }

    @Override
    protected void initView() {
        portraitImage = (SimpleDraweeView) findViewById(R.id.user_portrait);
        portraitImage.setOnClickListener(this);

        photoList = (RecyclerView) findViewById(R.id.rv_photo);
        // Three spans, stacked vertically; the item decoration below relies on this count of 3.
        photoList.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // Spacings are converted from dp once and captured by the decoration: 15dp under every
        // item, 10dp on the inner side of the outer columns, and 5dp on each side of the middle
        // column.
        final int bottom = DensityUtils.dp2px(getContext(), 15f);
        final int left = DensityUtils.dp2px(getContext(), 10f);
        final int center = DensityUtils.dp2px(getContext(), 5f);
        photoList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int pos = params.getViewAdapterPosition();
                // The adapter position modulo 3 is treated as the column. For example, position 4
                // gives 1 and gets 5dp on both sides, while position 5 gives 2 and gets 10dp on
                // its left. A position of -1 gives remainder -1 in Java and falls into the last
                // branch.
                if (pos % 3 == 0) {
                    outRect.set(0, 0, left, bottom);
                } else if (pos % 3 == 1) {
                    outRect.set(center, 0, center, bottom);
                } else {
                    outRect.set(left, 0, 0, bottom);
                }
            }
        });
        photoAdapter = new UserInfoEditPhotoAdapter(getContext());
        // Registration comes after the adapter is created, so a setPhotos arriving from the
        // presenter finds photoAdapter ready.
        UserInfoEditPresenter.getInstance().setPhotosView(this);
    }

    @Override
    public void setPortrait(String portrait) {
        // Anything starting with http, which includes https, is loaded from the network through
        // BannerLoader; any other string is treated as a local file path.
        if (portrait.startsWith("http") || portrait.startsWith("https")) {
            BannerLoader.loadPic(portrait, portraitImage);
        } else {
            ImageLoader.loadFileImage(portraitImage, portrait, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    @Override
    public void setPhotos(List<String> url) {
        setPhotoData(url);
        refreshPhotos();
    }

    /**
     * Empty or null URLs are skipped, and a null list counts as empty. While fewer than 9 photos
     * remain, one type-3 item with an empty string is appended after the type-2 photo items. For
     * example, 4 URLs with one empty give 3 photos plus that item, 4 entries in all, while 9 valid
     * URLs give exactly 9 entries.
     */
    private void setPhotoData(List<String> url) {
        if (photoItems == null) {
            photoItems = new ArrayList<>();
        } else {
            photoItems.clear();
        }
        int count = url == null ? 0 : url.size();
        for (int i = 0; i < count; i++) {
            String item = url.get(i);
            if (!StringUtil.isEmpty(item)) {
                photoItems.add(new ListItemModel(2, item));
            }
        }
        if (photoItems.size() < 9) {
            photoItems.add(new ListItemModel(3, ""));
        }

    }

    /**
     * The first call hands photoItems to the adapter and attaches it. Later calls only notify it,
     * which works because setPhotoData refills that same list object instead of replacing it.
     */
    public void refreshPhotos() {
        if (photoList.getAdapter() == null) {
            photoAdapter.setData(photoItems);
            photoList.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the avatar registers this listener here, so every other id falls through to
        // default.
        int id = v.getId();
        switch (id) {
            case R.id.user_portrait:
                UserInfoEditPresenter.getInstance().pickPortrait();
                break;

            default:
                break;
        }
    }

}
