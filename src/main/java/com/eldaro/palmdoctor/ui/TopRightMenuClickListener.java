/*
 * Opens ActSearch for a result from ActDoctorSelect's top-right menu, reusing the owner's
 * jumpintent.
 */
package com.eldaro.palmdoctor.ui;

class TopRightMenuClickListener implements com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener {
	final ActDoctorSelect owner;
	
	TopRightMenuClickListener(ActDoctorSelect owner) {
		this.owner = owner;
	}	
	
	@Override
	public void onMenuItemClick(int position) {
		// Item 0 sends TYPE 1 with request code 22, item 1 sends TYPE 2 with request code 20;
		// other positions do nothing.
		switch (position) {
		case 0:
			owner.jumpintent.setClass(owner, ActSearch.class);
			owner.jumpintent.putExtra("TYPE", 1);
			owner.startActivityForResult(owner.jumpintent, 22);
			break;
		case 1:
			owner.jumpintent.setClass(owner, ActSearch.class);
			owner.jumpintent.putExtra("TYPE",2);
			owner.startActivityForResult(owner.jumpintent, 20);
			break;
		}
		
	}

}
