/*
 * Connects a WebView's page-driven UI to app dialogs and an external file chooser. Page progress
 * and window close are forwarded to a JsBridgeListener, and JavaScript alert and confirm calls
 * become app dialogs that answer the JsResult. Both file-input forms, single URI and URI array,
 * store their callback and launch a chooser under request code 4. The chooser offers gallery pick,
 * camera capture and content pick, and the camera's target path is kept in a field. The owning
 * Activity must pass its results to onActivityResult, which resolves the picked or captured file,
 * answers whichever callback is pending and clears it.
 */
package com.syvirio.yuemao.common.widget.webkit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.util.PermissionUtils;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.syvirio.yuemao.common.widget.dialog.DialogHelper;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.permission.InkePermission;

import java.io.File;
import java.lang.ref.SoftReference;

public class InKeWebChromeClient extends WebChromeClient {

    private static final String TAG = InKeWebChromeClient.class.getSimpleName();

    private JsBridgeListener pageCallback;

    /**
     * Soft reference, so this client does not hold the context strongly; every use goes through
     * getSoftReferenceContext and must cope with null.
     */
    private SoftReference<Context> contextRef;

    /**
     * 上传文件
     */

    private ValueCallback<Uri> fileCallback;
    /**
     * filesCallback serves onShowFileChooser and wins over fileCallback when a result arrives;
     * each one is set to null after it is answered.
     */
    private ValueCallback<Uri[]> filesCallback;
    /**
     * Written each time the chooser intent is built, before any result comes back; read in
     * onActivityResult when the camera returns without a data intent.
     */
    private String cameraImagePath;

    public InKeWebChromeClient(Context context, JsBridgeListener pageCallback) {
        contextRef = new SoftReference<>(context);
        this.pageCallback = pageCallback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (pageCallback != null) {
            pageCallback.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    /**
     * Left empty; the title reaches the listener from InKeWebViewClient.onPageFinished through
     * view.getTitle() instead.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * Tells the listener that the page asked to close, before the default handling runs.
     */
    @Override
    public void onCloseWindow(WebView window) {
        if (pageCallback != null) {
            pageCallback.onFinish();
        }

        super.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Context context = getSoftReferenceContext();
        // With no live context no dialog can be shown, so the alert is confirmed at once.
        // Returning true means this client owns the result, and an unanswered JsResult would leave
        // the page's alert() call waiting.
        if (context == null) {
            result.confirm();
        } else {
            DialogHelper.showJsAlertDialog(getSoftReferenceContext(), message, new InkeDialogOneButton.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    result.confirm();
                    dialog.dismiss();
                }
            });
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Context context = getSoftReferenceContext();
        // Without a context the confirm is answered as cancel, so the page's confirm() returns
        // false.
        if (context == null) {
            result.cancel();
        } else {
            DialogHelper.showJsConfirmDialog(getSoftReferenceContext(),
                    ResourceUtils.getString(R.string.global_tip), message,
                    new InKeJsConfirmDialog.ConfirmClickListener() {
                        @Override
                        public void onCancel(InkeDialogTwoButton dialog) {
                            result.cancel();
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(InkeDialogTwoButton dialog) {
                            result.confirm();
                            dialog.dismiss();
                        }

                        // Closing the dialog by other means is also reported to the page as
                        // cancel.
                        @Override
                        public void onDismiss(InkeDialogTwoButton dialog) {
                            result.cancel();
                            dialog.dismiss();
                        }
                    });
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts fall back to the WebView's default handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * 获取soft引用的context
     */
    private Context getSoftReferenceContext() {
        // Returns null both when no reference was set and when the context has been collected.
        if (contextRef != null && contextRef.get() != null) {
            return contextRef.get();
        }
        return null;
    }

    // WebView选择录入文件
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Older WebView file-input entry points funnel into the three-argument form with an empty
        // accept type and capture value.
        openFileChooser(valueCallback, "");
    }

    // WebView选择录入文件
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        openFileChooser(valueCallback, acceptType, "");
    }

    // WebView选择录入文件
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        // Stores the single-URI callback; the accept type and capture value are never read, so the
        // same image chooser always opens.
        this.fileCallback = valueCallback;
        openChooser();

    }

    // WebView选择录入文件
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true commits this client to calling filePathCallback later, which
        // onActivityResultAboveL does.
        this.filesCallback = filePathCallback;
        openChooser();

        return true;
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Reads the message fields without using them; the return value comes from the default
        // handler.
        if (consoleMessage != null) {
            consoleMessage.message();
            consoleMessage.lineNumber();
            consoleMessage.sourceId();
            consoleMessage.message();
        }
        return super.onConsoleMessage(consoleMessage);
    }


