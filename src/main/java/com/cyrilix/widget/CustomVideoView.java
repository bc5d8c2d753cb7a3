/*
 * Lets a VideoView take whatever space its parent offers. getDefaultSize returns the spec size
 * under EXACTLY and AT_MOST, and falls back to videoWidth and videoHeight only for an UNSPECIFIED
 * dimension.
 */
package com.cyrilix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 自定义视频播放视图
 *
 */
public class CustomVideoView extends VideoView {

    private int videoWidth;

    private int videoHeight;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(videoWidth, widthMeasureSpec),
                getDefaultSize(videoHeight, heightMeasureSpec));
    }
}
