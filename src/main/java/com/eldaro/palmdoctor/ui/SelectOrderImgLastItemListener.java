/*
 * Requests the next image page when the grid's last item shows. With 20 of 35 loaded it loads
 * more, at 35 of 35 it stops, and a totalCount of 0 always loads.
 */
package com.eldaro.palmdoctor.ui;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SelectOrderImgLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final ActPatientRecordSelectOrderImg activity;
    
    SelectOrderImgLastItemListener(ActPatientRecordSelectOrderImg img) {
        activity = img;
    }
    
    public void onLastItemVisible() {
        if (this.activity.photoList.size() < this.activity.totalCount || this.activity.totalCount == 0) {
            // 图片还没取完，继续取下一页图片
            this.activity.requestPhotoPage();
        }
    }
}
