/*
 * Screen behind PhotoPicker: it opens the system's image picker, copies the chosen images (at most
 * MAX_COUNT) into the app's image folder and returns their paths.
 */
package com.syvirio.yuemao.common.widget.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quavatro.ingkee.base.utils.io.CloseUtils;
import com.quavatro.ingkee.storage.AppDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no layout of its own; it only exists to start the system picker and turn its answer into
 * file paths.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has a picker request already outstanding, so it is started only on
        // first creation.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is asked for only when more than one photo is allowed; the picker
            // may still ignore the limit, so it is enforced again below.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1) > 1);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        // Cancelled or empty results leave paths empty and end as RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 1);
            for (Uri uri : pickedUris(data)) {
                // Stops at the cap, e.g. max 3 with 5 picked copies the first 3; a failed copy
                // adds nothing, so a later image takes its place.
                if (paths.size() == maxCount) {
                    break;
                }
                String path = copyToImageDir(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.EXTRA_SELECTED_PHOTOS, paths));
        }
        finish();
    }

    /**
     * Multiple picks come as ClipData, a single pick as getData; with neither the list is empty.
     */
    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private String copyToImageDir(Uri uri) {
        // nanoTime keeps the names of a batch of copies apart.
        File file = new File(AppDirs.getImageDir(), "picked_" + System.nanoTime() + ".jpg");
        file.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at end of stream.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally, so both streams close on success and on failure.
            CloseUtils.closeQuietly(in);
            CloseUtils.closeQuietly(out);
        }
    }
}
