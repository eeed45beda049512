/*
 * RecyclerView adapter for the home user list with an optional header in front. When a header is
 * set, adapter position 0 is the header (view type 1) and every other position maps to data index
 * position − 1 through toDataPosition; getItemCount adds one for it. Data rows take their view
 * type from ListItemModel.getViewType. Type 2 builds a UserDetailViewHolder that sizes a card to
 * half the screen width, fills nickname, gender badge, verification, price and up to two services,
 * and opens the user's home page when tapped.
 */
package com.syvirio.yuemao.business.main.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvirio.yuemao.R;
import com.syvirio.yuemao.business.main.entity.UserDetailModel;
import com.syvirio.yuemao.business.user.account.util.UserDisplayUtil;
import com.syvirio.yuemao.common.util.AppUtil;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.syvirio.yuemao.mechanism.router.Router;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.ingkee.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.ingkee.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItemModel;
import com.quavatro.ingkee.base.utils.ResourceUtils;
import com.quavatro.ingkee.base.utils.text.StringUtil;
import com.quavatro.ingkee.common.image.BannerLoader;

import java.util.List;

/**
 * 首页用户列表适配器
 */
public class HomeAdapter extends BaseRecyclerAdapter {
    /**
     * When non-null, this view is shown as the single header at adapter position 0.
     */
    private View headerView;

    public HomeAdapter(Context context) {
        super(context);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Tells the RecyclerView that position 0 is new, which shifts every data row down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void removeHeaderView() {
        headerView = null;
        // Reports position 0 as removed, so the data rows move back up by one.
        notifyItemRemoved(0);
    }

    /**
     * 转换数据索引。如果有Banner，则数据从1开始
     *
     * @param position 实际索引
     */
    public int toDataPosition(int position) {
        // Example: with a header, adapter position 3 maps to data index 2; without one it stays 3.
        return (headerView != null) ? position - 1 : position;
    }

    @Override
    public int getItemCount() {
        List<ListItemModel> dataSet = getItems();
        int count = dataSet == null ? 0 : dataSet.size();
        // Example: 10 data items plus a header give a count of 11.
        return (headerView != null) ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return getDataItemType(position);
        }

        // Position 0 is the header type 1; every other position is looked up by its data index.
        return (position == 0) ? 1 : getDataItemType(toDataPosition(position));
    }

    private int getDataItemType(int dataPosition) {
        List<ListItemModel> modelList = getItems();
        // An empty or null list, a null model, or an index past the end all map to type 0.
        if (modelList == null || modelList.size() == 0 || dataPosition > (modelList.size() - 1)) {
            return 0;
        }

        ListItemModel itemModel = modelList.get(dataPosition);
        return (itemModel == null) ? 0 : itemModel.getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDataItem((BaseRecycleViewHolder) holder, position);
    }

    public void bindDataItem(BaseRecycleViewHolder holder, int position) {
        // The header row has no data, so binding stops here.
        if (getItemViewType(position) == 1) {
            return;
        }

        List<ListItemModel> modelList = getItems();
        int dataPosition = toDataPosition(position);
        // The holder receives the item's payload together with its data index, not its adapter
        // position.
        Object subData = (modelList == null || modelList.size() == 0) ? null : modelList.get(dataPosition).getPayload();
        holder.bindData(subData, dataPosition);
    }

    @Override
    public BaseRecycleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder = null;
        View view;

        switch (viewType) {
            case 1:
                // The header view itself becomes the item view, so it can back only one holder at
                // a time.
                holder = new BannerViewHolder(headerView);
                break;
            case 2:
                //列表item
                view = layoutInflater.inflate(R.layout.home_user_item_layout, parent, false);
                holder = new UserDetailViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Banner ViewHolder
     */
    private class BannerViewHolder extends BaseRecycleViewHolder {
        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Object object, int position) {
        }
    }

