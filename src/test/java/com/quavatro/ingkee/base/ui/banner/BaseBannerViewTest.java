/*
 * Checks the banner's automatic paging. A minimal subclass creates its own pager, indicator and
 * adapter in code, setData gives it three items, and the main looper is advanced in five second
 * steps. After each step the current page should have moved forward by exactly one.
 */
package com.quavatro.ingkee.base.ui.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.ingkee.base.ui.view.SlidingIndicator;
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseBannerViewTest {

    /** A banner of texts, its pager, indicator and adapter made in initView as a subclass does. */
    static class TextBannerView extends BaseBannerView<String> {
        TextBannerView(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            // No layout resource is used, since every view of this banner is created in initView.
            return -1;
        }

        @Override
        protected void initView() {
            // The inherited fields are assigned, not locals, because the test reads
            // banner.viewPager afterwards.
            viewPager = new InkeViewPager(getContext());
            // The constructor takes an attribute set, so an empty one built by Robolectric is
            // passed.
            indicator = new SlidingIndicator(getContext(), Robolectric.buildAttributeSet().build());
            adapter = new BannerBasePagerAdapter<String>() {
                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Each page object returned by instantiateItem is the View itself, so
                    // comparing identity pairs a view with its page.
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Pages are blank views, because the test only checks page indices and never
                    // page content.
                    View page = new View(container.getContext());
                    container.addView(page);
                    return page;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            };
            viewPager.setAdapter(adapter);
            addView(viewPager);
            addView(indicator);
        }

        @Override
        protected int getReallyHeight() {
            return 0;
        }

        /**
         * The scroll callbacks do nothing, since the test sees paging only through getCurrentItem.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Test
    public void autoLoopAdvancesOnePageFromWhereTheBannerStands() {
        TextBannerView banner = new TextBannerView(RuntimeEnvironment.getApplication());
        banner.setData(Arrays.asList("a", "b", "c"));
        // The starting page is read rather than assumed to be 0, so only the one-page step per
        // interval is checked.
        int start = banner.viewPager.getCurrentItem();

        // Five seconds of simulated main looper time should cause one advance, and a second five
        // seconds should reach start + 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(start + 1, banner.viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(start + 2, banner.viewPager.getCurrentItem());
    }
}
