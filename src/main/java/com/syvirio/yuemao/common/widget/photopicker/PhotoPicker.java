/*
 * Lets the user pick up to a number of photos from the device and answers the request with their
 * local paths, an ArrayList<String> under EXTRA_SELECTED_PHOTOS.
 */
package com.syvirio.yuemao.common.widget.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** The system picker lays out its own grid, so the column count is not kept. */
        public PhotoPickerBuilder setGridColumnCount(int gridColumnCount) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
