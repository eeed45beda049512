/*
 * Lets a child be given a reference to its enclosing base view.
 */
package com.syvirio.yuemao.common.widget.base;

public interface ParentViewAware {
    void setParentView(IngKeeBaseView parentView);
}
