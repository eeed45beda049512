/*
 * Shows a loading spinner, an empty-content panel or a no-network panel inside a host view group,
 * using one inflated layout whose pieces it switches on and off. The constructor inflates the
 * layout and keeps references to its views. Callers then switch between showLoading, hideLoading
 * and the showEmpty variants. showStatusByNetwork and showContentOrEmpty choose a no-content panel
 * (type 3) or a no-network panel (type 1) from the current network mode. Tapping the panel image
 * goes through onRetry, which either asks the RetryCallback to refresh or, while the network is
 * still down, waits 500 ms and redraws the panel through the handler.
 */
package com.syvirio.yuemao.mechanism;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.common.widget.base.RetryCallback;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.connection.Network;

public class LoadingView {

    private Context context;
    /**
     * Root of the inflated loading layout; it stays null if inflation failed, which showEmptyView
     * and showLoading check before touching views.
     */
    private View container;

    private View progressView;
    private ProgressBar progressBar;
    private TextView loadingText;

    private View noContentView;
    private ImageView noContentImage;
    private TextView noContentText;

    /**
     * Receives onRefresh when a retry goes ahead; it must be non-null by the time the empty-panel
     * image can be tapped.
     */
    private RetryCallback retryCallback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            showStatusByNetwork();
        }
    };

    public LoadingView(Context context, ViewGroup container, RetryCallback callback) {
        this.context = context;
        this.retryCallback = callback;
        this.initViews(container);
    }

    public LoadingView(Context context, ViewGroup container, RetryCallback callback, int marginTop) {
        this.context = context;
        this.retryCallback = callback;

        this.initViews(container);
        if (this.container != null) {
            // The cast requires the inflated container's layout params to be
            // RelativeLayout.LayoutParams; only the top margin is set, e.g. marginTop 120 gives
            // margins (0, 120, 0, 0).
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.container.getLayoutParams();
            lp.setMargins(0, marginTop, 0, 0);
            this.container.setLayoutParams(lp);
        }
    }

    private void initViews(ViewGroup container) {
        try {
            // With attachToRoot true, inflate adds the layout to container and returns container
            // itself, so the lookups below search the whole host group; any Exception or
            // OutOfMemoryError is printed and swallowed, leaving the later fields null.
            View view = LayoutInflater.from(this.context).inflate(R.layout.loading, container, true);
            this.container = view.findViewById(R.id.loading_container);
            this.container.setVisibility(View.GONE);

            this.progressView = view.findViewById(R.id.loading_progressbar);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
            this.loadingText = (TextView) this.container.findViewById(R.id.txt_loading);
            this.loadingText.setVisibility(View.GONE);

            this.noContentView = view.findViewById(R.id.loading_nocontent);
            this.noContentImage = (ImageView) view.findViewById(R.id.img_nocontent);
            this.noContentText = (TextView) view.findViewById(R.id.txt_nocontent);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void showStatusByNetwork() {
        Network.NetworkMode mode = Network.getNetworkMode();
        if (mode == Network.NetworkMode.NET_WORK_OK) {
            this.showEmptyView(3, ResourceUtils.getString(R.string.response_no_content));
        } else {
            this.showEmptyView(1, ResourceUtils.getString(R.string.network_no_avaliable));
        }

    }

    /**
     * The type picks the image, and for type 1 the text argument is ignored in favour of the
     * no-network string; types 3, 4 and unknown values share the no-data image, while type 5 uses
     * the main-page variant.
     */
    public void showEmptyView(final int type, String text) {
        if (this.container == null) {
            return;
        }

        this.container.setVisibility(View.VISIBLE);
        this.noContentView.setVisibility(View.VISIBLE);
        this.progressView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);

        String showTxt;
        switch (type) {
            case 1:
                this.noContentImage.setImageResource(R.drawable.default_no_network);
                showTxt = ResourceUtils.getString(R.string.network_no_avaliable);
                break;
            case 3:
                this.noContentImage.setImageResource(R.drawable.default_content_no_data);
                showTxt = text;
                break;
            case 4:
                this.noContentImage.setImageResource(R.drawable.default_content_no_data);
                showTxt = text;
                break;
            case 5:
                this.noContentImage.setImageResource(R.drawable.default_content_no_data_main);
                showTxt = text;
                break;
            default:
                this.noContentImage.setImageResource(R.drawable.default_content_no_data);
                showTxt = text;
                break;
        }

        this.noContentText.setText(showTxt);
        // Each call replaces the previous listener, so a tap retries according to the type shown
        // most recently.
        this.noContentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry(type);
            }
        });
    }

    /**
     * With the network up, text (or the default no-content string when text is empty) is shown as
     * a type 3 panel; otherwise the no-network panel appears.
     */
    public void showContentOrEmpty(String text) {
        Network.NetworkMode mode = Network.getNetworkMode();
        if (mode == Network.NetworkMode.NET_WORK_OK) {
            this.showEmptyWithMessage(text);
        } else {
            this.showEmptyView(1, ResourceUtils.getString(R.string.network_no_avaliable));
        }

    }

    /**
     * An empty text, as judged by StringUtil.isEmpty, falls back to the response_no_content
     * string; this method always shows a type 3 panel.
     */
    public void showEmptyWithMessage(final String text) {
        String showTxt;
        if (StringUtil.isEmpty(text)) {
            showTxt = ResourceUtils.getString(R.string.response_no_content);
        } else {
            showTxt = text;
        }
        this.showEmptyView(3, showTxt);

    }

    /**
     * Types 1 and 4 check the network before refreshing: tapping a no-network panel while offline
     * waits 500 ms, then the handler calls showStatusByNetwork and the panel is redrawn as type 1
     * again, so nothing reloads until the network is back. Every other type refreshes at once.
     */
    private void onRetry(final int type) {
        switch (type) {
            case 1:
            case 4:
                Network.NetworkMode mode = Network.getNetworkMode();
                if (mode == Network.NetworkMode.NET_WORK_OK) {
                    this.retryCallback.onRefresh();
                } else {
                    // network still down: re-check the status after a short delay
                    Message message = handler.obtainMessage(0, this);
                    handler.sendMessageDelayed(message, 500L);
                }

                break;
            default:
                this.retryCallback.onRefresh();
                break;
        }
    }

    /**
     * Each view is null-checked so this still runs after failed inflation; the empty panel is
     * hidden so only the spinner area shows.
     */
    public void showLoading() {
        if (this.container != null) {
            this.container.setVisibility(View.VISIBLE);
        }
        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.noContentView != null) {
            this.noContentView.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the whole layout, spinner and empty panel together.
     */
    public void hideLoading() {
        container.setVisibility(View.GONE);

    }
}
