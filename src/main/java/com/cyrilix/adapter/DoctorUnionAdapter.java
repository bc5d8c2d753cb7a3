/*
 * Binds DoctorUnionBean group members to rows with a photo, name, title, hospital line, role badge
 * and two action buttons. The deletable and manageable flags decide which buttons appear, and
 * getView reads them each time a row is bound. Each visible button carries its row position as its
 * tag, so a click handler outside this class can find the member. The row whose id equals the
 * accountId stored in SharedPrefs never gets a delete button, and a member with role 3 never gets
 * a manage button.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.DoctorUnionBean;
import com.cyrilix.utils.SharedPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DoctorUnionAdapter extends BaseAdapter {				
	private LayoutInflater inflater;								// 布局加载器

	private List<DoctorUnionBean> doctors;							// 医生列表数据源

	private int itemLayout;											// 条目布局
	private int selectedIndex = -1;									// 被选择项索引
	private DisplayImageOptions imageOptions;						
	private boolean deletable;										// 可删除
	private boolean manageable;										// 可管理
	
	/**
	 * 医生适配器
	 * 
	 * @param context				上下文
	 * @param doctors				医生列表数据源
	 * @param itemLayout            条目布局
	 */
	public DoctorUnionAdapter(Context context, List<DoctorUnionBean> doctors, int itemLayout) {

		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.doctors = doctors;

		// The same default head picture is used while loading, for an empty URI and on failure;
		// these options are shared by all rows.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.doctor_head_picture)
				.showImageForEmptyUri(R.drawable.doctor_head_picture)
				.showImageOnFail(R.drawable.doctor_head_picture)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
    // 条目总数
	@Override
	public int getCount() {
		return doctors.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Only rows bound after this call see the new value; rows already on screen change only when
	 * they are bound again.
	 */
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
	
	public boolean isDeletable() {
		return deletable;
	}
	
	/**
	 * Like setDeletable, this only affects rows bound afterwards.
	 */
	public void setManageable(boolean manageable) {
		this.manageable = manageable;
	}

	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		DoctorUnionViewHolder holder;
		DoctorUnionBean doctor;

		if (convertView == null) {

			convertView = inflater.inflate(this.itemLayout, null);

			holder = new DoctorUnionViewHolder();
			
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
			holder.groupType = (TextView) convertView.findViewById(R.id.tv_group_type);
			holder.manageButton = (Button) convertView.findViewById(R.id.btn_manage);
			
			convertView.setTag(holder);

		} else {

			holder = (DoctorUnionViewHolder) convertView.getTag();

		}

		// **** 读取 ****
		doctor = this.doctors.get(position);
		// ****

		ImageLoader.getInstance().displayImage(doctor.getManPhotoUrl(), holder.photo, imageOptions);
		holder.name.setText(doctor.getName());
		holder.title.setText(doctor.getTitle());
		holder.hospital.setText(doctor.getHospital() + " " + doctor.getMajorName()+"/"+doctor.getDepartmentName());
		
		// The current account's own row never shows delete. For example, with deletable true, a
		// member with id 7 gets the button unless the stored accountId is also 7.
		if (deletable && doctor.getId() != SharedPrefs.getLong("accountId")) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The tag is the list position, so a click handler must index the same list this
			// adapter was given.
			holder.deleteButton.setTag(position);
		} else {
			// INVISIBLE keeps the button's space in the row layout while hiding it.
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		
		// 群角色：3 创建者，2 管理员
		if (doctor.getGroupRole() == 3) {
			holder.groupType.setVisibility(View.VISIBLE);
			holder.groupType.setText("创建者");
		} else if (doctor.getGroupRole() == 2) {
			holder.groupType.setVisibility(View.VISIBLE);
			holder.groupType.setText("管理员");
		} else {
			// Any other role, such as 0, hides the badge and keeps its space.
			holder.groupType.setVisibility(View.INVISIBLE);
		}
		
		// The button is hidden when management is off, and also for role 3 whatever the flag says.
		if (!manageable || doctor.getGroupRole() == 3) {
			holder.manageButton.setVisibility(View.INVISIBLE);
		} else {
			holder.manageButton.setVisibility(View.VISIBLE);
			holder.manageButton.setTag(position);
			// For role 0 the button offers promotion (设为管理员); for role 2 it offers removal of the
			// admin role (取消管理员).
			if (doctor.getGroupRole() == 0) {
				holder.manageButton.setText("设为管理员");
			} else if (doctor.getGroupRole() == 2) {
				holder.manageButton.setText("取消管理员");
			}
		}

		return convertView;
	}

	// View缓存(加速ListView加载)
	static class DoctorUnionViewHolder {
		
		public ImageView photo;
		public TextView name;
		public TextView title;
		public TextView hospital;
		public Button deleteButton;
		public TextView groupType;
		public Button manageButton;
	}
}
