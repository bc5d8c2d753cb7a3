/*
 * Orders OrderBean items newest first by lastModified; e.g. 200 sorts ahead of 100, and equal
 * values compare as 0.
 */
package com.eldaro.palmdoctor.ui;

import com.eldaro.palmdoctor.beans.OrderBean;

import java.util.Comparator;

class OrderLastModifiedComparator implements Comparator {
	final FragmentOrderListReq fragment;

	OrderLastModifiedComparator(FragmentOrderListReq fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// Non-OrderBean arguments make these casts throw ClassCastException.
		return compareLastModified((OrderBean) lhs, (OrderBean) rhs);
	}

	public int compareLastModified(OrderBean object1, OrderBean object2) {
		long v1 = object1.getLastModified();
		long v2 = object2.getLastModified();
		// Comparing instead of subtracting keeps the int result correct for any pair of long
		// values.
		return (v1 == v2) ? 0 : ((v1 > v2) ? -1 : 1);// 由大到小
	}

}
