package com.syvirio.yuemao.common.widget.listener;

public abstract interface ItemCheckListener {
    /**
     * 勾选回调
     * @param pos 位置
     * @param isChecked 是否被选中
     */
    public abstract void onItemChecked(int pos, boolean isChecked);
}
