/*
 * Handles ActAddUnion's top-right menu by reusing its jumpintent. Position 0 opens ActSearch with
 * TYPE 2 under request code 20, position 1 opens ActHospitalSelect under request code 9, and any
 * other position does nothing.
 */
package com.eldaro.palmdoctor.ui;

class AddUnionMenuItemClickListener implements com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener {
	final ActAddUnion union;
	
	AddUnionMenuItemClickListener(ActAddUnion union) {
		this.union = union;
	}

	@Override
	public void onMenuItemClick(int position) {
		switch (position) {
		case 0:
			union.jumpintent.setClass(union, ActSearch.class);
			union.jumpintent.putExtra("TYPE", 2);
			union.startActivityForResult(union.jumpintent, 20);
			break;

		case 1:
			union.jumpintent.setClass(union, ActHospitalSelect.class);
			union.startActivityForResult(union.jumpintent, 9);
			break;
		}
	}

}
