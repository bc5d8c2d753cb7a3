/*
 * Draws a vertical wheel of adapter items and turns touch gestures into changes of the current
 * item. Touch events go to a GestureDetector built with a WheelGestureListener, and animation
 * steps are posted to a WheelScrollHandler; both are given this view, and the package-private
 * fields stay open to them. doScroll folds whole rows of scrollingOffset into currentItem through
 * setCurrentItem, and justify starts the Scroller to carry the leftover offset to a row boundary.
 * Row height and text size are recomputed from the shared Paint on every measure, draw and scroll,
 * so a new textSize reaches the measured size only after another layout pass.
 */
package com.cyrilix.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelAdapter. The current item sits in the middle row.
 * scrollingOffset is how far, in pixels, the items are moved from their rest place; a positive
 * offset moves them down, towards the item before the current one.
 */
public class WheelView extends View {

	/** Rows shown at once; the middle one holds the current item. */
	private static final int VISIBLE_ITEMS = 5;
	/** Duration of the justify animation. */
	private static final int SCROLLING_DURATION = 400;
	/** Message that ends a fling by justifying; any other ends scrolling directly. */
	private static final int MESSAGE_SCROLL = 0;
	/**
	 * justify posts this message after starting the Scroller. clearMessages removes both kinds, so
	 * at most one of them is queued at a time.
	 */
	private static final int MESSAGE_JUSTIFY = 1;

	private static final int VALUE_TEXT_COLOR = Color.BLACK;
	private static final int ITEMS_TEXT_COLOR = Color.GRAY;
	private static final int LINE_COLOR = Color.LTGRAY;

	WheelAdapter adapter;
	/**
	 * Index into the adapter of the middle row. Once an adapter is set, setAdapter and
	 * setCurrentItem keep it within 0 to count - 1.
	 */
	int currentItem;
	boolean isCyclic;
	/**
	 * Set by startScrolling and cleared by finishScrolling.
	 */
	boolean isScrollingPerformed;
	/**
	 * justify resets this to 0 because every Scroller run it starts begins at y = 0.
	 */
	int lastScrollY;
	Scroller scroller;
	/**
	 * After doScroll its size stays below one row height. The exception is the ends of a
	 * non-cyclic wheel, where clamped rows leave the surplus here.
	 */
	int scrollingOffset;
	/** Text size in pixels, set by WheelDateTimePicker; 0 keeps the default size. */
	int textSize;
	Handler animationHandler;

	private String label;
	private GestureDetector gestureDetector;
	private Paint paint;
	/**
	 * 18 sp converted to pixels in init; used while textSize is 0.
	 */
	private int defaultTextSize;
	/**
	 * Listeners are called in the order they were added. Adding the same listener twice makes it
	 * run twice.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// With long press off, a held finger does not end the gesture, so slow drags keep reaching
		// the listener.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		animationHandler = new WheelScrollHandler(this);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * A shorter adapter moves the current item back to its last item, so a day wheel on 31 shows
	 * 28 when February is chosen.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			// Math.max covers an empty adapter, where count - 1 would be -1, so currentItem falls
			// to 0.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		// A new adapter can change getMaximumLength and therefore the measured width, so a layout
		// pass is requested as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		// The label adds to the measured width, so layout is requested again.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * On a cyclic wheel an index out of range wraps round: with 4 items, 121 gives 1. On other
	 * wheels it is ignored. A change is reported to the changing listeners.
	 */
	public void setCurrentItem(int index) {
		// With no adapter or no items there is no valid index, so the call does nothing.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Java's % keeps the sign of the dividend, so adding count before the second %
				// maps negatives too: -1 with 4 items gives -1 + 4 = 3.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		// Setting the same index notifies nobody and does not redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run after currentItem is updated, so getCurrentItem inside onChanged
			// already returns the new index.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getTextPixels() {
		return textSize > 0 ? textSize : defaultTextSize;
	}

