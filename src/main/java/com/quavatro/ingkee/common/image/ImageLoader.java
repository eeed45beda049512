/*
 * Fresco-backed helpers that start an image load in a SimpleDraweeView unless the view already
 * shows that image. Each load method keeps a String in the view's tag as the key of the current
 * image and compares the new key with it. Only when the keys differ does it store the new key,
 * build an ImageRequest with the given cache choice and install a controller built over the view's
 * old one. Code that sets the image some other way must clear the tag first, as BannerLoader does,
 * or a later load of the earlier key is skipped.
 */
package com.quavatro.ingkee.common.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.ingkee.common.image.fresco.FrescoConfig;

public class ImageLoader {
    private final static String TAG = ImageLoader.class.getSimpleName();

    public static void init(Context context) {
        FrescoConfig.initialize(context);
    }

    public static void loadImage(SimpleDraweeView simpleDraweeView, final String imageUrl, ImageRequest.CacheChoice cacheChoice) {
        // The tag must be null or a String, or the cast throws; null counts as an empty key, so
        // any non-empty URL loads on first use.
        Object oImageInView = simpleDraweeView.getTag();
        String imageInView = oImageInView == null ? "" : (String) oImageInView;

        // imageUrl must not be null; compareTo serves only as an equality test, 0 meaning the view
        // already holds this URL and nothing is reloaded.
        int i = imageUrl.compareTo(imageInView);

        if (i != 0) {
            simpleDraweeView.setTag(imageUrl);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setCacheChoice(cacheChoice).build();

            // Passing the old controller lets Fresco reuse it for the new request instead of
            // building one from scratch.
            DraweeController controller =
                Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(simpleDraweeView.getController()).build();

            simpleDraweeView.setController(controller);
        }
    }


    /**
     * Same flow as loadImage, but the listener goes on the new controller; when the URL matches
     * the tag no controller is built, so the listener is not attached for that call.
     */
    public static void loadImageWithListener(SimpleDraweeView simpleDraweeView, final String imageUrl,
        ImageRequest.CacheChoice cacheChoice, ControllerListener listener) {
        Object oImageInView = simpleDraweeView.getTag();
        String imageInView = oImageInView == null ? "" : (String) oImageInView;

        int i = imageUrl.compareTo(imageInView);

        if (i != 0) {
            simpleDraweeView.setTag(imageUrl);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setCacheChoice(cacheChoice).build();

            DraweeController controller =
                Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                    .setOldController(simpleDraweeView.getController()).setControllerListener(listener).build();

            simpleDraweeView.setController(controller);
        }
    }

    public static void loadFileImage(SimpleDraweeView simpleDraweeView, String path, ImageRequest.CacheChoice cacheChoice) {
        Uri uri = Uri.parse("file://" + path);


        if (simpleDraweeView != null) {
            Object oImageInView = simpleDraweeView.getTag();
            String imageInView = oImageInView == null ? "" : (String) oImageInView;

            int i = uri.toString().compareTo(imageInView);

            if (i != 0) {
                simpleDraweeView.setTag(uri.toString());

                ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri).setRequestPriority(Priority.LOW);

                ImageRequest imageRequest = imageRequestBuilder.setCacheChoice(cacheChoice).build();
                PipelineDraweeController draweeController =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build();

                simpleDraweeView.setController(draweeController);
            }
        }
    }

    /**
     * Dedups by the caller's tag rather than the URL: a different imageUrl under the same tag is
     * skipped, while the same URL under a new tag reloads. tag must not be null.
     */
    public static void loadImageWithTag(SimpleDraweeView simpleDraweeView, String imageUrl, ImageRequest.CacheChoice cacheChoice, String tag) {
        if (simpleDraweeView != null) {
            Object oImageInView = simpleDraweeView.getTag();
            String imageInView = oImageInView == null ? "" : (String) oImageInView;

            int i = tag.compareTo(imageInView);

            if (i != 0) {
                simpleDraweeView.setTag(tag);

                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).setCacheChoice(cacheChoice).build();

                DraweeController controller =
                    Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(simpleDraweeView.getController()).build();


                simpleDraweeView.setController(controller);
            }
        }
    }
}