    /**
     * 浏览器上传文件
     */
    public void openChooser() {
        try {
            // A cleared reference or a context that is not an Activity launches nothing.
            if (getSoftReferenceContext() != null && getSoftReferenceContext() instanceof Activity) {
                // Request code 4 is the value that onActivityResult and onActivityResultAboveL
                // filter on.
                Intent intent = createDefaultOpenableIntent();
                ((Activity) getSoftReferenceContext()).startActivityForResult(intent, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No picker opened, so no result will come: the page's file input is answered with none.
            if (filesCallback != null) {
                filesCallback.onReceiveValue(null);
                filesCallback = null;
            }
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        }
    }

    /**
     * Puts a GET_CONTENT openable-content intent in the chooser's EXTRA_INTENT, and adds gallery
     * pick and camera capture as extra initial choices.
     */
    private Intent createDefaultOpenableIntent() {

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // Building the camera intent here also sets cameraImagePath, ahead of any result.
        Intent chooser = createChooserIntent(
                createPickPhotoIntent(),
                createCameraIntent()
        );
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    /**
     * Creates a bare ACTION_CHOOSER whose EXTRA_INITIAL_INTENTS are the given intents; the caller
     * adds EXTRA_INTENT afterwards.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    private Intent createCameraIntent() {
        // A missing photo permission only shows a notice toast; the camera intent is still built
        // and returned.
        if (PermissionUtils.needRuntimePermission() && !InkePermission.hasPermission(PermissionUtils.PHOTO_PERMISSIONS[0])) {
            ToastUtil.show(ResourceUtils.getString(R.string.notice_photo_permission));
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //拍照存储位置
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Photos go under DCIM/browser-photos, and mkdirs does no harm when the folder already
        // exists.
        File imageFolder = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
        imageFolder.mkdirs();
        // The name is the current time in milliseconds plus .jpg, for example
        // .../browser-photos/1234567890.jpg, so each chooser launch gets a new path.
        cameraImagePath = imageFolder.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));

        return cameraIntent;
    }

    /**
     * Builds a video capture intent with no output location.
     */
    private Intent createCamcorderIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createSoundRecorderIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    private Intent createPickPhotoIntent() {
        Intent photoIntent = new Intent(Intent.ACTION_PICK);
        photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return photoIntent;
    }

    /**
     * This is not a WebChromeClient callback: results only arrive if the hosting Activity forwards
     * them here. Other request codes are ignored, and so are calls with no pending callback. Any
     * exception is printed and swallowed, which leaves the callback set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (getSoftReferenceContext() == null) return;

            if (requestCode != 4) {
                return;
            }
            if (fileCallback == null && filesCallback == null) {
                return;
            }
            Uri result = null;

            // A data intent from gallery pick or content pick gives the URI directly.
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            // A camera capture with EXTRA_OUTPUT can return RESULT_OK with no intent, so the saved
            // path is used and the media scanner is told about the file. A cancelled result leaves
            // result null, which reaches the callback as no selection.
            if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
                File cameraFile = new File(cameraImagePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    //通知系统图库更新
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                    getSoftReferenceContext().sendBroadcast(scanIntent);
                }
            }

            // The array callback does its own parsing and does not use the result computed above.
            if (filesCallback != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (getSoftReferenceContext() == null) return;
        if (requestCode != 4 || filesCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                File cameraFile = new File(cameraImagePath);
                if (cameraFile.exists()) {
                    Uri imageUrl = Uri.fromFile(cameraFile);
                    results = new Uri[]{imageUrl};
                    //通知系统图库更新
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUrl);
                    getSoftReferenceContext().sendBroadcast(localIntent);
                }
            }
        }
        // Always answered and cleared here, so the WebView can open the chooser again.
        filesCallback.onReceiveValue(results);
        filesCallback = null;
    }

}