    /**
     * 用户信息 ViewHolder
     */
    private class UserDetailViewHolder extends BaseRecycleViewHolder<UserDetailModel> implements View.OnClickListener {
        UserDetailModel userModel;

        View rootLayout, intervalView, moreView;
        SimpleDraweeView portrait;
        TextView authView, nickView, genderView, service1View, service2View, lowerPriceView;


        public UserDetailViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            // Example: on a 1080 px wide screen where 21 dp is 63 px, the width is (1080 − 63) / 2
            // = 508 px by integer division.
            int width = (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 21.0F)) / 2;

            rootLayout = findView(R.id.lay_root);
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            lp.width = width;
            rootLayout.setLayoutParams(lp);

            portrait = (SimpleDraweeView) findView(R.id.sdv_portrait);
            lp = portrait.getLayoutParams();
            // Width and height are set to the same value, so the portrait is square and as wide as
            // the card.
            lp.width = width;
            lp.height = width;
            portrait.setLayoutParams(lp);

            authView = (TextView) findView(R.id.txt_auth);
            nickView = (TextView) findView(R.id.txt_nick);
            genderView = (TextView) findView(R.id.txt_gender);
            service1View = (TextView) findView(R.id.txt_service1);
            service2View = (TextView) findView(R.id.txt_service2);
            lowerPriceView = (TextView) findView(R.id.txt_lower_price);
            intervalView = findView(R.id.lay_interval);
            moreView = findView(R.id.txt_service_more);

            // Asks for a new layout pass so the changed params take effect.
            itemView.requestLayout();

            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(UserDetailModel itemData, int position) {
            // Only items with a profile and at least one service are shown; for any other item the
            // method returns before touching a view or userModel.
            if (itemData == null || itemData.profile == null || itemData.services == null ||
                    itemData.services.size() < 1) {
                return;
            }
            this.userModel = itemData;

            // 加载头像
            BannerLoader.loadBannerPicDp(userModel.profile.portrait, portrait, 0, 170, 170);

            nickView.setText(userModel.profile.nick);

            UserDisplayUtil.bindGenderBadge(getContext(), genderView, userModel.profile.gender,
                    userModel.profile.age);

            // 是否认证 认证内容
            if (!StringUtil.isEmpty(userModel.profile.verified_name)) {
                authView.setVisibility(View.VISIBLE);
                authView.setText(userModel.profile.verified_name);
            } else {
                authView.setVisibility(View.GONE);
            }

            // 格式化
            String price = AppUtil.formatPrice(userModel.lower_price);
            // The formatted price is inserted into the home_price string resource.
            String displayPrice = ResourceUtils.getString(R.string.home_price, price);

            // Both spans cover characters 0 to the price length, so they style the start of
            // displayPrice; for example, the price "99" colours and enlarges the first two
            // characters.
            int highlightLen = String.valueOf(price).length();
            SpannableStringBuilder tipSpannable = new SpannableStringBuilder(displayPrice);
            tipSpannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.inke_color_100)), 0, highlightLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipSpannable.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 15.0F)), 0, highlightLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lowerPriceView.setText(tipSpannable);

            // With one service, the second label, the separator and the more marker are hidden.
            // With two or more, the first two services are shown and the more marker is visible,
            // including when there are exactly two.
            if (userModel.services.size() == 1) {
                service1View.setText(userModel.services.get(0).skill_name);
                service2View.setVisibility(View.GONE);
                intervalView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            } else {
                service1View.setText(userModel.services.get(0).skill_name);
                service2View.setText(userModel.services.get(1).skill_name);
                service2View.setVisibility(View.VISIBLE);
                intervalView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
            }

            // The bound model is also stored as the item view's tag.
            itemView.setTag(userModel);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until a model with a profile has been bound to this holder.
            if (userModel == null || userModel.profile == null) {
                return;
            }

            Router.openUserHome(getContext(), userModel.profile);
        }
    }
}
