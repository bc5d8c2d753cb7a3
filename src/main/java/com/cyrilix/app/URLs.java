/*
 * Fixed endpoint addresses, one public constant per server action: order image lookup and upload,
 * closing an order, prepayment, order lookup, and adding a follow-up task item.
 */
package com.cyrilix.app;

/**
 * 接口地址：与ApiClient中同名接口使用的地址相同
 */
public class URLs {

	public static final String FIND_ORDER_IMG_LIST = "https://api.example/order/query/findOrderImgList.action";//查询订单图片
	public static final String UNLOAD_IMG_URL = "https://api.example/order/manage/uploadImgUrl.action";//上传订单图片地址
	public static final String CLOSE_ORDER = "https://api.example/order/manage/close.action";//结束订单
	public static final String CREATE_ORDER_PREPAY = "https://api.example/order/manage/createOrderPrepay.action";//订单预支付
	public static final String FIND_ORDER = "https://api.example/order/query/findOrder.action";//查询订单
	public static final String FOLLOWUPPLANTASKITEMUSED_ADD = "https://api.example/followupplantaskitemused/add.action";//添加随访任务
}
