package com.syvirio.yuemao.business.main.ui.contract;

/**
 * 空标记接口
 */
public interface EmptyMarker {
}
