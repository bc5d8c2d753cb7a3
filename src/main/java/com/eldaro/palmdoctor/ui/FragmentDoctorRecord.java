/*
 * Shows a doctor's record screen with two views that radio buttons switch between: a
 * pull-to-refresh list of patient tags and an order list whose paging and request setup come from
 * FragmentOrderListReq. onCreateView inflates the layout and fills in the inherited order search
 * settings. onActivityCreated wires up the tag list, the add, search and tag buttons and a gesture
 * detector, then calls loadTagList. loadTagList runs TagCountTask on a background thread with the
 * shared handler, and handleMessage rebuilds tagItems from the reply, giving each row a type code.
 * onActivityResult chains child screens by request code, for example search (23) to a tag-filtered
 * patient list (25) to patient details.
 */
package com.eldaro.palmdoctor.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrilix.adapter.MenuAdapter;
import com.cyrilix.adapter.PatientGroupAdapter;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ScreenUtils2;
import com.cyrilix.utils.SharedPrefs;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.MyPatientGroupBean;
import com.eldaro.palmdoctor.beans.PatientSimpleBean;
import com.eldaro.palmdoctor.beans.ReqOrderSearchBean;
import com.eldaro.palmdoctor.beans.TagFindListAllCountResp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class FragmentDoctorRecord extends FragmentOrderListReq implements
		View.OnClickListener {
	
	private LinearLayout patientTagLayout;
	private RadioButton patientRadio;
	private RadioButton orderRadio;
	private PullToRefreshListView orderList;
	private Button backButton;
	private Button filterButton;
	
	private FrameLayout addPatientLayout;
	private FrameLayout searchPatientLayout;
	private FrameLayout addTagLayout;
	
	PullToRefreshListView tagList;
	/**
	 * Backing list handed to tagAdapter in onActivityCreated. handleMessage clears and refills
	 * this same instance and then calls notifyDataSetChanged, so the adapter sees the changes only
	 * as long as this reference is never replaced.
	 */
	List<MyPatientGroupBean> tagItems = new ArrayList<MyPatientGroupBean>();
	private PatientGroupAdapter tagAdapter;
	/**
	 * Total patient count from the last tag reply; when it is above zero it becomes the count
	 * shown on the synthetic first row.
	 */
	private int patientCountAll;
	
	/**
	 * The current filter popup, or null; showFilterMenu replaces it and dismissFilterMenu clears
	 * it.
	 */
	private PopupWindow popupWindow;
	
    private GestureDetector gestureDetector;
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code matches a startActivityForResult call in this class, and each handled
		// code ignores a result whose data is null.
		switch(requestCode){
    	// Returned from the add-patient screen and from the tag patient list opened in case 19;
    	// the tag list reloads only when the child sets NEED_REFRESH to true.
    	case 5:
    		if(data != null){
	    		boolean needRefresh = data.getBooleanExtra("NEED_REFRESH", false);
	    		if(needRefresh){
					loadTagList();
	    		}
    		}
    		break;
    	// Result of the patient search started from onClick; the CONTENT string is passed on to
    	// ActPatientTag with TYPE 5, and the patient picked there comes back as code 25.
    	case 23:
    		if(data != null){
    			String content = data.getStringExtra("CONTENT");
	    		intent.setClass(activity, ActPatientTag.class); //显示标签名下的患者列表
				intent.putExtra("TYPE", 5);
				intent.putExtra("PATIENT", content);
				startActivityForResult(intent, 25);
    		}
    		break;
    	// Result of the tag editor. The returned tag opens its patient list with a TYPE taken from
    	// the row type that handleMessage assigned: 0 stays 0, 1 stays 1, and 2 or 3 both become
    	// 2. Any other type adds no TYPE extra.
    	case 19:
    		if(data != null){
	    		MyPatientGroupBean tag = data.getParcelableExtra("OBJECT");
				intent.setClass(activity, ActPatientTag.class); //显示标签名下的患者列表
				intent.putExtra("NEED_REFRESH", true); // 刷新标签下的患者列表
				intent.putExtra("OBJECT", tag);
				switch(tag.getType()){
				case 0:
					intent.putExtra("TYPE", 0);
					break;
				case 1:
					intent.putExtra("TYPE", 1);
					break;
				case 2:
				case 3:
					intent.putExtra("TYPE", 2);
					break;
				default:
					break;
				}
		    	startActivityForResult(intent, 5);
    		}
    		break;
    	// A patient picked from the filtered list opens its details screen by id; an empty bean
    	// opens nothing.
    	case 25:
    		if(data != null){
    			PatientSimpleBean patient = data.getParcelableExtra("PATIENT");
				if(!EmptyUtils.isEmpty(patient)){
					//显示患者综合信息页
					intent.setClass(activity, ActPatientInfo.class);
					intent.putExtra("ID", patient.getId());
					startActivity(intent);
				}
    		}
    		break;
   		default:
   			break;
    	}
		
		// The base class still receives every result, including the codes handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_doctor_record, container, false);
		
		patientRadio = (RadioButton) rootView.findViewById(R.id.rb_patient);
		orderRadio = (RadioButton) rootView.findViewById(R.id.rb_order);
		patientRadio.setOnClickListener(this);
		orderRadio.setOnClickListener(this);
		
		filterButton = (Button) rootView.findViewById(R.id.btn_filter);
		filterButton.setOnClickListener(this);
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		
		orderList = (PullToRefreshListView) rootView.findViewById(R.id.lv_data);
		// The order list starts hidden; the rb_order radio shows it and hides the tag layout.
		orderList.setVisibility(View.INVISIBLE);
		
		// Inherited order request settings: the account id from preferences, the status list
		// joined as "4,5,6", and a page size of 20 rows.
		long accountId = SharedPrefs.getLong("accountId");
		ReqOrderSearchBean searchReq = new ReqOrderSearchBean();
		searchReq.setAccountId(String.valueOf(accountId));
		searchReq.setStatus(String.valueOf(4) + "," + String.valueOf(5) + "," + String.valueOf(6));
		searchRequest = searchReq;
		hideButton = false;
		loadOnStart = true;
		hideSpinner = false;
		pageSize = 20;
         
        return rootView;
	}
	
	public Button getBackButton() {
		return backButton;
	}

	public RadioButton getPatientRadio() {
		return patientRadio;
	}

	public RadioButton getOrderRadio() {
		return orderRadio;
	}

	public LinearLayout getPatientTagLayout() {
		return patientTagLayout;
	}

	public PullToRefreshListView getOrderList() {
		return orderList;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// activity is assigned here, so it is the attached activity that the listeners, popup and
		// intents below use.
		activity = getActivity();
		
		patientTagLayout = (LinearLayout) rootView.findViewById(R.id.ll_patient_tag);
		
		addPatientLayout = (FrameLayout) rootView.findViewById(R.id.fl_add_patient);
		searchPatientLayout = (FrameLayout) rootView.findViewById(R.id.fl_search_patient);
		addTagLayout = (FrameLayout) rootView.findViewById(R.id.fl_add_tag);

		addPatientLayout.setOnClickListener(this);
		searchPatientLayout.setOnClickListener(this);
		addTagLayout.setOnClickListener(this);
		
		tagList = (PullToRefreshListView)rootView.findViewById(R.id.lv_tag);
		tagAdapter = new PatientGroupAdapter(activity, tagItems, R.layout.list_row_tag);
	 	tagList.setAdapter(tagAdapter);
	 	tagList.setOnRefreshListener(new DoctorRecordRefreshListener(this));
	 	tagList.getRefreshableView().setOnItemClickListener(new DoctorRecordItemClickListener(this));
	 	
		// The back button is shown only when the host is ActMyOrder.
		if(this.getActivity() instanceof ActMyOrder){
			backButton.setVisibility(View.VISIBLE);
		}
		
		loadTagList();

        // recordGestureListener is a field initializer, so it already exists at this point;
        // handleTouchEvent needs this detector and must not be called before onActivityCreated.
        gestureDetector = new GestureDetector(activity, recordGestureListener);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onDestroy() {
		// Dismisses the popup so it does not stay on screen after the fragment is destroyed.
		dismissFilterMenu();
		super.onDestroy();
	}
	
	@Override
    public void onClick(View view) {
		switch(view.getId()){
		// The radio buttons toggle between the tag layout and the order list using INVISIBLE, so
		// both views keep their layout space.
		case R.id.rb_patient:
			patientTagLayout.setVisibility(View.VISIBLE);
			orderList.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_order:
			patientTagLayout.setVisibility(View.INVISIBLE);
			orderList.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_filter:
			showFilterMenu(filterButton);
			break;
		// Requests 5, 23 and 19 started here are handled in onActivityResult; the add-patient
		// result (5) can trigger a tag reload.
		case R.id.fl_add_patient:
			intent.setClass(activity, ActAddPatient.class); //增加一个新的接诊患者
			intent.putExtra("ID", 0);
			startActivityForResult(intent, 5);		
			break;
		case R.id.fl_search_patient:
            intent.setClass(activity, ActSearch.class); //搜索患者
            intent.putExtra("TYPE", 0);
            startActivityForResult(intent, 23);
			break;
		case R.id.fl_add_tag:
            intent.setClass(activity, ActTag.class);
            intent.putExtra("OBJECT", new MyPatientGroupBean());
            startActivityForResult(intent, 19);
			break;
		}
    }
	
    /**
     * Builds a dropdown as wide as the screen under the anchor, filled from the
     * menu_service_doctor menu resource. The PopupMenu only supplies an inflated Menu for
     * MenuAdapter and is never shown.
     */
    private void showFilterMenu(View view) {
    	LayoutInflater inflater=LayoutInflater.from(activity);
		final View popupView = inflater.inflate(R.layout.popup_level1_layout, null);
		ListView listView = (ListView) popupView.findViewById(R.id.lv_choice);

		Menu menu = (new PopupMenu(activity, view)).getMenu(); // 弹出菜单
		activity.getMenuInflater().inflate(R.menu.menu_service_doctor, menu);
		
		final MenuAdapter menuAdapter = new MenuAdapter(activity, menu, R.layout.list_row_menu_pop);
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(new DoctorRecordMenuClickListener(this, menuAdapter));

		// Dismisses any earlier window before replacing the reference.
		dismissFilterMenu();
		popupWindow = new PopupWindow(popupView,
				ScreenUtils2.getScreenWidth(activity),
				LinearLayout.LayoutParams.WRAP_CONTENT
				);
		
		// 仅在 API 18 及以下可获取焦点
		popupWindow.setFocusable(Build.VERSION.SDK_INT <= 18);
        // The 10 and 20 are x and y pixel offsets from the anchor's lower-left corner.
        popupWindow.showAsDropDown(view, 10, 20);
    }
   

    /**
     * Hide the filter menu.
     */
    final void dismissFilterMenu() {
        // Only a showing window is dismissed and cleared; a window that is not showing keeps its
        // reference until showFilterMenu replaces it.
        if (popupWindow != null && popupWindow.isShowing()) {
        	popupWindow.dismiss();
        	popupWindow = null;
        }
    }
    
    @Override
	public void handleMessage(Message msg) {
        int what = msg.what;
        // what 125 is handled here as the tag-count reply; every other message goes to the base
        // class.
        if(msg.what == 125){
        	loading = false;
	        dismissProgress();
	        
	        TagFindListAllCountResp resp = (TagFindListAllCountResp) msg.obj;
	        patientCountAll = resp.getCountAll();

	        // Rows are rebuilt in a fixed order: an optional "all patients" row of type 0 with a
	        // null id, then the general tags as type 1, then the remaining tags as type 3 with the
	        // first of them set to type 2. Example: countAll 12, two general tags and three others
	        // give six rows typed 0, 1, 1, 2, 3, 3.
	        tagItems.clear();
	        // With a count of zero the all-patients row is left out, so an empty reply yields an
	        // empty list.
	        if(patientCountAll > 0){
		        MyPatientGroupBean myPatientGroup = new MyPatientGroupBean();
		        myPatientGroup.setTagName("全部患者");
		        myPatientGroup.setPatientCount(patientCountAll);
		        myPatientGroup.setId(null);
		        myPatientGroup.setType(0);
		        tagItems.add(myPatientGroup);
	        }
	        if(resp.getDatasGeneral() != null && resp.getDatasGeneral().size()>0){
				for(MyPatientGroupBean i:resp.getDatasGeneral()){
					i.setType(1);
				}
		        tagItems.addAll(resp.getDatasGeneral());
	        }
	        if(resp.getDatas() != null && resp.getDatas().size()>0){
				for(MyPatientGroupBean i:resp.getDatas()){
					i.setType(3);
				}
				// This runs only inside the size check, so get(0) always has an element.
				resp.getDatas().get(0).setType(2);
		        tagItems.addAll(resp.getDatas());
	        }

    		tagAdapter.notifyDataSetChanged();
        }
        else{
        	super.handleMessage(msg);
        }
	}
    
    /**
     * Forwards raw touches from the host to the gesture detector created in onActivityCreated.
     */
    public void handleTouchEvent(MotionEvent event){
    	gestureDetector.onTouchEvent(event);
    }
    
    private GestureDetector.OnGestureListener recordGestureListener = new RecordGestureListener(this);
	
	/*
    * 标签列表信息
    */
   final void loadTagList(){
       //判断连接时候可用
       if(appContext.isNetworkConnected()){
    	   // Without a connection only a toast is shown, and the list keeps its current rows.
    	   long accountId = SharedPrefs.getLong("accountId");

			showProgress("操作中，请稍候...", false);
			// Both the progress dialog shown here and the loading flag are reset in handleMessage
			// when the 125 reply arrives.
			loading = true;
			MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
			params.add("accountId", String.valueOf(accountId));

	       	startRequest(handler, params);
       }else{
    	   Toast.makeText(getActivity(), getResources().getString(
    				R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
       }
   }

   private void startRequest(Handler uiUpdateHandler, MultiValueMap<String, String> params){
		// Passes the fragment, the handler and the params to TagCountTask and runs it on a new
		// thread, so the caller returns at once.
		new Thread(new TagCountTask(this, uiUpdateHandler, params)).start();
   }
}
