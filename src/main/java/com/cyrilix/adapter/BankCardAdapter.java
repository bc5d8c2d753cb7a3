/*
 * Binds a list of BankBean cards to rows inflated from a layout chosen by the caller, showing the
 * opening bank and the card number split into groups of four digits. For example, 6222021234567 is
 * shown as "6222 0212 3456 7", and a 16-digit number gets no trailing space because the last group
 * is followed by the end of the string. Each row keeps its views in a holder stored as the row's
 * tag. The delete area carries the row's bean as its tag, so a click handler outside this class
 * can tell which card was tapped.
 */
package com.cyrilix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.BankBean;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {				
	private LayoutInflater inflater;					// 布局加载器

	private List<BankBean> banks;						// 银行卡列表

	private int itemLayout;								// 条目布局
	private int selected = 0;							// 被选择项

	/**
	 * 银行卡适配器
	 * 
	 * @param context				上下文
	 * @param banks					银行卡列表数据源
	 * @param itemLayout            条目布局
	 */
	public BankCardAdapter(Context context, List<BankBean> banks, int itemLayout) {

		this.inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		this.banks = banks;

	}
	
    // 条目总数
	@Override
	public int getCount() {
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	// 生成视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 缓存
		BankCardViewHolder holder;
		BankBean bank;

		if (convertView == null) {

			// With a null parent, the root layout parameters of the item layout are not applied,
			// and the row is not attached here; the list attaches it after getView returns.
			convertView = inflater.inflate(this.itemLayout, null);

			holder = new BankCardViewHolder();
			
			holder.bank = (TextView) convertView.findViewById(R.id.tv_bank);
			holder.cardNo = (TextView) convertView.findViewById(R.id.tv_bank_card);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
			
			convertView.setTag(holder);

		} else {

			// A recycled row already carries the holder built on its first inflation, so the
			// findViewById lookups are skipped.
			holder = (BankCardViewHolder) convertView.getTag();

		}

		// **** 读取 ****
		bank = this.banks.get(position);
		// ****

		holder.bank.setText(bank.getOpeningBank());
		// 每四位数字后加空格
		holder.cardNo.setText(bank.getBankCardNo().replaceAll("\\d{4}(?!$)", "$0 "));
		// The tag is rewritten on every bind because rows are recycled; otherwise a delete tap
		// could reach the card that was shown in the row earlier.
		holder.deleteLayout.setTag(bank);

		return convertView;
	}

	// View缓存(加速ListView加载)
	static class BankCardViewHolder {
		public TextView bank;
		public TextView cardNo;
		public LinearLayout deleteLayout;
		public ImageView deleteIcon;
	}
}
