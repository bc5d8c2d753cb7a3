/*
 * Keeps ActPhotoGroup's index and page label in step with the ViewPager; only page selection does
 * any work.
 */
package com.eldaro.palmdoctor.ui;

import android.support.v4.view.ViewPager;

import com.cyrilix.utils.EmptyUtils;
import com.eldaro.palmdoctor.beans.PhotoBean;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

	final ActPhotoGroup group;

	PhotoPageChangeListener(ActPhotoGroup arg0) {
		group = arg0;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		String pageIndex;
		group.index = arg0;
		PhotoBean bean = (PhotoBean) group.photos.get(group.index);
		// The label counts from one, e.g. position 0 of 4 photos shows "1/4"; a non-empty create
		// date is appended after two spaces, in parentheses.
		pageIndex = String.valueOf(group.index + 1) + "/"
				+ group.photos.size();
		
		if (!EmptyUtils.isEmpty(bean.getCreateDate())) {
			pageIndex += "  (" + bean.getCreateDate() + ")";
		}

		group.pageIndexView.setText(pageIndex);
	}
}
