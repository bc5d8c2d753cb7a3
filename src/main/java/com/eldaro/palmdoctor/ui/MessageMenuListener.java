/*
 * Carries out the edit or delete choice from the message popup menu for the row captured at
 * long-press time. Edit opens ActModelInputTitleContent with the row's title, content and
 * position, expecting a result under request code 19. Delete calls deleteMessage with the message
 * id, removes the row, shows the empty view once no rows remain, refreshes the list and deletes
 * the local database record.
 */
package com.eldaro.palmdoctor.ui;

import android.view.View;

import com.cyrilix.db.DatabaseHelper;
import com.eldaro.palmdoctor.beans.ModelMessageBean;
import com.zaaach.toprightmenu.TopRightMenu;

import java.sql.SQLException;

class MessageMenuListener implements TopRightMenu.OnMenuItemClickListener {

	private final MessageLongClickListener owner;
	private final int position;

	MessageMenuListener(MessageLongClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onMenuItemClick(int index) {
		// Read before the switch so the delete branch still holds the message after removing it
		// from the list.
		ModelMessageBean msg = owner.activity.messages.get(position);
		switch (index) {
			case 0:
				// 修改消息项
				owner.activity.jumpintent.setClass(owner.activity, ActModelInputTitleContent.class);
				owner.activity.jumpintent.putExtra("FROM_ROW", position);
				owner.activity.jumpintent.putExtra("CAPTION", String.format("修改%s模板", owner.activity.nameValue.getName()));
				owner.activity.jumpintent.putExtra("TITLE", msg.getRemindTitle());
				owner.activity.jumpintent.putExtra("CONTENT", msg.getRemindContent());
				owner.activity.startActivityForResult(owner.activity.jumpintent,
						19);
				break;
			case 1:
				// 删除消息项目
				owner.activity.deleteMessage(msg.getId());
				owner.activity.messages.remove(position);
				// The empty view is shown only when the removal leaves zero messages, and hidden
				// otherwise.
				owner.activity.emptyView.setVisibility(owner.activity.messages.size() == 0 ? View.VISIBLE : View.GONE);
				owner.activity.adapter.notifyDataSetChanged();
				try {
					DatabaseHelper.getInstance(owner.activity).getModelMessageDao().delete(msg);
				} catch (SQLException e) {
					// 本地记录删除失败时忽略
				}
				break;
		}
	}

}
