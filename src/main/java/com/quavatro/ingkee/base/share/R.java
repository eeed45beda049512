package com.quavatro.ingkee.base.share;

public final class R {

	public static final class layout {
		public static final int socialize_shareboard_item = 0x7f0400c3;

	}

	public static final class id {
		public static final int socialize_shareboard_pltform_name = 0x7f0f0231;
		public static final int socialize_shareboard_image = 0x7f0f0230;

	}

	public static final class color {
		public static final int socialize_gray_trans = 0x7f0e00b8;
		public static final int socialize_black_trans = 0x7f0e00b7;

	}

	public static final class anim {
		public static final int socialize_shareboard_animation_out = 0x7f050029;
		public static final int socialize_shareboard_animation_in = 0x7f050028;
	}

	public static final class style {
		public static final int socialize_shareboard_animation = 0x7f0a0210;
	}

	public static final class dimen {
		public static final int socialize_shareboard_size = 0x7f0900d5;
	}

	public static final class drawable {
		public static final int weibo_share_selector = 0x7f02020f;
		public static final int pop_share_qq = 0x7f020192;
		public static final int record_live_share = 0x7f0201a1;
		public static final int icon_heart = 0x7f020146;
		public static final int socialize_shareboard_item_background = 0x7f0201d9;
		public static final int copy_icon = 0x7f020094;
		public static final int pop_share_wechat = 0x7f020194;
		public static final int pop_share_moments = 0x7f020191;
		public static final int pop_share_weibo = 0x7f020195;
		public static final int wechat_quan_share_selector = 0x7f02020d;
		public static final int inke_share_selector = 0x7f020158;
		public static final int pop_share_fills_bg = 0x7f02018f;
		public static final int default_share_image = 0x7f02009a;
		public static final int pop_share_inkecode = 0x7f020190;
		public static final int socialize_selector_item_background = 0x7f0201d8;
		public static final int wechat_share_selector = 0x7f02020e;
		public static final int qq_share_selector = 0x7f020199;
		public static final int qq_zone_share_selector = 0x7f02019a;
		public static final int pop_share_qqzone = 0x7f020193;
	}

	public static final class string {
		public static final int share_sdk_not_install_qq = 0x7f080202;
		public static final int share_sdk_image_lost = 0x7f080201;
		public static final int share_sdk_share_failed = 0x7f080209;
		public static final int share_sdk_not_install_wechat = 0x7f080203;
		public static final int socialize_record = 0x7f080234;
		public static final int share_sdk_others = 0x7f080204;
		public static final int socialize_text_qq_key = 0x7f080236;
		public static final int share_sdk_progress_compress_image = 0x7f080206;
		public static final int socialize_incode_key = 0x7f080233;
		public static final int socialize_text_copy_url = 0x7f080235;
		public static final int share_sdk_compress_image_failed = 0x7f0801ff;
		public static final int share_sdk_share_cancel = 0x7f080207;
		public static final int app_name = 0x7f0800bb;
		public static final int share_sdk_pic_empty = 0x7f080205;
		public static final int share_sdk_errcode_deny = 0x7f080200;
		public static final int share_sdk_share_copy = 0x7f080208;
		public static final int share_sdk_share_start = 0x7f08020a;
		public static final int socialize_text_qq_zone_key = 0x7f080237;
		public static final int socialize_text_sina_key = 0x7f080238;
		public static final int socialize_text_weixin_key = 0x7f08023a;
		public static final int share_sdk_share_success = 0x7f08020b;
		public static final int socialize_text_weixin_circle_key = 0x7f080239;
		public static final int socialize_incode = 0x7f080232;
	}

}
