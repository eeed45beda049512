/*
 * Abstract LinearLayout base whose constructors inflate the subclass's layout into the view itself
 * and then call initViews, so a subclass only supplies a layout id and binds its children. Both
 * methods run inside the superclass constructor, before any subclass field initializers,
 * so they must not depend on subclass fields.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 自定义控件基类，仅为了方便使用UI控件，单需仅被LinearLayout继承
 */
public abstract class CustomBaseViewLinear extends LinearLayout {

    public Context context;

    public LayoutInflater inflater;

    /**
     * 通过代码初始化时使用
     */
    public CustomBaseViewLinear (Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        try {
            // A layout id of -1 skips inflation, but initViews still runs afterwards.
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 在layout文件中初始化时回调用
     */
    public CustomBaseViewLinear (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // Unlike the code-only constructor, this try also catches any Exception from inflation or
        // initViews, printing it and leaving the view partly built.
        try {
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图单元；默认转到initView，子类重写其中一个即可
     */
    protected void initViews() {
        initView();
    }

    protected void initView() {
    }
}
