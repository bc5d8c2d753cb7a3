/*
 * Lays out text tags left to right and wraps them onto new lines; each tag toggles a selected flag
 * when clicked. items and selections are parallel lists, and index i in them is also child view i,
 * so setList must be the only way children are added. refreshItem restyles one child from its
 * flag. onMeasure and onLayout apply the same wrapping rule with spacing between tags and between
 * lines, so their line breaks must stay in step.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行标签选择：标签按行排列，一行放不下时换行；点击标签切换选中状态，可多选
 */
public class MultiLineChooseLayout extends ViewGroup {

    private static final int SELECTED_COLOR = Color.parseColor("#1E90FF");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    /**
     * Copy of the caller's list; index i matches selections and child view i.
     */
    private List<String> items = new ArrayList<String>();
    private List<Boolean> selections = new ArrayList<Boolean>();
    private OnItemSelectedListener listener;
    /**
     * Gap in pixels between tags on a line and between lines: 8dp, converted once at construction.
     */
    private int spacing;

    public MultiLineChooseLayout(Context context) {
        super(context);
        init();
    }

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        spacing = dp(8);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Replaces the tags with list, none selected.
     */
    public void setList(List<String> list) {
        // Old tags are removed first so child indexes restart at 0 and line up with the new lists.
        removeAllViews();
        items = new ArrayList<String>(list);
        selections = new ArrayList<Boolean>();
        for (int i = 0; i < items.size(); i++) {
            selections.add(false);
            TextView tag = new TextView(getContext());
            tag.setText(items.get(i));
            tag.setGravity(Gravity.CENTER);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setPadding(dp(12), dp(6), dp(12), dp(6));
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(position);
                }
            });
            addView(tag);
            // Called after both addView and selections.add, because refreshItem reads child i and
            // selections entry i.
            refreshItem(i);
        }
    }

    /**
     * A click flips the tag; the listener hears only of tags that become selected.
     */
    private void toggleItem(int position) {
        // The position comes from a listener made in setList, so it is always in range for the
        // current lists.
        boolean selected = !selections.get(position);
        selections.set(position, selected);
        refreshItem(position);
        if (selected && listener != null) {
            listener.onItemSelected(position, items.get(position));
        }
    }

    /**
     * Selects the tag at position without telling the listener.
     */
    public void selectItem(int position) {
        // Out-of-range positions, such as -1 or the list size, are ignored rather than thrown.
        if (position >= 0 && position < selections.size()) {
            selections.set(position, true);
            refreshItem(position);
        }
    }

    public void clearSelection() {
        // Restyles every tag; the listener is not called.
        for (int i = 0; i < selections.size(); i++) {
            selections.set(i, false);
            refreshItem(i);
        }
    }

    /**
     * Selected positions in ascending order.
     */
    public List<Integer> getAllItemSelectedIndex() {
        List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i)) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnItemClickListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void refreshItem(int position) {
        TextView tag = (TextView) getChildAt(position);
        boolean selected = selections.get(position);
        // Each tag gets its own drawable, so changing one tag's colours leaves the others alone.
        // Selected tags are filled with their border colour and use white text. Unselected tags
        // are white, with border and text in NORMAL_COLOR.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), selected ? SELECTED_COLOR : NORMAL_COLOR);
        background.setColor(selected ? SELECTED_COLOR : Color.WHITE);
        tag.setBackgroundDrawable(background);
        tag.setTextColor(selected ? Color.WHITE : NORMAL_COLOR);
        tag.setSelected(selected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every tag goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tags are measured without constraints, so a tag wider than the line still gets its
            // full width and sits alone on its own line.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A new line starts only when the current line already has a tag. For example, with
            // maxLineWidth 300, spacing 16 and a line already at 200, a 100-wide tag would need
            // 316, so it starts a new line.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxLineWidth) {
                // The finished line's height plus one spacing is added; the last line is added
                // after the loop, without spacing.
                totalHeight += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;

        // EXACTLY keeps the given width. Otherwise the width is the widest line plus padding,
        // capped by AT_MOST through resolveSize.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width,
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap test as in onMeasure, in child-relative coordinates. x is the next tag's
            // left edge with spacing already added, so x + childWidth > maxRight matches lineWidth
            // + spacing + childWidth > maxLineWidth.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                // Moves down by the tallest tag of the finished line plus spacing; tags on one
                // line are top-aligned.
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * 标签被选中时回调：pos为标签位置，id为标签文字
     */
    public interface OnItemSelectedListener {
        /**
         * Called only from a click that selects a tag, never from selectItem or clearSelection.
         */
        void onItemSelected(int pos, String id);
    }
}
