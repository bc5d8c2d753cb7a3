/*
 * Opens the photo viewer at the tapped thumbnail, with INDEX set to the clicked position and
 * PHOTO_GROUP set to the screen's pictures; tapping the third image sends INDEX 2.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 查看图片
 */
class ReviewConsultPhotoClickListener implements AdapterView.OnItemClickListener {

    /* package */ final ActOrderDetailReviewConsult consultScreen;

    ReviewConsultPhotoClickListener(ActOrderDetailReviewConsult screen) {
        this.consultScreen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        consultScreen.jumpintent.setClass(consultScreen, ActPhotoGroup.class);
        consultScreen.jumpintent.putExtra("INDEX", position);
        consultScreen.jumpintent.putExtra("PHOTO_GROUP", consultScreen.pictures);
        // Flags are not reset here, so any flags set earlier on the shared jumpintent still apply
        // to this launch.
        consultScreen.startActivity(consultScreen.jumpintent);
    }
}
