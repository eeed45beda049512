/*
 * Hosts MineView as this fragment's whole view and keeps it refreshed. onCreateView builds it in
 * code, runs onStart before markRefreshed as MineView requires, and pads its bottom by 47 dp. Each
 * onResume refreshes it again and posts a FragmentResumeEvent on EventBus.
 */
package com.syvirio.yuemao.business.user.account.ui.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.syvirio.yuemao.common.widget.base.IngKeeBaseFragment;
import com.quavatro.ingkee.common.event.FragmentResumeEvent;

import de.greenrobot.event.EventBus;

public class MyFragment extends IngKeeBaseFragment {
    private MineView mineView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mineView = new MineView(getActivity());
        mineView.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 47.0f));
        mineView.onStart();
        mineView.markRefreshed();
        return mineView;
    }

    /**
     * 刷新帐号信息
     */
    public void refresh() {
        // Does nothing until onCreateView has built the view.
        if (mineView != null) {
            mineView.markRefreshed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();

        EventBus.getDefault().post(new FragmentResumeEvent());
    }
}
