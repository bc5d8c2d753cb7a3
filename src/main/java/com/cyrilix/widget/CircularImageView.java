/*
 * Draws a bitmap drawable clipped to a circle inside a solid ring. onMeasure sizes the view from
 * the drawable plus a border on each side and records the inner width. onDraw uses that width to
 * place two concentric circles, re-reading and re-scaling the bitmap on every draw.
 */
package com.cyrilix.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {

    /** 图片 */
    private Bitmap sourceBitmap;

    /** bitmap绘制高宽 */
    private int drawWidth, drawHeight;

    private Paint bitmapPaint, borderPaint;

    /** 图片背景border宽度 */
    private int borderWidth = 5;

    /** 图像描画shader */
    private BitmapShader shader;

    public CircularImageView(Context context) {
        super(context);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);  // 抗锯齿
        borderPaint = new Paint();
        setBorderColor(Color.GRAY);
        borderPaint.setAntiAlias(true);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    public void setBorderColor(int borderColor) {
        // The null check lets this run before initPaints has created the paint; in that case only
        // the redraw is requested.
        if (borderPaint != null) {
            borderPaint.setColor(borderColor);
        }
        this.invalidate();
    }

    private void loadBitmap() {
        // A drawable that is not a BitmapDrawable leaves sourceBitmap as it was, so the last
        // bitmap, or none, is drawn.
        if (this.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getDrawable();
            sourceBitmap = bitmapDrawable.getBitmap();
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        loadBitmap();
        if (sourceBitmap != null) {
            // The bitmap is scaled to the whole canvas and the shader is clamped, so the image
            // maps from the canvas origin and the circle shows the part under its own bounds.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, canvas.getWidth(), canvas.getHeight(), false);
            shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(shader);
            // For example, width 110 and border 5 give drawWidth 100 and radius 50, with both
            // circles centred at 55. The ring is drawn first to radius 55, and the image covers
            // radius 50 over it, leaving a 5-pixel ring.
            int circleCenter = drawWidth / 2;
            canvas.drawCircle(borderWidth + circleCenter, borderWidth + circleCenter,
                    circleCenter + borderWidth, borderPaint);
            canvas.drawCircle(borderWidth + circleCenter, borderWidth + circleCenter,
                    circleCenter, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec,
                widthMeasureSpec);
        // Only the width feeds the circle radius, so a view taller than it is wide still gets a
        // circle sized by its width.
        drawWidth = measureWidth - this.borderWidth * 2;
        drawHeight = measureHeight - this.borderWidth * 2;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY keeps the parent's size, AT_MOST takes the smaller of it and the content size,
        // and UNSPECIFIED takes the content size. With intrinsic width 80 and border 5, AT_MOST
        // 200 yields 90.
        if (specMode == MeasureSpec.EXACTLY) {
            // Match_parent, exact value
        } else {
            // Wrap_content
            int contentWidth = getDrawable() == null ? 0 : Math.max(0, getDrawable().getIntrinsicWidth());
            specSize = specMode == MeasureSpec.AT_MOST
                    ? Math.min(specSize, contentWidth + borderWidth * 2)
                    : contentWidth + borderWidth * 2;
        }

        return specSize;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);
        if (specMode == MeasureSpec.EXACTLY) {
            // Match_parent, exact value
        } else {
            // Wrap_content
            int contentHeight = getDrawable() == null ? 0 : Math.max(0, getDrawable().getIntrinsicHeight());
            // Applies the same rule as measureWidth to the drawable's intrinsic height.
            specSize = specMode == MeasureSpec.AT_MOST
                    ? Math.min(specSize, contentHeight + borderWidth * 2)
                    : contentHeight + borderWidth * 2;
        }
        return specSize;
    }
}
