/*
 * Watches the ID card field: at exactly 18 characters it fills birthday and sex from the number
 * through IdCardUtils and, unless isDataLoaded is set, queries a patient by that number; any other
 * length clears isDataLoaded so the next full number queries again.
 */
package com.eldaro.palmdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyrilix.utils.IdCardUtils;

class IdCardTextWatcher implements TextWatcher {

		private final ActAddPatient activity;
		IdCardTextWatcher(ActAddPatient act) { activity = act; }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			if (text.length() == 18) {
				// 自动设置出生日期
				activity.birthdayEdit.setEditTxt(IdCardUtils.getBirthday(text));
				// 自动设置性别
				if ("M".equals(IdCardUtils.getSex(text))) {
					activity.maleRadio.setChecked(true);
				} else {
					activity.femaleRadio.setChecked(true);
				}
				if (!activity.isDataLoaded) {
					activity.queryPatientByIdCard(text);
				}
			} else {
				activity.isDataLoaded = false;
			}
		}

	}
