/*
 * ImageView that draws through its own imageMatrix. fitImage resets the matrix to a centred fit
 * whenever the image or the view size changes. The scale detector multiplies it around the pinch
 * focus, and single-finger moves translate it while zoomed. Every change ends in fixTranslation,
 * which recentres or clamps the image against the view edges. onTouchEvent feeds all events to the
 * detector and tracks the last finger position. It also turns the closing ACTION_UP into a cancel
 * when the touch moved or zoomed, so ImageView's click fires only for a still tap.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可缩放的图片：图片先按比例居中放满，双指缩放（1到4倍），放大后单指拖动；
 * 没有拖动或缩放的点击仍交给点击监听
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound on currentScale. The lower bound is 1, so the image never gets smaller than its
     * fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix imageMatrix;
    private ScaleGestureDetector scaleDetector;
    /** Zoom relative to the fitted image; 1 is fitted. */
    private float currentScale = 1f;
    private float lastX, lastY;
    private float downX, downY;
    /** Set once a touch has zoomed or moved past the touch slop; its click is then dropped. */
    private boolean gestureMoved;
    private int touchSlop;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageMatrix = new Matrix();
        // MATRIX is required; with any other scale type, ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The factor is clamped through the total scale. For example, at 3.5 a pinch
                // factor of 2 would give 7, so newScale becomes 4 and the matrix is scaled by only
                // 4/3.5.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, currentScale * factor));
                factor = newScale / currentScale;
                currentScale = newScale;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                gestureMoved = true;
                return true;
            }
        });
        // Covers an XML drawable. Until the view is laid out, fitImage only installs an identity
        // matrix, and onSizeChanged fits the image later.
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor sets the XML drawable before init has run.
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (imageMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to fit the view, keeping its proportions, and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        // Any zoom is dropped, so a new image or a resize always starts fitted.
        currentScale = 1f;
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio and centres the image. For example, a 200x100 image in
            // a 400x400 view becomes 400x200, with 100 pixels above and 100 below.
            imageMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * An image narrower (or lower) than the view is centred; a larger one may not leave a gap at
     * its edges.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the image bounds into view coordinates, which gives where the image now sits on
        // screen.
        imageMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            // Centres an image that fits; for example, a 300-wide image at left 20 in a 400-wide
            // view moves by 50 - 20 = 30.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // A wider image keeps no gap: a left edge inside the view is pulled back to 0, and a
            // right edge inside the view is pushed out to the view width.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gestureMoved = false;
                // downX and downY anchor the slop test for the whole touch, while lastX and lastY
                // advance with every move to give the drag step.
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Skipped while pinching or with more than one finger, so a pinch does not also
                // pan.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        gestureMoved = true;
                    }
                    // At fitted scale the image stays put, but a move past the slop still cancels
                    // the click.
                    if (currentScale > 1f) {
                        imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        fixTranslation();
                    }
                }
                // Updated even when not panning, so the next drag step starts from the finger's
                // current position.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger goes on from where it is, so the image does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Zoomed image: the pager must not take the drag away.
        if (currentScale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (gestureMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A copy of the event, sent as ACTION_CANCEL, ends ImageView's pressed state without a
            // click. The copy is recycled because obtain took it from the shared pool.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        // Always true, so this view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }
}
