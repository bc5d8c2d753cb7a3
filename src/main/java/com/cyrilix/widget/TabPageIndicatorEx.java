/*
 * Tab strip bound to a ViewPager. setViewPager registers this view as a page listener and builds
 * one equal-width TextView per page. Scroll callbacks move the underline by position and offset
 * and only invalidate, while page selection also recolours the tabs. dispatchDraw paints the
 * underline after the children so it sits on top of them. Tab clicks go back through the pager,
 * which then reports the change here.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个等宽标签，标题取自PagerAdapter.getPageTitle，
 * 当前页标签高亮并在下方画指示线；点击标签切换页面
 */
public class TabPageIndicatorEx extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#1E90FF");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private ViewPager viewPager;
    private int selectedIndex;
    /** Where the underline is: under tab indicatorPosition, moved on by indicatorOffset of a tab. */
    private int indicatorPosition;
    private float indicatorOffset;
    private Paint indicatorPaint;
    private int indicatorHeight;

    public TabPageIndicatorEx(Context context) {
        super(context);
        init();
    }

    public TabPageIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(SELECTED_COLOR);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    /**
     * The pager must already hold its adapter.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the adapter, so changed titles are shown.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The vertical padding is four underline heights, 8dp in all, so the text clears the
            // 2dp underline.
            tab.setPadding(0, indicatorHeight * 4, 0, indicatorHeight * 4);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly; for example, three pages on a 900px
            // strip give 300px tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Takes the pager's current page, so a rebuild keeps the highlight and the underline where
        // they were.
        selectedIndex = viewPager.getCurrentItem();
        indicatorPosition = selectedIndex;
        indicatorOffset = 0;
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == selectedIndex);
        }
        // Needed for the underline, which dispatchDraw paints itself rather than any child.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair on screen, and positionOffset runs from 0 to 1
        // towards the next page, so the underline slides continuously. The tab colours wait for
        // onPageSelected.
        indicatorPosition = position;
        indicatorOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        indicatorPosition = position;
        indicatorOffset = 0;
        refreshTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for an index without a child, such as before the tabs are built
        // or when the adapter is empty; then no underline is drawn.
        View tab = getChildAt(indicatorPosition);
        if (tab == null) {
            return;
        }
        // Shifts by a fraction of this tab's width. For example, a tab at left 300 with width 300
        // and offset 0.5 draws the underline from 450 to 750. Because all tabs share one width,
        // this lands exactly between the two tabs.
        float left = tab.getLeft() + indicatorOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(),
                indicatorPaint);
    }
}
