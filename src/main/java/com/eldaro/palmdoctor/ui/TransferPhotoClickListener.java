/*
 * Opens the photo viewer at the tapped thumbnail, with INDEX set to the position and PHOTO_GROUP
 * set to the screen's photos; tapping the first image sends INDEX 0.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 查看图片
 */
class TransferPhotoClickListener implements AdapterView.OnItemClickListener {

    /* package */ final ActOrderDetailRequestTransfer transferScreen;

    TransferPhotoClickListener(ActOrderDetailRequestTransfer screen) {
        this.transferScreen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        transferScreen.jumpintent.setClass(transferScreen, ActPhotoGroup.class);
        transferScreen.jumpintent.putExtra("INDEX", position);
        transferScreen.jumpintent.putExtra("PHOTO_GROUP", transferScreen.photos);
        // jumpintent is reused, so flags and extras from earlier jumps are carried into this
        // launch.
        transferScreen.startActivity(transferScreen.jumpintent);
    }
}
