/*
 * Relative layout that wraps an InkePhotoGallery with left and right arrow buttons to show a
 * user's photos. initView sizes the gallery and gives the same height to PhotoPagerAdapter.
 * setPhotos hands the URL list to the adapter. Arrow taps send D-pad keys to the gallery, so each
 * one steps one photo, as a fling does.
 */
package com.syvirio.yuemao.business.user.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.home.ui.adapter.PhotoPagerAdapter;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.view.CustomBaseViewRelative;

import java.util.List;

public class UserHomePhotoView extends CustomBaseViewRelative implements View.OnClickListener {
    private InkePhotoGallery photoGallery;
    private ImageView leftButton;
    private ImageView rightButton;

    private PhotoPagerAdapter adapter;

    public UserHomePhotoView(Context context) {
        super(context);
    }

    public UserHomePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_home_photo_layout;
    }

    @Override
    protected void initView() {
        leftButton = (ImageView) findViewById(R.id.img_left);
        leftButton.setOnClickListener(this);
        rightButton = (ImageView) findViewById(R.id.img_right);
        rightButton.setOnClickListener(this);
        photoGallery = (InkePhotoGallery) findViewById(R.id.gallery);

        // Computed once and used for both the adapter and the layout params, so the items and the
        // gallery share one height.
        int galleryHeight = DensityUtils.dip2px(getContext(), 505.0F);
        // The view's context must be an Activity, or this cast throws.
        adapter = new PhotoPagerAdapter((Activity) this.getContext(), galleryHeight);
        photoGallery.setAdapter(adapter);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) photoGallery.getLayoutParams();
        // Sets the height on the gallery's existing params; the gallery's parent must be a
        // RelativeLayout for the cast above to work.
        layoutParams.height = galleryHeight;
    }

    public void setPhotos(List<String> photos) {
        adapter.setData(photos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_left:
                // The left arrow goes to the previous photo through the same key path a rightward
                // fling uses, where InkePhotoGallery swallows an IllegalArgumentException.
                photoGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                break;
            case R.id.img_right:
                photoGallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                break;
        }
    }
}
