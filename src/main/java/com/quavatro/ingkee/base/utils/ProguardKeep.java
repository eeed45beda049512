package com.quavatro.ingkee.base.utils;

/**
 * 标记接口: 实现它的类在混淆时保留类名和成员.
 */
public interface ProguardKeep {
}
