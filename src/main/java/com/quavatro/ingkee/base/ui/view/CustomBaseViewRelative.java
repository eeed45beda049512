/*
 * Abstract RelativeLayout base that inflates the subclass's layout into itself and then lets the
 * subclass bind its views. Both methods are called from the superclass constructor,
 * before subclass field initializers run, so they must not rely on subclass fields.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * 自定义控件基类，仅为了方便使用UI控件，单需仅被RelativeLayout继承
 */
public abstract class CustomBaseViewRelative extends RelativeLayout {

    public Context context;

    public LayoutInflater inflater;

    /**
     * 通过代码初始化时使用
     */
    public CustomBaseViewRelative (Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        try {
            // A layout id of -1 skips inflation; in this constructor initViews still runs.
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
    public CustomBaseViewRelative (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        try {
            // A layout id of -1 skips inflation; initViews still runs, as in the code constructor.
            if (getLayoutId() != -1) {
                inflater.inflate(getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught, so other exceptions from inflation or initViews
            // reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * 加载布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图单元；默认转到initView与bindViews，子类重写其中一个即可
     */
    protected void initViews() {
        initView();
        bindViews();
    }

    protected void initView() {
    }

    protected void bindViews() {
    }
}
