/*
 * Checks that the chat extend menu builds one child view per registered item, in registration
 * order. Clicking a child should pass the id given at registration to the shared listener, and the
 * child should show the label of its string resource.
 */
package com.hyphenate.easeui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EaseChatExtendMenuTest {

    @Test
    public void clickedItemTellsItsId() {
        final List<Integer> clicked = new ArrayList<>();
        EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener = new EaseChatExtendMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                clicked.add(itemId);
            }
        };
        EaseChatExtendMenu menu = new EaseChatExtendMenu(RuntimeEnvironment.getApplication(), null);
        menu.registerMenuItem(android.R.string.copy, android.R.drawable.ic_menu_camera, 1, listener);
        menu.registerMenuItem(android.R.string.paste, android.R.drawable.ic_menu_gallery, 2, listener);
        // Both items are registered before init, so the child views built from the registrations
        // include both of them.
        menu.init();

        // Child 1 is the second registration, so the click should report id 2 and its text should
        // be the platform's paste label.
        menu.getChildAt(1).performClick();

        assertEquals(2, menu.getChildCount());
        assertEquals("Paste", ((TextView) menu.getChildAt(1)).getText().toString());
        assertEquals(2, (int) clicked.get(0));
    }
}
