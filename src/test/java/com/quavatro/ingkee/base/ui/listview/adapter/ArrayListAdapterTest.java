/*
 * Checks that ArrayListAdapter builds rows through the holder from createItemHolder, whose layout
 * id and fillData decide the row and its text. A recycled row passed back as convertView must be
 * reused and rebound with the new item. Since the row is cast to TextView and shows the item, the
 * row is expected to be the layout's subtitle TextView itself.
 */
package com.quavatro.ingkee.base.ui.listview.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavatro.ingkee.base.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ArrayListAdapterTest {

    @Test
    public void getViewInflatesThroughCreateItemHolderAndRebindsRecycledRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayListAdapter<String> adapter = new ArrayListAdapter<String>(activity) {
            @Override
            protected ItemHolder<String> createItemHolder(int position, LayoutInflater inflater) {
                return new AbsItemHolder<String>(inflater) {
                    @Override
                    public void fillData(String item, int position) {
                        ((TextView) findChild(R.id.subtitle)).setText(item);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.common_loading_more;
                    }
                };
            }
        };
        adapter.setData(Arrays.asList("a", "b"));
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        assertEquals("a", ((TextView) row).getText().toString());
        // Passing row as convertView must return the same object, with fillData rewriting its text
        // to the second item.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("b", ((TextView) row).getText().toString());
        assertEquals(2, adapter.getCount());
    }
}
