/*
 * Serializable bundle of settings for opening a web page: URL, title, origin string, type,
 * download options and share text. Constructors that take a raw URL run it through
 * RequestParams.buildUrl, so the stored url is that builder's output rather than the input string.
 * setUrl, by contrast, stores its argument unchanged. Every string field starts empty rather than
 * null, and type starts as TYPE_NORMAL.
 */
package com.syvirio.yuemao.common.widget.webkit.entity;

import com.syvirio.yuemao.mechanism.http.RequestParams;

import java.io.Serializable;

public class WebKitParam implements Serializable {
    /**
     * Kept fixed so that edits to the class body do not by themselves change the serialized
     * identity.
     */
    private static final long serialVersionUID = 4832666586721969078L;
    private static final String TAG = WebKitParam.class.getSimpleName();

    public static final int TYPE_NORMAL = 4;

    public static final String WEBKIT_PARAMS = "WEBKIT_PARAMS";

    public WebKitParam(String url) {
        this.url = new RequestParams(url).buildUrl();
    }

    /**
     * With needAtomParams true this behaves like the one-argument constructor; false goes through
     * the two-argument RequestParams constructor.
     */
    public WebKitParam(String url, boolean needAtomParams) {
        if (needAtomParams) {
            this.url = new RequestParams(url).buildUrl();
        } else {
            this.url = new RequestParams(url, needAtomParams).buildUrl();
        }
    }

    /**
     * Chains through (title, url) and then (url), so the URL is built first, then title is set,
     * then from.
     */
    public WebKitParam(String title, String url, String from) {
        this(title, url);
        this.from = from;
    }

    public WebKitParam(String title, String url) {
        this(url);
        this.title = title;
    }

    public WebKitParam(String url, boolean needAtomParams, String title) {
        this(url, needAtomParams);
        this.title = title;
    }

    /**
     * params must not be null, since isNeedAtomParams is called on it before the URL is built.
     */
    public WebKitParam(String title, RequestParams params) {
        this.title = title;
        if (params.isNeedAtomParams()) {
            this.url = params.buildUrl();
        } else {
            this.url = params.buildUrl();
        }
    }

    /**
     * Initializers run before each constructor body, so these defaults never overwrite values that
     * constructors assign.
     */
    private String from = "";
    private String url = "";
    private String title = "";
    private int type = TYPE_NORMAL;

    private boolean downCancelAllow = false;
    private String downFileName = "";

    private String share_img = "";
    private String share_title = "";
    private String share_desc = "";

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownCancelAllow() {
        return downCancelAllow;
    }

    public void setDownCancelAllow(boolean downCancelAllow) {
        this.downCancelAllow = downCancelAllow;
    }

    public String getDownFileName() {
        return downFileName;
    }

    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    @Override
    public String toString() {
        // Fields are concatenated directly, so a null set through a setter prints as the text
        // null.
        return "WebKitParam{" +
                "from=" + from +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", downCancelAllow=" + downCancelAllow +
                ", downFileName='" + downFileName + '\'' +
                ", share_img='" + share_img + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_desc='" + share_desc + '\'' +
                '}';
    }
}
