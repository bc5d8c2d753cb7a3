/*
 * Opens the photo-group screen when a cell in a nursing record row's photo grid is tapped. The
 * Intent is built on the record adapter's activity. It carries the tapped position as INDEX and
 * the holder's photo list as PHOTO_GROUP.
 */
package com.cyrilix.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.eldaro.palmdoctor.ui.ActPhotoGroup;

import java.io.Serializable;

class PhotoGroupItemClickListener implements AdapterView.OnItemClickListener {
    final NursingRecordAdapter2.NursingRecordViewHolder adapter;

    final NursingRecordAdapter2 recordAdapter;

    PhotoGroupItemClickListener(NursingRecordAdapter2.NursingRecordViewHolder tmpAdapter, NursingRecordAdapter2 tmpParent) {
        adapter = tmpAdapter;
        recordAdapter = tmpParent;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent();
        intent.setClass(recordAdapter.activity, ActPhotoGroup.class);

        intent.putExtra("INDEX", position);
        // The cast succeeds only if the list's runtime class is Serializable, otherwise it throws
        // ClassCastException; the elements must also be serializable for the extra to be written.
        intent.putExtra("PHOTO_GROUP", (Serializable) adapter.photos);
        recordAdapter.activity.startActivity(intent);

    }
}
