/*
 * Draws a bottom tab bar of three tabs, each an icon above a label, and reports taps through
 * OnIndicateListener. initTabs builds the tabs and picks the middle tab's label from
 * ProjectUtils.isPatient(). The highlight state lives in the static tabViews and currentIndex, so
 * the static setIndicator can recolor tabs without an instance, and the most recently constructed
 * bar owns that state. onClick calls the listener and then setIndicator, but only when a different
 * tab is tapped.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.widget.BadgeView;
import com.eldaro.palmdoctor.R;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener{
	private int selectedIndex = 0;
	/**
	 * Static and replaced by every initTabs call, so setIndicator recolors only the most recently
	 * built bar.
	 */
	private static View[] tabViews;
	private static int currentIndex;

	private static final int grayColor = Color.rgb(160, 160, 160);//灰色
	private static final int greenColor = Color.rgb(68, 185, 122);//绿色
	
	private Context context;
	private FragmentIndicator(Context context) {
		super(context);
		this.context = context;
	}
	
	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Resets the shared index to tab 0, which initTabs draws in green.
		currentIndex = selectedIndex;
		setOrientation(HORIZONTAL);
		
		initTabs();
	}
	
	/**
	 * badgeView is set only when the middle tab uses main_menu1, which happens when
	 * ProjectUtils.isPatient() is true during initTabs.
	 */
	public void setBadge(int badgeNumber){
		badgeView.setMsgNum(badgeNumber);
	}
	
	//五个参数分别为图标资源id，文本资源id，文本颜色，图标标记，文本标记
    private View createTab(int iconResId, int textResId, int textColor,
    						String iconViewTag, String textViewTag) {  
    	LinearLayout tab = new LinearLayout(getContext());
		tab.setOrientation(LinearLayout.VERTICAL);
		// A weight of 1 on each tab splits the bar's width equally among the three tabs.
		tab.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		tab.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ImageView iconView = new ImageView(getContext());
		// These tags let setIndicator find this icon and its text with findViewWithTag.
		iconView.setTag(iconViewTag);
		// The icon is a 24dp square, converted to pixels for this context.
		int iconSize = ProjectUtils.dpToPx(context, 24);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize, 1);
		iconView.setLayoutParams(iconParams);
		iconView.setImageResource(iconResId);
		
		TextView textView = new TextView(getContext());
		textView.setTag(textViewTag);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		textView.setLayoutParams(textParams);
	    textView.setTextColor(textColor);
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textView.setText(textResId);
		
		tab.addView(iconView);
		tab.addView(textView);
		// 主界面底部选项栏
		if(textResId == R.string.main_menu1){
			badgeView = new BadgeView(context, iconView);
			badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
		}
  
        return tab;  
    }
    private BadgeView badgeView;
    
	
	private void initTabs(){

		tabViews = new View[3];

		tabViews[0] = (View)createTab(R.drawable.green_menu_ico_1, R.string.main_menu0, greenColor, "icon_tag_0", "text_tag_0");
		// The Integer tag is the index that onClick reads back and passes to the listener.
		tabViews[0].setTag(0);
		tabViews[0].setOnClickListener(this);
		addView(tabViews[0]);
		
		if(ProjectUtils.isPatient()){
			tabViews[1] = (View)createTab(R.drawable.gray_menu_ico_2, R.string.main_menu1, grayColor, "icon_tag_1", "text_tag_1");
			// Color.alpha(0) is 0, which as a color is fully transparent.
			tabViews[1].setBackgroundColor(Color.alpha(0));
			tabViews[1].setTag(1);
			tabViews[1].setOnClickListener(this);
			addView(tabViews[1]);
		}
		else{
			tabViews[1] = (View)createTab(R.drawable.gray_menu_ico_2, R.string.main_menu3, grayColor, "icon_tag_1", "text_tag_1");
			tabViews[1].setBackgroundColor(Color.alpha(0));
			tabViews[1].setTag(1);
			tabViews[1].setOnClickListener(this);
			addView(tabViews[1]);
		}

		tabViews[2] = (View)createTab(R.drawable.gray_menu_ico_3, R.string.main_menu2, grayColor, "icon_tag_2", "text_tag_2");
		tabViews[2].setBackgroundColor(Color.alpha(0));
		tabViews[2].setTag(2);
		tabViews[2].setOnClickListener(this);
		addView(tabViews[2]);
	}

	/**
	 * Turns the tab at currentIndex grey, turns the tab at res green, then stores res. Example:
	 * with current 0 and res 2, tab 0 gets gray_menu_ico_1 with grey text, tab 2 gets
	 * green_menu_ico_3 with green text, and currentIndex becomes 2. A res outside 0 to 2 leaves
	 * every tab grey but is still stored.
	 */
	public static void setIndicator(int res){

		switch(currentIndex){
		case 0:
			((ImageView) tabViews[currentIndex].findViewWithTag("icon_tag_0")).setImageResource(R.drawable.gray_menu_ico_1);
			((TextView) tabViews[currentIndex].findViewWithTag("text_tag_0")).setTextColor(grayColor);
			break;
		case 1:
			((ImageView) tabViews[currentIndex].findViewWithTag("icon_tag_1")).setImageResource(R.drawable.gray_menu_ico_2);
			((TextView) tabViews[currentIndex].findViewWithTag("text_tag_1")).setTextColor(grayColor);
			break;
		case 2:
			((ImageView) tabViews[currentIndex].findViewWithTag("icon_tag_2")).setImageResource(R.drawable.gray_menu_ico_3);
			((TextView) tabViews[currentIndex].findViewWithTag("text_tag_2")).setTextColor(grayColor);
			break;
		}

		switch(res){
		case 0:
			((ImageView) tabViews[res].findViewWithTag("icon_tag_0")).setImageResource(R.drawable.green_menu_ico_1);
			((TextView) tabViews[res].findViewWithTag("text_tag_0")).setTextColor(greenColor);
			break;
		case 1:
			((ImageView) tabViews[res].findViewWithTag("icon_tag_1")).setImageResource(R.drawable.green_menu_ico_2);
			((TextView) tabViews[res].findViewWithTag("text_tag_1")).setTextColor(greenColor);
			break;
		case 2:
			((ImageView) tabViews[res].findViewWithTag("icon_tag_2")).setImageResource(R.drawable.green_menu_ico_3);
			((TextView) tabViews[res].findViewWithTag("text_tag_2")).setTextColor(greenColor);
			break;
		}
		currentIndex = res;
	}
	/**
	 * 选项卡点击事件监听
	 */
	private OnIndicateListener listener;

	public void setOnIndicateListener(OnIndicateListener listener) {
		this.listener = listener;
	}

	public interface OnIndicateListener{
		public void onTabSelected(View tabView, int res);
	}
	@Override
	public void onClick(View v) {
		// Without a listener a tap does nothing, not even recoloring a tab.
		if (listener!=null) {
			int res = (Integer) v.getTag();
			switch (res) {
			case 0:
				if(currentIndex!=0){
					// Tapping the tab that is already selected is ignored; otherwise the listener
					// runs before the highlight moves.
					listener.onTabSelected(v, 0);
					setIndicator(0);
				}
				break;
			case 1:
				if(currentIndex!=1){
					listener.onTabSelected(v, 1);
					setIndicator(1);
				}
				break;
			case 2:
				if(currentIndex!=2){
					listener.onTabSelected(v, 2);
					setIndicator(2);
				}
				break;
			}
			
		}
		
	}
	
}
