/*
 * Handles taps on a photo's badge. It reads the MultiTypePhotoBean stored in the badge's tag,
 * selects or deselects that photo in the adapter's shared counters and SelectionState, updates the
 * order numbers, and then reports the new selection count to the activity.
 */
package com.cyrilix.adapter;

import android.view.View;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MultiTypePhotoBean;

class PhotoSelectClickListener implements View.OnClickListener {

	final PhotoSelectAdapter adapter;

	PhotoSelectClickListener(PhotoSelectAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MultiTypePhotoBean photo = (MultiTypePhotoBean) v.getTag();
		String thumbUrl = photo.getThumbUrl();
		// Whether the photo is selected is decided by its thumbnail URL in the selection, not by
		// its imgIndex.
		boolean imgChecked = adapter.selection.isSelected(thumbUrl);
		if (!imgChecked) {
			adapter.selectedCount++;
			// For example, with two photos already picked, this tap raises selectedCount to 3, and
			// the photo's badge shows 3.
			photo.setImgIndex(adapter.selectedCount);
			((TextView) v).setText("" + adapter.selectedCount);
			((TextView) v).setBackgroundResource(R.drawable.shape_show_num_n);
		} else {
			// The photo's number is freed and the higher numbers are shifted down before the
			// toggle below removes its URL.
			adapter.selectedCount--;
			adapter.removedIndex = photo.getImgIndex();
			photo.setImgIndex(0);
			adapter.renumberAfterRemoval();
		}
		// 为了选择原图
		adapter.selection.toggle(thumbUrl, photo.getOriginalUrl());
		// The count is read after the toggle, so it already includes this tap.
		adapter.activity.updateConfirmText(adapter.getSelectedCount());
	}
}
