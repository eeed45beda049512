/*
 * The chat's extend menu: a row of items, each an icon over its name, that tell their listener
 * their id when clicked. Items are registered first; init shows them.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are kept in the order they are registered, and init turns each one into a centered
 * TextView with its icon above its name. Init first removes the old views, so calling it again
 * rebuilds the row without duplicates. An item registered after init shows only once init runs
 * again.
 */
public class EaseChatExtendMenu extends LinearLayout {
    private final List<MenuItem> items = new ArrayList<>();

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ids are not checked, so two items may share an id; each registration adds a separate item.
     */
    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        MenuItem item = new MenuItem();
        item.nameRes = nameRes;
        item.drawableRes = drawableRes;
        item.id = itemId;
        item.clickListener = listener;
        items.add(item);
    }

    public void init() {
        removeAllViews();
        for (final MenuItem item : items) {
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.nameRes);
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableRes, 0, 0);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item registered with a null listener shows but does nothing when clicked.
                    if (item.clickListener != null) {
                        item.clickListener.onClick(item.id, v);
                    }
                }
            });
            // Width 0 with weight 1 shares the row's width equally: four items get a quarter each.
            addView(itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static class MenuItem {
        int nameRes;
        int drawableRes;
        int id;
        EaseChatExtendMenuItemClickListener clickListener;
    }

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }
}
