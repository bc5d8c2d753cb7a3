/*
 * Shows a chat conversation as plain text rows and sends messages into it through the Hyphenate
 * chat client. onActivityCreated opens the conversation named in the arguments, and onResume marks
 * it read and redraws it. Every send builds a message with createMessage, adds the attributes for
 * its msgType and redraws through sendMessage. The picture, order-image and service-menu buttons
 * hand their work to the host, which must be ActChat, and ActChat calls the public send methods
 * back to post its results.
 */
package com.hyphenate.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.OrderBean;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：列出会话消息，发送文字及ActChat交给它的订单、病历、文章、随访、模板、复查、支付、图片和问卷消息。
 * Arguments are ActChat's extras: userId (user or group id), chatType (1 single, 2 group) and
 * ORDER. In an order chat every message carries the order's patient as the padded "patientId"
 * attribute, which ProjectUtils.countUnreadMessages counts by.
 */
public class MyChatFragment extends Fragment implements View.OnClickListener {

	/**
	 * Public so the host can reach it. It is null until onActivityCreated.
	 */
	public EMConversation conversation;
	private String toChatUsername;
	private int chatType;
	private OrderBean order;

	private ListView messageList;
	private EditText inputEdit;
	private LinearLayout inputLayout;
	/**
	 * Backing list for the adapter, rebuilt in place by refreshListView.
	 */
	private List<String> messageLines = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.em_fragment_chat, container, false);
		messageList = (ListView) rootView.findViewById(R.id.lv_message);
		inputEdit = (EditText) rootView.findViewById(R.id.et_sendmessage);
		inputLayout = (LinearLayout) rootView.findViewById(R.id.ll_input);
		rootView.findViewById(R.id.btn_send).setOnClickListener(this);
		rootView.findViewById(R.id.btn_more).setOnClickListener(this);
		rootView.findViewById(R.id.btn_order_img).setOnClickListener(this);
		rootView.findViewById(R.id.btn_picture).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		toChatUsername = args.getString("userId");
		// Defaults to single chat when chatType is missing.
		chatType = args.getInt("chatType", 1);
		order = args.getParcelable("ORDER");

		// true asks the chat manager to create the conversation if none exists yet, so a new
		// contact still gets a conversation object.
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
				chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat,
				true);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, messageLines);
		messageList.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Messages that arrived while away show on return and count as read from then on.
		conversation.markAllMessagesAsRead();
		// The broadcast goes out only after marking read, so a receiver that counts again sees the
		// updated state.
		ProjectUtils.sendActionBroadcast(getActivity(), "MSG_REFRESH_NEW_MSG_NUM");
		refreshListView();
	}

	/**
	 * Rebuilds the rows from the conversation, oldest first, and scrolls to the newest.
	 */
	public void refreshListView() {
		messageLines.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			// A message whose body is not text shows only the sender prefix.
			String text = "";
			if (message.getBody() instanceof EMTextMessageBody) {
				text = ((EMTextMessageBody) message.getBody()).getMessage();
			}
			// For example, "你好" received from user abc shows as abc：你好.
			messageLines.add((message.direct() == EMMessage.Direct.SEND ? "我：" : message.getFrom() + "：") + text);
		}
		adapter.notifyDataSetChanged();
		messageList.setSelection(messageLines.size() - 1);
	}

	public void onBackPressed() {
		// Closes the whole host activity rather than removing only this fragment.
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			String text = inputEdit.getText().toString();
			// Input that is only whitespace is not sent and stays in the box. Otherwise the text
			// is sent untrimmed.
			if (!EmptyUtils.isEmpty(text.trim())) {
				sendMessage(createMessage(text));
				inputEdit.setText("");
			}
			break;
		case R.id.btn_more:
			// 服务菜单
			((ActChat) getActivity()).showPopMenu(inputLayout);
			break;
		case R.id.btn_order_img:
			// 订单影像
			((ActChat) getActivity()).doFindOrderImgList();
			break;
		case R.id.btn_picture:
			// 发送图片：选中的图片交给ActChat上传到订单并作为图片消息发出
			Intent intent = new Intent(getActivity(), ImagesSelectorActivity.class);
			// One image per pick. Request code 1 is the one onActivityResult checks for.
			intent.putExtra("selector_max_image_number", 1);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 1 that carry a selector_results list are used, and each
		// path goes to ActChat for upload.
		if (requestCode == 1 && data != null && data.getStringArrayListExtra("selector_results") != null) {
			for (String path : data.getStringArrayListExtra("selector_results")) {
				((ActChat) getActivity()).doUploadImg(path);
			}
		}
	}

	private EMMessage createMessage(String text) {
		EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
		// createTxtSendMessage builds a single-chat message, so group chats must switch the type
		// here.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		if (order != null) {
			message.setAttribute("patientId", ProjectUtils.formatIdPadded(order.getPatientId()));
		}
		return message;
	}

	private void sendMessage(EMMessage message) {
		EMClient.getInstance().chatManager().sendMessage(message);
		// Redrawn right after sending, so the new message appears at once.
		refreshListView();
	}

	public void sendOrderMessage(String type, String orderId, String text) {
		EMMessage message = createMessage(text);
		// msgType tells the receiver which kind of message this is. The other attributes depend on
		// the type.
		message.setAttribute("msgType", "ORDER");
		message.setAttribute("orderId", orderId);
		message.setAttribute("orderType", type);
		sendMessage(message);
	}

	/**
	 * 发送病历
	 */
	public void sendPatientId(String msg, String patientId) {
		EMMessage message = createMessage(msg);
		message.setAttribute("msgType", "MEDICAL_RECORD");
		message.setAttribute("recordPatientId", patientId);
		sendMessage(message);
	}

	public void sendTeachArticle(String title, String id) {
		EMMessage message = createMessage(title);
		message.setAttribute("msgType", "ARTICLE");
		message.setAttribute("articleId", id);
		sendMessage(message);
	}

	public void sendFollowupPlan(String title, String id) {
		EMMessage message = createMessage(title);
		message.setAttribute("msgType", "FOLLOW_UP");
		message.setAttribute("planId", id);
		sendMessage(message);
	}

	/**
	 * 医师提醒/医嘱
	 */
	public void sendModelMessage(String title, String msg) {
		// For example, title 复查 with msg 按时服药 gives [复查], a line break, then 按时服药.
		EMMessage message = createMessage("[" + title + "]\n" + msg);
		message.setAttribute("msgType", "MODEL");
		sendMessage(message);
	}

	public void sendReviewTask(String title, String taskId, String hasCheckItems, String content, String msg) {
		// An empty msg sends only the title. hasCheckItems and content are passed on as the given
		// strings.
		EMMessage message = createMessage(EmptyUtils.isEmpty(msg) ? title : "[" + title + "]\n" + msg);
		message.setAttribute("msgType", "REVIEW_TASK");
		message.setAttribute("taskId", taskId);
		message.setAttribute("hasCheckItems", hasCheckItems);
		message.setAttribute("content", content);
		sendMessage(message);
	}

	/**
	 * 支付请求. answer is the order id of the prepay; "payed" turns true when ActChat hears of the
	 * payment.
	 */
	public void sendPayReqMessage(String price, String answer) {
		EMMessage message = createMessage("请支付本次服务费用：" + price + "元");
		message.setAttribute("msgType", "PAY_REQ");
		message.setAttribute("price", price);
		message.setAttribute("orderId", answer);
		// Stored as a boolean attribute, unlike the string attributes above.
		message.setAttribute("payed", false);
		sendMessage(message);
	}

	/**
	 * photoJson is a PhotoBean (thumbUrl, originalUrl) as JSON.
	 */
	public void sendTextImageMessage(String photoJson) {
		EMMessage message = createMessage("[图片]");
		message.setAttribute("msgType", "IMAGE");
		message.setAttribute("photo", photoJson);
		sendMessage(message);
	}

	public void sendQuestionnaireMessage(String msg, String taskId) {
		// Falls back to the text 问卷 when msg is empty.
		EMMessage message = createMessage(EmptyUtils.isEmpty(msg) ? "问卷" : msg);
		message.setAttribute("msgType", "QUESTIONNAIRE");
		message.setAttribute("taskId", taskId);
		sendMessage(message);
	}
}