	int getItemHeight() {
		paint.setTextSize(getTextPixels());
		// One row is 1.6 font spacings, truncated: a spacing of 25 px gives 40 px.
		return (int) (paint.getFontSpacing() * 1.6f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(getTextPixels());
		// Without an adapter the width is sized for two characters.
		int maxLength = adapter == null ? 2 : adapter.getMaximumLength();
		// Room for the longest item plus one digit width on each side: with "0" at 10 px and
		// length 2, that is 40 px.
		float width = paint.measureText("0") * (maxLength + 2);
		if (label != null) {
			// The label width is added twice, so the label has room on the right while the items
			// stay at the centre.
			width += paint.measureText(label) * 2;
		}
		int desiredWidth = (int) width + getPaddingLeft() + getPaddingRight();
		int desiredHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		// resolveSize uses an exact size from the parent's spec when there is one, and otherwise
		// caps the desired size at the parent's limit.
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
				resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int itemHeight = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setTextSize(getTextPixels());
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// ascent is negative, so this shift puts the middle of the glyphs on y. For example,
		// ascent -18 and descent 5 give a shift of 6.5.
		float baselineShift = -(metrics.ascent + metrics.descent) / 2f;

		// The middle row is framed by two lines.
		paint.setColor(LINE_COLOR);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

		// half is 3, so seven rows are drawn, from -3 to 3. That is one past each visible edge, so
		// a row sliding in during a scroll is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				// On a non-cyclic wheel, rows before the first item or after the last one stay
				// blank.
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// With 40 px rows and an offset of 10, row -1 is drawn 30 px above the centre.
			float y = centerY + i * itemHeight + scrollingOffset;
			// Colour follows row position, not the offset, so row 0 keeps the dark colour while it
			// moves during a scroll.
			paint.setColor(i == 0 ? VALUE_TEXT_COLOR : ITEMS_TEXT_COLOR);
			canvas.drawText(text, centerX, y + baselineShift, paint);
		}

		if (label != null) {
			paint.setColor(VALUE_TEXT_COLOR);
			paint.setTextAlign(Paint.Align.LEFT);
			// The label starts half the longest item plus half a digit right of the centre: length
			// 2 with a 10 px "0" gives 15 px.
			float labelX = centerX + paint.measureText("0") * (adapter.getMaximumLength() / 2f + 0.5f);
			canvas.drawText(label, labelX, centerY + baselineShift, paint);
			// The Paint is shared with the item drawing, so the centre alignment is restored for
			// the next draw.
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			// The touch is consumed but never reaches the detector, so doScroll, which reads the
			// adapter, cannot run without one.
			return true;
		}
		// A release that the detector does not report as handled is brought to the nearest row
		// here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Moves the items by delta pixels. Each whole row passed changes the current item; a wheel
	 * that is not cyclic stops at its first and last items.
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		int count = adapter.getItemsCount();
		// Division truncates toward zero. With 40 px rows, an offset of 95 gives 2 rows and -95
		// gives -2, so the current item moves back or forward by two.
		int rows = scrollingOffset / itemHeight;
		int pos = currentItem - rows;
		// The count > 0 check avoids a modulo by zero on an empty adapter.
		if (isCyclic && count > 0) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// Non-cyclic: rows is cut to the distance to the end. currentItem 1 with rows 3
			// becomes rows 1 at item 0, and the rest stays in scrollingOffset.
			rows = currentItem;
			pos = 0;
		} else if (pos >= count) {
			rows = currentItem - count + 1;
			pos = count - 1;
		}
		// The offset is captured before setCurrentItem runs the listeners, and the remainder is
		// computed from that captured value.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		// Continuing the example, 95 - 2 * 40 leaves 15 px, and -95 leaves -15.
		scrollingOffset = offset - rows * itemHeight;
		invalidate();
	}

	void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
		}
	}

	void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
		}
		// Redraws even when no scroll was in progress.
		invalidate();
	}

	/**
	 * Brings the nearest item to the middle row. Past half a row the wheel goes on to the next
	 * item, when there is one.
	 */
	void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		// A positive offset points toward the previous item, so it needs currentItem > 0. A
		// negative offset needs an item after the current one.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2f) {
			// Past half a row, the target becomes the neighbouring row. With 40 px rows, 25
			// becomes -15, so the animation runs 15 px on instead of 25 px back.
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		// Offsets of 1 px or less are snapped to zero with no animation.
		if (Math.abs(offset) > 1) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			scrollingOffset = 0;
			finishScrolling();
		}
	}

	void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	void setNextMessage(int message) {
		// Pending messages are cleared before sending, so an older justify or scroll step cannot
		// run after the new one.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}
}
