/*
 * Raw Comparator that orders UnionBean objects newest first by getLastModified.
 */
package com.eldaro.palmdoctor.ui;

import com.eldaro.palmdoctor.beans.UnionBean;

import java.util.Comparator;

class UnionLastModifiedComparator implements Comparator {

	final ActOrderListUnion union;
	
	UnionLastModifiedComparator(ActOrderListUnion union) {
		this.union = union;
	}
	
	@Override
	public int compare(Object u1, Object u2) {
		// Both arguments are cast, so anything other than a UnionBean throws ClassCastException.
		return compareByLastModified((UnionBean) u1, (UnionBean) u2);
	}

	/**
	 * 根据病友圈的最后修改时间比较，较新的排在前面。
	 */
	public int compareByLastModified(UnionBean bean1, UnionBean bean2) {
		long time1 = bean1.getLastModified();
		long time2 = bean2.getLastModified();
		if (time1 == time2) {
			return 0;
		} else {
			// Example: times 200 and 100 give -1, so the 200 entry sorts first; equal times give
			// 0.
			return time1 > time2 ? -1 : 1;
		}
	}
}
