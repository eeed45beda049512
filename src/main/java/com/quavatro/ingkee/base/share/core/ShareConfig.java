/*
 * Holds process-wide share settings as replaceable static suppliers for app ids, share params, the
 * default image, default text and the sina configuration. Each field is volatile, so a Supplier
 * assigned on one thread is seen by later reads on other threads. Suppliers.ofInstance hands back
 * the same object on every get. getSinaConfig is the checked way to read the sina settings.
 */
package com.quavatro.ingkee.base.share.core;

import com.quavatro.ingkee.base.share.R;
import com.quavatro.ingkee.base.share.core.sina.SinaConfig;
import com.quavatro.ingkee.base.utils.guava.Preconditions;
import com.quavatro.ingkee.base.utils.guava.Supplier;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.quavatro.ingkee.base.utils.text.StringUtil;

/**
 * 配置分享信息
 */
public class ShareConfig {

    private static final SinaConfig sinaConfig = new SinaConfig(
            "YOUR_SINA_APP_KEY",
            "http://www.share-callback.example/ticker/invoke.html",
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write," +
                    "statuses_to_me_read,invitation_write," +
                    "follow_app_official_microblog"
    );

    public static volatile Supplier<String> wechatAppId = Suppliers.ofInstance("YOUR_WECHAT_APP_ID");
    public static volatile Supplier<String> qqAppId = Suppliers.ofInstance("YOUR_QQ_APP_ID");

    public static volatile Supplier<SinaConfig> sinaConfigSupplier = Suppliers.ofInstance(sinaConfig);

    public static volatile Supplier<ShareParams> shareParamsSupplier = Suppliers.ofInstance(new DefaultShareParams());

    public static volatile Supplier<Integer> defaultImageSupplier = Suppliers.ofInstance(R.drawable.default_share_image);

    public static volatile String defaultText = "";

    /**
     * Unboxes the supplied Integer, so a supplier that returns null makes this throw
     * NullPointerException.
     */
    public static int getDefaultImageRes(){
        return defaultImageSupplier.get();
    }

    /**
     * Fails through Preconditions when the supplier yields null or when appKey, redirectUrl or
     * scope is empty, so callers get either a complete config or an exception.
     */
    public static SinaConfig getSinaConfig(){
        SinaConfig sinaConfig = sinaConfigSupplier.get();
        Preconditions.checkNotNull(sinaConfig, "没有配置新浪Config");
        Preconditions.checkArgument(!StringUtil.isEmpty(sinaConfig.appKey), "sinaConfig appKey 为空");
        Preconditions.checkArgument(!StringUtil.isEmpty(sinaConfig.redirectUrl), "sinaConfig redirectUrl 为空");
        Preconditions.checkArgument(!StringUtil.isEmpty(sinaConfig.scope), "sinaConfig scope 为空");
        return sinaConfig;
    }
}
