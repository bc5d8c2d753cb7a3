/*
 * Performs the same two menu actions as AddUnionMenuItemClickListener but under request codes 21
 * and 11. ActAddUnion's onActivityResult can therefore tell which menu started the screen.
 */
package com.eldaro.palmdoctor.ui;

class AddUnionMenuItemClickListener2 implements com.zaaach.toprightmenu.TopRightMenu.OnMenuItemClickListener {
	final ActAddUnion union;
	
	AddUnionMenuItemClickListener2(ActAddUnion union) {
		this.union = union;
	}

	@Override
	public void onMenuItemClick(int position) {
		switch (position) {
		case 0:
			union.jumpintent.setClass(union, ActSearch.class);
			union.jumpintent.putExtra("TYPE", 2);
			union.startActivityForResult(union.jumpintent, 21);
			break;

		case 1:
			union.jumpintent.setClass(union, ActHospitalSelect.class);
			union.startActivityForResult(union.jumpintent, 11);
			break;
		}
	}

}
