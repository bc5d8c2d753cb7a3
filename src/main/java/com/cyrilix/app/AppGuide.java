/*
 * Shows a one-time introduction of five full-screen images that the user swipes through, with a
 * row of indicator dots, before handing over to ActLogin. The "isstartonce" flag in the "AppGuide"
 * preferences decides whether the pages are shown or the activity goes straight to login. Touches
 * go to a GestureDetector whose onFling moves the ViewFlipper and currentPage together and then
 * calls updateIndicator. As a result, the flipper's shown child, currentPage and the lit dot
 * always share one index.
 */
package com.cyrilix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.ui.ActLogin;

public class AppGuide extends Activity implements GestureDetector.OnGestureListener {
	private ViewFlipper flipper;
    private GestureDetector gestureDetector;
    private DotView currentDot;
    private LinearLayout indicator;
    /**
     * Index of the page on screen, from 0 to pageImages.length - 1.
     */
    private int currentPage = 0;
    private int[] pageImages = { R.drawable.intro1, R.drawable.intro2,
                                 R.drawable.intro3, R.drawable.intro4,
                                 R.drawable.intro5};
    /**
     * Minimum horizontal distance in pixels between the start and end of a fling. A move from
     * x=300 to x=200 covers 100 and turns the page; a move of 60 does nothing.
     */
    private int swipeThreshold = 80;
    private int longThreshold = 200;
    /**
     * Created on the main thread, so the delayed GuideShowTask runs there.
     */
    private Handler handler = new Handler();
    private Button skipButton;
    Button enterButton ;
//按钮点出事件
    public void doClick(View view){
    	startActivity(new Intent(getApplicationContext(), ActLogin.class));
    	finish();
    	
    }
    
    @Override public void onCreate(Bundle savedInstanceState) {
	
    	 super.onCreate(savedInstanceState);
    	 SharedPreferences guide = getSharedPreferences("AppGuide", MODE_PRIVATE);
    	 if (guide.getBoolean("isstartonce", false)) {
    	 //运行主界面
    	 startActivity(new Intent(getApplicationContext(), ActLogin.class));
    	 finish();
    	 } else {
    	 //第一次打开应用程序
    	 guide.edit().putBoolean("isstartonce", true).commit();
    	 setContentView(R.layout.act_guide);
    	 initViews();
    	}

    }

    private void initViews(){
        // 初始化事件
    	flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
    	indicator = (LinearLayout) findViewById(R.id.indicator);
    	 gestureDetector = new GestureDetector(this);
    	 DotView dot;
    	// Dots and pages are added in the same order, so indicator child i belongs to page i,
    	// which updateIndicator relies on.
    	for (int i = 0; i < pageImages.length; i++) {
    		dot = new DotView(this);
    		PageImageView pageImage = new PageImageView(this, pageImages[i]);
    		if (i == 0) {
    		dot.setDotOn();
    		}
    		indicator.addView(dot);
    		flipper.addView(pageImage);
    		// Dots start invisible; updateIndicator changes their images but never their
    		// visibility.
    		dot.setVisibility(ImageView.INVISIBLE);
    	}
    	 enterButton = (Button) findViewById(R.id.btn_enter);
	     skipButton = (Button) findViewById(R.id.btn_skip);
    }
    /** 更新指示点的方法 */
    private void updateIndicator() {
    	// Turns every dot off before lighting the current one, so exactly one dot is on.
    	for(int i=0;i<pageImages.length;i++){
    		currentDot =(DotView) indicator.getChildAt(i);
    		currentDot.setDotOff();
    	}
    currentDot = (DotView) indicator.getChildAt(currentPage);
    currentDot.setDotOn();
    //to endapp position
    if(currentPage==pageImages.length-1)
    {
        // On the last page GuideShowTask runs after 200 ms and the skip button is hidden. On any
        // other page the enter button is hidden and skip is shown.
        handler.postDelayed(new GuideShowTask(AppGuide.this),200);
        skipButton.setVisibility(View.GONE);
    }else{
    	enterButton.setVisibility(View.GONE);
    	skipButton.setVisibility(View.VISIBLE);
    }
    }

    
    @Override public boolean onTouchEvent(MotionEvent me) {
    	return gestureDetector.onTouchEvent(me);
    }
    @Override public boolean onDown(MotionEvent arg0) {
    	return false;
    }
    @Override public boolean onFling(MotionEvent me1, MotionEvent me2,float velocityX, float velocityY) {
    	
    	 // A swipe to the left (start x greater than end x) advances; on the last page it leaves
    	 // for login instead.
    	 if (me1.getX() - me2.getX() > swipeThreshold) {

        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
        R.anim.app_push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
        R.anim.app_push_left_out));
        if (currentPage < pageImages.length - 1) {
        flipper.showNext();
        currentPage++;
        updateIndicator();
    	
        } else {
        startActivity(new Intent(getApplicationContext(), ActLogin.class));
        finish();
        }
    	}
    	 // A swipe to the right goes back one page and does nothing on the first page. A single
    	 // fling cannot pass both tests, since the two distances have opposite signs.
    	 if (me2.getX() - me1.getX() > swipeThreshold) {

        flipper.setInAnimation(AnimationUtils.loadAnimation(this,
        R.anim.app_push_right_in));

        flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
        R.anim.app_push_right_out));

        if (currentPage > 0) {
	        flipper.showPrevious();
	        currentPage--;
            updateIndicator();
        }
    	}
        
    // false is returned in every case; page changes happen as side effects above.
    return false;
    }
    @Override public void onLongPress(MotionEvent arg0) {
    }
    @Override public boolean onScroll(MotionEvent me1, MotionEvent me2, float velocityX,float velocityY) {

      return false;
    }
    @Override public void onShowPress(MotionEvent arg0) {
    }
    @Override public boolean onSingleTapUp(MotionEvent arg0) {
    return false;
    }
    private class PageImageView extends ImageView {
    public PageImageView(final Context context, final int image) {
    super(context);
    this.setImageResource(image);
    // FIT_XY stretches the image to the view in both directions, ignoring its aspect ratio.
    this.setScaleType(ScaleType.FIT_XY);
    }
    }
    private class DotView extends ImageView {
    
    	/**
    	 * Each dot has its own params with a 20-pixel left margin that spaces the row.
    	 */
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    public DotView(final Context context) {
    super(context);
    params.setMargins(20, 0, 0, 0);
    this.setLayoutParams(params);
    this.setDotOff();
    }
    public void setDotOff() {
    this.setBackgroundResource(R.drawable.app_pagecontrol_select_false);
    }
    public void setDotOn() {
    	this.setBackgroundResource(R.drawable.app_pagecontrol_select_true);
    
    }
    }

}
