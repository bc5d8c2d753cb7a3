/*
 * Routes taps in the ActSelfSelect top-right menu to ActSearch, reusing the activity's jumpintent.
 * Item 0 opens it with TYPE 1 under request code 22, item 1 with TYPE 2 under request code 20, and
 * any other item does nothing.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.TopRightMenu;

class SelfSelectMenuItemClickListener implements TopRightMenu.OnMenuItemClickListener {

    final ActSelfSelect activity;

    SelfSelectMenuItemClickListener(ActSelfSelect ass) {
        this.activity = ass;
    }

    @Override
    public void onMenuItemClick(int position) {
        switch (position){
            case 0:
                // The shared intent keeps extras from earlier launches; putExtra replaces TYPE
                // each time.
                this.activity.jumpintent.setClass(activity,ActSearch.class);
                this.activity.jumpintent.putExtra("TYPE",1);
                this.activity.startActivityForResult(this.activity.jumpintent,22);
                break;
            case 1:
                this.activity.jumpintent.setClass(activity,ActSearch.class);
                this.activity.jumpintent.putExtra("TYPE",2);
                this.activity.startActivityForResult(this.activity.jumpintent,20);
                break;
        }
    }
}
