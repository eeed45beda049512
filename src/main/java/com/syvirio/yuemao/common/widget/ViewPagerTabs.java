/*
 * Scrollable tab row driven by a ViewPager. setViewPager builds one text tab per adapter page
 * inside a ViewPagerTabStrip and makes this view the pager's page-change listener. Scroll events
 * move the strip's underline, and a page selection restyles the old and new tabs and centres the
 * new one; each event is also forwarded to an optional PageChangeCallback. A tap on a tab goes to
 * the TabClickCallback if one is set, and otherwise switches the pager directly. Styling is read
 * once from XML attributes, and setters such as setWeightType or setSidePadding only affect tabs
 * built after they are called.
 */
package com.syvirio.yuemao.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvirio.yuemao.R;

public class ViewPagerTabs extends BouncyHScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Loaded the first time the special tab is selected, then reused; its width is also passed to
     * the strip.
     */
    private Drawable arrowDrawable;

    public interface PageChangeCallback{
        public void onPageSelected(int position);
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        public void onPageScrollStateChanged(int state);
    }

    public interface TabClickCallback{
        public void onTabClick(int position,int parentLeft,int parentWidth);
    }

    /**
     * Strip index of the highlighted tab, or -1 until tab 0 has been built.
     */
    int selectedIndex;

    ViewPager pager;

    int sidePadding;
    int underlineColor;
    int underlineWidth;
    int underlineThickness;
    int underlineMarginBottom;


    private ViewPagerTabStrip tabStrip;
    private int backgroundColor;

    final int tabTextSize;
    final int tabTextStyle;
    final ColorStateList tabTextColor;
    final boolean allCaps;
    private PageChangeCallback pageChangeCallback;
    private TabClickCallback tabClickCallback;

    /**
     * Layout weight given to each tab, so the leftover width of a viewport-filling strip is shared
     * among the tabs.
     */
    private int weightType = 1;
    private boolean needScale;
    /**
     * Size factor for unselected tabs when needScale is on; the selected tab is always shown at 1.
     */
    private float scale;
    /**
     * Strip index of the tab that shows an arrow below its text while selected; -1 means no tab
     * does.
     */
    private int specialIndex = -1;
    private boolean boldSelected;

    public ViewPagerTabs(Context context) {
        this(context, null);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        this.selectedIndex = -1;

        // Default horizontal padding of 13dp, converted to pixels: at density 3 this gives 39 px.
        sidePadding = (int)(getResources().getDisplayMetrics().density*13);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTabs, defStyle, 0);
        // Attributes are read by raw index into R.styleable.ViewPagerTabs, so each index is tied
        // to that styleable's attribute order.
        tabTextSize = typedArray.getDimensionPixelSize(0, 0);
        tabTextStyle = typedArray.getInt(4, Typeface.NORMAL);
        tabTextColor = typedArray.getColorStateList(2);
        allCaps = typedArray.getBoolean(5, false);
        underlineColor = typedArray.getColor(6, 0);
        backgroundColor = typedArray.getColor(3, getResources().getColor(R.color.inke_color_29));
        underlineThickness = typedArray.getDimensionPixelOffset(7, dipToPx(2));
        underlineWidth = typedArray.getDimensionPixelOffset(8, 0);
        underlineMarginBottom = typedArray.getDimensionPixelOffset(9,0);
        needScale = typedArray.getBoolean(10,false);
        boldSelected = typedArray.getBoolean(11,false);
        scale = typedArray.getFloat(1,1);

        tabStrip = new ViewPagerTabStrip(context);
        tabStrip.setUnderlineColor(underlineColor);
        tabStrip.setSelectedUnderlineThickness(underlineThickness);
        tabStrip.setMarginBottom(underlineMarginBottom);
        tabStrip.setBackgroundColor(backgroundColor);
        tabStrip.setNeedScale(needScale);
        tabStrip.setScale(scale);
        tabStrip.setUnderlineWidth(underlineWidth);
        specialIndex = -1;

        // The strip wraps its width so the scroll view can scroll when the tabs are wider than the
        // view, and it fills the view's height.
        addView(tabStrip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.MATCH_PARENT));

        typedArray.recycle();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The pager must already have its adapter. The tabs reflect the adapter's page count and
        // titles at this moment only, so later adapter changes need another call.
        populateTabs(pager.getAdapter());
        // Replaces any page-change listener already on the pager.
        pager.setOnPageChangeListener(this);
    }

    private void populateTabs(PagerAdapter adapter) {
        // Clearing first keeps a second setViewPager call from duplicating the tabs.
        tabStrip.removeAllViews();
        int numTabs = adapter.getCount();
        for (int i = 0; i < numTabs; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(title, i);
        }
    }

    private void addTab(CharSequence title, final int position) {
        NumTipTextView tab = new NumTipTextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tabClickCallback != null){
                    // With a click callback set, the pager is not moved here; the callback
                    // receives the tab's index, its left edge on screen, and its width.
                    View currentTabView = tabStrip.getChildAt(position);
                    int[] location = new int[2];
                    currentTabView.getLocationOnScreen(location);
                    // Both animations end at factor 1 and keep that end state (fillAfter). As a
                    // result, once updateTabState has set the scale properties, those properties
                    // alone decide each tab's final size.
                    if(selectedIndex>=0 && selectedIndex != position && needScale){
                        //第一个放大动画
                        ScaleAnimation inScale = new ScaleAnimation(scale,1,scale,1,Animation
                                .RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                        inScale.setDuration(200);
                        inScale.setFillAfter(true);
                        currentTabView.clearAnimation();
                        currentTabView.startAnimation(inScale);
                        //第二个缩小动画
                        final View selectedView = tabStrip.getChildAt(selectedIndex);
                        ScaleAnimation outScale = new ScaleAnimation(1/scale,1,1/scale,1,Animation
                                .RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                        outScale.setDuration(200);
                        outScale.setFillAfter(true);
                        selectedView.clearAnimation();
                        selectedView.startAnimation(outScale);
                    }
                    tabClickCallback.onTabClick(position,location[0],currentTabView.getWidth());
                }else{
                    // With no click callback, the tap selects the page. mapPosition turns the
                    // strip index into the pager position for right-to-left layouts.
                    pager.setCurrentItem(mapPosition(position));
                }
            }
        });

        // A value above 0 means bold, italic or both, applied on top of the tab's current
        // typeface.
        if (tabTextStyle > 0) {
            tab.setTypeface(tab.getTypeface(), tabTextStyle);
        }

        if (tabTextSize > 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        }

        if (tabTextColor != null) {
            tab.setTextColor(tabTextColor);
        }

        // Applied to every tab, not only the selected one, and it replaces the styled typeface set
        // above.
        if(boldSelected){
            Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            tab.setTypeface(typeface);
        }

        tab.setAllCaps(allCaps);
        tab.setPadding(sidePadding, 0, sidePadding, 0);

        // weightType is read at this point, so setWeightType only affects tabs built after it is
        // called.
        tabStrip.addView(tab, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                weightType));

        // Tab 0 is marked selected when built, whatever the pager's current item. Later tabs start
        // shrunk when scaling is on.
        if(position == 0){
            selectedIndex = 0;
            updateTabState(selectedIndex,tab, true);
        }else{
            if(needScale){
                tab.setScaleX(scale);
                tab.setScaleY(scale);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = tabStrip.getChildCount();
        // Example: in right-to-left layout with 4 tabs, pager position 1 maps to strip index 2.
        // Positions that map outside the strip, or an empty strip, are ignored.
        position = mapPosition(position);
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }
        tabStrip.onPageScrolled(position,positionOffset,positionOffsetPixels);
        if (pageChangeCallback != null) {
            // The callback receives the mapped strip index, not the pager's position.
            pageChangeCallback.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        position = mapPosition(position);
        // The previous tab is deselected first so that only one tab shows as selected.
        if (selectedIndex >= 0) {
            TextView currentTab = (TextView) tabStrip.getChildAt(selectedIndex);
            updateTabState(selectedIndex,currentTab, false);
        }

        View selectedTab = tabStrip.getChildAt(position);
        final TextView selectedTabText = (TextView) selectedTab;
        updateTabState(position,selectedTabText, true);

        // Scrolls so the tab's centre lines up with the view's centre. Example: left edge 300, tab
        // width 100, view width 400 gives 300 - (400 - 100) / 2 = 150.
        int scrollPos = selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2;
        smoothScrollTo(scrollPos, 0);
        selectedIndex = position;

        if (pageChangeCallback != null) {
            // As with scrolling, the callback gets the strip index.
            pageChangeCallback.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeCallback != null) {
            pageChangeCallback.onPageScrollStateChanged(state);
        }
    }

    private int mapPosition(int position) {
        boolean isRTL = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // The mirror formula is its own inverse, so it converts both pager position to strip index
        // and back.
        return isRTL ? tabStrip.getChildCount() - 1 - position : position;
    }

    private int dipToPx(float dip) {
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
    }


    private void updateTabState(int index, TextView textView, boolean selected) {
        if (index == specialIndex) {
            if (selected) {
                // The arrow's width goes to the strip only once, when the drawable is first
                // loaded.
                if(arrowDrawable == null){
                    arrowDrawable = getContext().getResources().getDrawable(R.drawable.hall_arrow_down_new);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tabStrip.setDrawableWidth(arrowDrawable.getMinimumWidth());
                }

                textView.setCompoundDrawables(null, null, null, arrowDrawable);
                // A negative padding equal to the arrow's height cancels the space the arrow would
                // otherwise add below the text.
                textView.setCompoundDrawablePadding(-arrowDrawable.getMinimumHeight());
            } else {
                textView.setCompoundDrawables(null, null, null, null);
            }
        }

        textView.setSelected(selected);

        if(needScale){
            if(selected){
                textView.setScaleX(1);
                textView.setScaleY(1);
            }else{
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
        }
    }

    /**
     * Existing tabs are not restyled here; the new index takes effect on the next selection
     * change.
     */
    public void setSpecialIndex(int index) {
        specialIndex = index;
        tabStrip.setSpecialIndex(specialIndex);
    }

    public void setType(int type) {
        tabStrip.setType(type);
    }

    public void setWeightType(int weight) {
        weightType = weight;
    }

    public void setOnPageChangeListener(PageChangeCallback pageChangeCallback){
        this.pageChangeCallback = pageChangeCallback;
    }

    public void setOnTabClickListener(TabClickCallback tabClickCallback){
        this.tabClickCallback = tabClickCallback;
    }

    public void setSidePadding(int sidePadding){
        // The argument is in dp and is converted to pixels; only tabs added afterwards use it.
        this.sidePadding = (int)(getResources().getDisplayMetrics().density*sidePadding);
    }

}
