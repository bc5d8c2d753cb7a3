/*
 * Maps the top-right menu entries to the search screen. Entry 0 opens ActSearch with TYPE 1 and
 * request code 22, entry 1 opens it with TYPE 2 and request code 20, and any other entry is
 * ignored.
 */
package com.eldaro.palmdoctor.ui;

import com.zaaach.toprightmenu.TopRightMenu;

class SearchMenuItemClickListener implements TopRightMenu.OnMenuItemClickListener {
    final FragmentAllDoctor fragment;

    SearchMenuItemClickListener(FragmentAllDoctor fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(int position) {
        switch (position) {
            case 0:
                // This reuses the fragment's shared intent, so the TYPE extra is overwritten on
                // each pick.
                fragment.intent.setClass(fragment.getActivity(), ActSearch.class);
                fragment.intent.putExtra("TYPE", 1);
                fragment.startActivityForResult(fragment.intent, 22);
                break;
            case 1:
                fragment.intent.setClass(fragment.getActivity(), ActSearch.class);
                fragment.intent.putExtra("TYPE", 2);
                fragment.startActivityForResult(fragment.intent, 20);
                break;
        }
    }
}
