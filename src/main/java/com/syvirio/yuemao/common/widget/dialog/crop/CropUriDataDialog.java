/*
 * Shows a photo and, on OK, saves its middle square (turned upright by its EXIF orientation and at
 * most OUTPUT_SIZE pixels wide) into the app's image folder, then posts CropPhotoFinishEvent with
 * the saved file's path.
 */
package com.syvirio.yuemao.common.widget.dialog.crop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.login.entity.CropPhotoFinishEvent;
import com.syvirio.yuemao.common.widget.cropimage.RotatedBitmap;
import com.quavatro.ingkee.storage.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;

public class CropUriDataDialog extends Dialog implements View.OnClickListener {

    /**
     * Longest side in pixels of the saved square; also sets how far the photo is subsampled on
     * load.
     */
    private static final int OUTPUT_SIZE = 640;

    private Uri imageUri;
    private Bitmap bitmap;

    public CropUriDataDialog(Context context) {
        // Full-screen theme, so the photo fills the whole display with no title bar.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /** The caller's code for this crop; the event carries only the path, so it is not kept. */
    public void setRequestCode(int requestCode) {
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_crop_image);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Reads the URI's path as a plain file path, so setImageUri must be called with a file URI
        // before the dialog is first shown.
        bitmap = loadUpright(imageUri.getPath());
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(bitmap);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // bitmap is null when the file could not be decoded; OK then behaves like Cancel.
        if (v.getId() == R.id.crop_ok && bitmap != null) {
            String path = saveSquare(bitmap);
            if (path != null) {
                EventBus.getDefault().post(new CropPhotoFinishEvent(path));
            }
        }
        // Both buttons close the dialog; no event is posted on cancel or on a failed save.
        dismiss();
    }

    private static Bitmap loadUpright(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Keeps the short side at least OUTPUT_SIZE*2 where possible, e.g. 4000x3000 gives
        // 3000/1280 = 2, decoding at 2000x1500; a short side under 1280 gives 0, raised to 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / (OUTPUT_SIZE * 2));
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        RotatedBitmap rotated = new RotatedBitmap(decoded);
        try {
            // Only the three pure rotations are applied; any other EXIF value, or a failed read,
            // leaves the photo unrotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            rotated.setRotation(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No rotation needs no copy, so the decoded bitmap is returned as is.
        if (rotated.getRotation() == 0) {
            return decoded;
        }
        // Sized by RotatedBitmap's display width and height and drawn through its rotation matrix.
        Bitmap upright = Bitmap.createBitmap(rotated.getDisplayWidth(), rotated.getDisplayHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(upright).drawBitmap(decoded, rotated.getRotationMatrix(), null);
        return upright;
    }

    private static String saveSquare(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        // Shrinks only, e.g. a 1500 side gives 640/1500 and a 640 square, while a 500 side stays
        // 500.
        float scale = Math.min(1f, OUTPUT_SIZE / (float) side);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Takes the centred side x side square, offset by half the surplus on the longer axis, and
        // scales it in the same step.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side, matrix, true);
        // Named by the current time in milliseconds.
        File file = new File(AppDirs.getImageDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells onClick that nothing was saved, so no event is posted.
            return null;
        }
    }
}
