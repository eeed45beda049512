/*
 * Builds the user home screen as a RecyclerView with three view types: a profile header, a skill
 * service title row and skill service rows. onCreateHolder picks the layout and holder for each
 * type. The header binds profile fields, a location status line and a voice clip. Tapping the clip
 * stops playback if it is playing; otherwise it plays a local value, plays an already downloaded
 * file, or downloads through RecordDownloadManager and then plays. Skill rows show a styled price
 * and pass their tag list to a nested SkillTagAdapter.
 */
package com.syvirio.yuemao.business.user.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.user.account.util.UserDisplayUtil;
import com.syvirio.yuemao.business.user.home.entity.SkillServiceModel;
import com.syvirio.yuemao.business.user.home.entity.UserHomeResultModel;
import com.syvirio.yuemao.business.user.home.model.record.RecordDownloadCallback;
import com.syvirio.yuemao.business.user.home.model.record.RecordDownloadManager;
import com.syvirio.yuemao.business.user.home.model.record.RecordFileDownloadModel;
import com.syvirio.yuemao.business.user.home.ui.view.TouchToHearView;
import com.syvirio.yuemao.business.user.home.ui.view.UserHomePhotoView;
import com.syvirio.yuemao.common.util.AppUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.recycleview.GlowRecyclerView;
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager;
import com.quavatro.ingkee.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.toast.ToastUtil;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.BannerLoader;
import com.quavatro.ingkee.common.serviceinfo.cache.ServiceInfoManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class UserHomeAdapter extends InkeBaseRecyclerAdapter {
    /**
     * These view type constants are matched in onCreateHolder.
     */
    public static final int ITEM_TYPE_SKILL_SERVICE_TITLE = 3;
    public static final int ITEM_TYPE_SKILL_SERVICE = 2;
    public static final int ITEM_TYPE_HEAD = 1;

    public UserHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder result = null;
        View itemView;
        switch (viewType) {
            case ITEM_TYPE_HEAD:
                itemView = inflater.inflate(R.layout.user_home_head, parent, false);
                result = new HeadViewHolder(itemView);
                break;
            case ITEM_TYPE_SKILL_SERVICE:
                itemView = inflater.inflate(R.layout.user_home_skillservice, parent, false);
                result = new SkillServiceViewHolder(itemView);
                break;
            case ITEM_TYPE_SKILL_SERVICE_TITLE:
                itemView = inflater.inflate(R.layout.user_home_skillservice_title, parent, false);
                result = new SkillServiceTitleViewHodler(itemView);
                break;
            // Any other view type yields a null holder.
            default:
                break;
        }
        return result;
    }

    public class SkillServiceViewHolder extends BaseRecycleViewHolder<SkillServiceModel> {
        SimpleDraweeView coverView;
        TextView skillNameView;
        TextView amountView;
        GlowRecyclerView tagRecyclerView;
        protected SkillTagAdapter tagAdapter;

        public SkillServiceViewHolder(View itemView) {
            super(itemView);

            coverView = (SimpleDraweeView) findView(R.id.sdv_cover);
            skillNameView = (TextView) findView(R.id.txt_skill_name);
            amountView = (TextView) findView(R.id.txt_amount);
            tagRecyclerView = (GlowRecyclerView) findView(R.id.label_recycler_view);

            // A horizontal, non-reversed layout manager, so the tags run in a single row.
            SafeLinearLayoutManager layoutManager = new SafeLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            layoutManager.setSmoothScrollbarEnabled(true);
            tagRecyclerView.setLayoutManager(layoutManager);
            // Nested scrolling is off so the inner tag strip does not join the outer list's nested
            // scrolling.
            tagRecyclerView.setNestedScrollingEnabled(false);
            // Each row holder creates its own tag adapter once; setData only swaps its data.
            tagAdapter = new SkillTagAdapter(getContext());
            tagRecyclerView.setAdapter(tagAdapter);
        }

        @Override
        public void setData(SkillServiceModel item, int position) {
            if (item != null) {
                // Loads the cover through BannerLoader with arguments 0, 36, 36.
                BannerLoader.loadBannerPicDp(item.icon, coverView, 0, 36, 36);
                skillNameView.setText(item.skill_name);
                String prefixText = AppUtil.formatPrice(item.price) + "元/";
                String priceTxt = prefixText + item.price_unit;
                int priceColor = getContext().getResources().getColor(R.color.inke_color_1);
                // The prefix covers the formatted price and "元/", so both spans style only that
                // part. For "30元/hour" the prefix "30元/" has length 4; characters 0 to 3 get the
                // color and the 17sp size, and "hour" keeps the view's own style.
                int prefixLen = prefixText.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(priceTxt);
                builder.setSpan(new ForegroundColorSpan(priceColor), 0, prefixLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // AbsoluteSizeSpan(int) takes pixels, so 17sp is converted first.
                int textSize = DensityUtils.sp2px(getContext(), 17.0F);
                builder.setSpan(new AbsoluteSizeSpan(textSize), 0, prefixLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                amountView.setText(builder);

                if (!CollectionUtils.isEmpty(item.tag_list)) {
                    tagAdapter.setData(item.tag_list);
                    tagAdapter.notifyDataSetChanged();
                } else {
                    // Null is set rather than keeping the old data, so a recycled row drops the
                    // previous service's tags; SkillTagAdapter counts null as zero rows.
                    tagAdapter.setData(null);
                    tagAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public class SkillServiceTitleViewHodler extends BaseRecycleViewHolder<String> {
        TextView timeView;

        public SkillServiceTitleViewHodler(View itemView) {
            super(itemView);

            timeView = (TextView) findView(R.id.txt_service_time);
        }

        @Override
        public void setData(String item, int position) {
            // Null or empty text leaves the view unchanged.
            if (!StringUtil.isEmpty(item)) {
                timeView.setText(item);
            }
        }
    }

    public class HeadViewHolder extends BaseRecycleViewHolder<UserHomeResultModel> implements View.OnClickListener {
        UserHomePhotoView photoView;
        TextView nickView;
        TextView genderView;
        TextView videoAuthView;
        TextView nameAuthView;
        TextView verifiedNameView;
        TextView distanceView;
        View recordGroupView;
        View recordView;
        TouchToHearView touchToHearView;
        TextView durationView;
        ImageView failureIconView;
        ProgressBar progressBar;
        TextView descriptionView;

        /**
         * The model is assigned in setData before bindVoice and bindLocation, which read it
         * without their own null checks.
         */
        UserHomeResultModel userHome;
        /**
         * The resolved voice URL; onClick and the download and play helpers read it.
         */
        String voiceUrl;

        public HeadViewHolder(View itemView) {
            super(itemView);

            photoView = (UserHomePhotoView) findView(R.id.userhome_photo);
            nickView = (TextView) findView(R.id.txt_nick);
            genderView = (TextView) findView(R.id.txt_gender);
            videoAuthView = (TextView) findView(R.id.txt_video_auth);
            nameAuthView = (TextView) findView(R.id.txt_name_auth);
            verifiedNameView = (TextView) findView(R.id.txt_verified_name);
            distanceView = (TextView) findView(R.id.txt_distance);
            recordGroupView = findView(R.id.lay_record_group);
            recordView = findView(R.id.lay_record);
            // Only the record area gets this listener, so onClick handles just lay_record.
            recordView.setOnClickListener(this);
            touchToHearView = (TouchToHearView) findView(R.id.thv_record);
            durationView = (TextView) findView(R.id.txt_record_duration);
            failureIconView = (ImageView) findView(R.id.img_record_download_failure);
            progressBar = (ProgressBar) findView(R.id.progress_loading);
            descriptionView = (TextView) findView(R.id.txt_description);
        }

        @Override
        public void setData(UserHomeResultModel item, int position) {
            // An incomplete model returns early, so the views keep whatever they showed before.
            if (item == null || item.profile == null) {
                return;
            }

            userHome = item;
            // photo_list is an array wrapped as a list; a null array passes null to the photo
            // view.
            List photos = userHome.profile.photo_list == null ? null : Arrays.asList(userHome.profile.photo_list);
            photoView.setPhotos(photos);
            nickView.setText(userHome.profile.nick);
            UserDisplayUtil.bindGenderBadge(getContext(), genderView, userHome.profile.gender, userHome.profile.age);
            // Only the value 1 shows each badge; any other value hides it.
            videoAuthView.setVisibility(userHome.profile.video_auth == 1 ? View.VISIBLE : View.GONE);
            nameAuthView.setVisibility(userHome.profile.name_auth == 1 ? View.VISIBLE : View.GONE);
            // The verified name is shown only when verified_id is positive.
            if (userHome.profile.verified_id > 0) {
                verifiedNameView.setText(userHome.profile.verified_name);
                verifiedNameView.setVisibility(View.VISIBLE);
            } else {
                verifiedNameView.setVisibility(View.GONE);
            }
            descriptionView.setText(userHome.profile.description);

            bindVoice();
            bindLocation();
        }

        private void bindVoice() {
            // The shown duration is capped at this many seconds.
            int SHOW_DURATION = 60;
            // A relative voice path is prefixed with the base URL that ServiceInfoManager returns
            // for "SHAN_SERVICE_VOICE_DOWNLOAD". The result is written back into the model, so a
            // later bind sees an http value and does not prefix it again.
            if (!StringUtil.isEmpty(userHome.profile.voice_url) && !userHome.profile.voice_url.startsWith("http")) {
                userHome.profile.voice_url = ServiceInfoManager.getInstance().getUrl("SHAN_SERVICE_VOICE_DOWNLOAD") + userHome.profile.voice_url;
            }
            voiceUrl = userHome.profile.voice_url;
            // The record group is hidden when there is no URL or the voice time is below one
            // second.
            if (StringUtil.isEmpty(voiceUrl) || userHome.profile.voice_time < 1) {
                recordGroupView.setVisibility(View.GONE);
            } else {
                recordGroupView.setVisibility(View.VISIBLE);
                // For example, a voice_time of 75 shows 60 followed by a double-quote mark, and 12
                // shows 12.
                int duration = userHome.profile.voice_time > SHOW_DURATION ? SHOW_DURATION : userHome.profile.voice_time;
                String durationDesc = duration + "\"";
                durationView.setText(durationDesc);
            }
        }

        private void bindLocation() {
            if (userHome.location != null) {
                distanceView.setVisibility(View.VISIBLE);
                String locationDesc = UserDisplayUtil.buildStatusText(getContext(), userHome.location.distance, 0,
                        userHome.location.active_time);
                distanceView.setText(locationDesc);
            } else {
                distanceView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lay_record:
                    if (!StringUtil.isEmpty(voiceUrl)) {
                        // A tap during playback stops it instead of starting it again.
                        if (touchToHearView.isPlaying()) {
                            touchToHearView.stopPlayback();
                        } else {
                            // An http or https URL goes through the download cache; any other
                            // value is passed straight to the player as a path.
                            if (voiceUrl.startsWith("http") || voiceUrl.startsWith("https")) {
                                // A cached file is played from the path returned by getFilePath.
                                if (RecordDownloadManager.getInstance().isDownloaded(voiceUrl)) {
                                    playDownloadedRecord();
                                } else {
                                    downloadRecord();
                                }
                            } else {
                                playRecord(voiceUrl);
                            }
                        }
                    }
                    break;
            }
        }

        private void downloadRecord() {
            if (TextUtils.isEmpty(voiceUrl)) {
                return;
            }

            // The spinner is shown and the failure icon cleared on each attempt, so a retry after
            // a failure starts from a clean state.
            progressBar.setVisibility(View.VISIBLE);
            failureIconView.setVisibility(View.GONE);

            // The manager's folder is created if it is missing before the download starts.
            File folder = new File(RecordDownloadManager.getInstance().getFolder());
            if (folder != null && !folder.exists()) {
                folder.mkdirs();
            }
            RecordDownloadManager.getInstance().downloadRecord(new RecordFileDownloadModel(voiceUrl), new RecordDownloadCallback() {
                @Override
                public void onDownloadSuccess(RecordFileDownloadModel model) {
                    // Plays through the holder's voiceUrl field as it is when the callback runs,
                    // then hides the spinner.
                    playDownloadedRecord();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onDownloadFailed(RecordFileDownloadModel model) {
                    // On failure a toast is shown, the spinner is hidden and the failure icon
                    // appears.
                    ToastUtil.show("下载失败");
                    progressBar.setVisibility(View.GONE);
                    failureIconView.setVisibility(View.VISIBLE);
                }
            });
        }

        private void playDownloadedRecord() {
            playRecord(RecordDownloadManager.getInstance().getFilePath(voiceUrl));
        }

        private void playRecord(String recordUrl) {
            // The path is set before toggling. From onClick this is reached only while not
            // playing, so the toggle starts playback.
            touchToHearView.setRecordInfo(recordUrl);
            touchToHearView.togglePlay();
        }
    }
}
