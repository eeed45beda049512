/*
 * What a share carries: title, text, image and link, and the page or place it was started from.
 */
package com.syvirio.yuemao.mechanism.thirdpart.share;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String content;
    public String imageUrl;
    public String linkUrl;
    public String from;

    public ShareEntity() {
    }

    public ShareEntity(String title, String content, String imageUrl, String linkUrl, String from) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.from = from;
    }
}
