/*
 * Collects the data for a new medical union (name, expiry date, base hospital and department, and
 * for type 0 a superior hospital and department) and posts it to the server. Hospitals and
 * departments are picked on other screens, and onActivityResult stores the returned objects by
 * request code. Codes 20 and 21 bring back only search text, which is forwarded to
 * ActHospitalSearch under codes 9 and 11. submit validates the fields in order, stopping at the
 * first missing one, then runs the create request on a worker thread. The result returns to
 * handleMsg as code 14, which broadcasts a list refresh and offers to add members.
 */
package com.eldaro.palmdoctor.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrilix.utils.DialogUtils;
import com.cyrilix.utils.EmptyUtils;
import com.cyrilix.utils.ProjectUtils;
import com.cyrilix.utils.SharedPrefs;
import com.cyrilix.widget.LabelEditDate;
import com.cyrilix.widget.LabelEditText;
import com.eldaro.palmdoctor.R;
import com.eldaro.palmdoctor.beans.AddConjoinedTwinsResp;
import com.eldaro.palmdoctor.beans.BasicDataBean;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class ActAddUnion extends BaseActivity{
    private final String tag="ActAddUnion";
    /**
     * Read from preferences when the activity object is constructed, defaulting to 430000 when no
     * value is stored.
     */
    private int provinceId= SharedPrefs.getIntOrDefault("provinceId",430000);
    /**
     * Taken from the "TYPE" extra, default 0; type 0 shows the superior rows and makes them
     * required, and the value is sent as the "type" parameter.
     */
    private int type=0;
    LabelEditText nameEdit;
    LabelEditDate expireDateEdit;
    private LabelEditText hospitalEdit;
    private LabelEditText departmentEdit;
    private LabelEditText supHospitalEdit;
    private LabelEditText supDepartmentEdit;
    /**
     * The selected objects stay null until a selection screen returns one; submit checks them with
     * EmptyUtils.isEmpty before reading any ids.
     */
    private BasicDataBean hospital;
    private BasicDataBean major;
    private BasicDataBean department;
    private BasicDataBean supHospital;
    private BasicDataBean supMajor;
    private BasicDataBean supDepartment;
    private FrameLayout supHospitalLayout;
    private FrameLayout supDepartmentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_union);
        type=getIntent().getIntExtra("TYPE",0);
        initViews();
    }
    private void initViews(){
        TextView title=(TextView)findViewById(R.id.tv_action_bar_title);
        title.setText("创建医联体");
        nameEdit=(LabelEditText)findViewById(R.id.edit_name);
        expireDateEdit=(LabelEditDate)findViewById(R.id.edit_expire_date);
        hospitalEdit=(LabelEditText)findViewById(R.id.edit_hospital);
        departmentEdit=(LabelEditText)findViewById(R.id.edit_department);
        // The text fields are display-only, so their values can only come from the selection
        // screens through onActivityResult.
        hospitalEdit.getEditView().setEnabled(false);
        departmentEdit.getEditView().setEnabled(false);
        supHospitalEdit=(LabelEditText)findViewById(R.id.edit_sup_hospital);
        supDepartmentEdit=(LabelEditText)findViewById(R.id.edit_sup_department);
        supHospitalEdit.getEditView().setEnabled(false);
        supDepartmentEdit.getEditView().setEnabled(false);

        // For any type other than 0, the superior rows keep the visibility set in the layout and
        // are not required by submit.
        if(type==0){
            supHospitalLayout=(FrameLayout)findViewById(R.id.fl_sup_hospital);
            supDepartmentLayout=(FrameLayout)findViewById(R.id.fl_sup_department);
            supHospitalLayout.setVisibility(View.VISIBLE);
            supDepartmentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void doClick(View view){
        switch(view.getId()){
            case R.id.btn_commit:
                submit();
                break;
            case R.id.v_hospital:
                List<MenuItem> menuItems = new ArrayList<MenuItem>();
                menuItems.add(new MenuItem("通过名称搜索"));
                menuItems.add(new MenuItem("通过省市区选择"));
                // The menu is 120 dp wide and offset by half of the remaining view width so it
                // sits centred; for example, a 300 dp wide view gives (300 − 120) / 2 = 90.
                TopRightMenu topRightMenu = new TopRightMenu(this,view,120,(TopRightMenu.px2dp(this,view.getWidth())-120)/2,0,menuItems,0);
                // The base hospital menu and the superior hospital menu use separate listeners so
                // that each choice feeds the matching fields.
                topRightMenu.setOnItemClickListener(new AddUnionMenuItemClickListener(this));
                break;
            case R.id.v_department:
                // jumpintent is reused across launches, so extras put on it earlier, such as
                // CONTENT, are still present here.
                jumpintent.setClass(this,ActDepartmentSelect.class);
                startActivityForResult(jumpintent,10);
                break;
            case R.id.v_sup_hospital:
                List<MenuItem> menuItems2 = new ArrayList<MenuItem>();
                menuItems2.add(new MenuItem("通过名称搜索"));
                menuItems2.add(new MenuItem("通过省市区选择"));
                TopRightMenu topRightMenu2 = new TopRightMenu(this,view,120,(TopRightMenu.px2dp(this,view.getWidth())-120)/2,0,menuItems2,0);
                topRightMenu2.setOnItemClickListener(new AddUnionMenuItemClickListener2(this));
                break;
            case R.id.v_sup_department:
                jumpintent.setClass(this,ActDepartmentSelect.class);
                startActivityForResult(jumpintent,12);
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        int flag=msg.what;
        // 14: medical union created
        if(msg.what==14){
            isHttping = false;
            dimissProDialog();
            AddConjoinedTwinsResp resp=(AddConjoinedTwinsResp)msg.obj;
            // The new union's id from the response is handed to the dialog so the "yes" choice can
            // act on that union.
            showConfirmDialog("系统提示","医联体创建成功！\n是否立即添加医联体成员？",resp.getId());
            // The broadcast lets other screens showing the union list reload it; it is sent
            // whatever the user answers in the dialog.
            ProjectUtils.sendActionBroadcast(ActAddUnion.this, "MSG_UNION_LIST_REFRESH");
        }else {
            super.handleMsg(msg);
        }
    }

    protected void showConfirmDialog(String title,String message,final long unionId){
        AlertDialog.Builder dialog = DialogUtils.createAlertDialog(this, true);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton("是", new UnionCreateConfirmListener(this,unionId));
        dialog.setNegativeButton("否", new UnionDialogDismissListener(this));
        AlertDialog alert = dialog.create();
        alert.show();
    }

    private void submit(){
        // When offline, nothing is validated and only the network toast is shown.
        if(appContext.isNetworkConnected()){
            String name=nameEdit.getEditTxt();
            if(EmptyUtils.isEmpty(name)){
                this.showCenterToast("请输入医联体名称");
                return;
            }
            String expireDate=expireDateEdit.getEditText();
            if(EmptyUtils.isEmpty(expireDate)){
                this.showCenterToast("请选择到期日期");
                return;
            }
            // The checks run in screen order and stop at the first missing field, so the user sees
            // one toast at a time.
            if(EmptyUtils.isEmpty(hospital)){
                this.showCenterToast("请选择基层医院");
                return;
            }
            if(EmptyUtils.isEmpty(department)){
                this.showCenterToast("请选择基层科室");
                return;
            }
            if(type==0){
                if(EmptyUtils.isEmpty(supHospital)){
                    this.showCenterToast("请选择上级医院");
                    return;
                }
                if(EmptyUtils.isEmpty(supDepartment)){
                    this.showCenterToast("请选择上级科室");
                    return;
                }
            }
            // The superior ids stay 0 when nothing was chosen, which can only pass validation when
            // type is not 0; they still go through idToString like the hospital id.
            int mySupHosId=0;
            int mySupDeptId=0;
            if(!EmptyUtils.isEmpty(supHospital)){
                mySupHosId=supHospital.getId();
            }
            if(!EmptyUtils.isEmpty(supDepartment)){
               mySupDeptId= supDepartment.getId();
            }
            showProgressDialog("操作中，请稍候...", false);
            isHttping = true;
            MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
            // The creating account comes from preferences rather than from the form.
            params.add("accountId", String.valueOf(SharedPrefs.getLong("accountId")));
            params.add("departmentId", String.valueOf(department.getId()));
            params.add("expirationDate", expireDate);
            params.add("hospitalId", ProjectUtils.idToString(hospital.getId()));
            params.add("name", name);
            // The note is always sent empty because the form has no note field.
            params.add("note", "");
            params.add("supDepartmentId", ProjectUtils.idToString(mySupDeptId));
            params.add("supHospitalId", ProjectUtils.idToString(mySupHosId));
            params.add("type", String.valueOf(type));
            sendCreateRequest(handler,params);
        }else{
            Toast.makeText(this, getResources().getString(R.string.net_unavailable_txt), Toast.LENGTH_SHORT).show();
        }
    }
    private void sendCreateRequest(Handler handler,MultiValueMap<String, String> params){
        new Thread(new AddConjoinedTwinsTask(this,handler,params)).start();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used whenever data is present, regardless of resultCode: 9 and 11 are
        // hospitals, 10 and 12 are departments, and 20 and 21 are search text for the base and
        // superior hospital.
        if(requestCode==9){
            //医院选择
            if(data!=null) {
                hospital = data.getParcelableExtra("OBJECT");
                hospitalEdit.setEditTxt(hospital.getName());
            }
        }else if(requestCode==10){
            //科室选择
            if(data!=null){
                // The displayed text reads the major's name in both branches, so a department
                // result must carry MAJOR; when DEPARTMENT is missing, department becomes null and
                // submit asks for the department again.
                major=data.getParcelableExtra("MAJOR");
                department=data.getParcelableExtra("DEPARTMENT");
                if(department!=null){
                    departmentEdit.setEditTxt(major.getName()+"/"+department.getName());
                }else{
                    departmentEdit.setEditTxt(major.getName());
                }
            }
        }else if(requestCode==11){
            //上级医院选择
            if(data!=null) {
                supHospital = data.getParcelableExtra("OBJECT");
                supHospitalEdit.setEditTxt(supHospital.getName());
            }
        }else if(requestCode==12){
            //上级科室选择    MAJOR,DEPARTMENT
            if(data!=null){
                supMajor=data.getParcelableExtra("MAJOR");
                supDepartment=data.getParcelableExtra("DEPARTMENT");
                if(supDepartment!=null){
                    supDepartmentEdit.setEditTxt(supMajor.getName()+"/"+ supDepartment.getName());
                }else{
                    supDepartmentEdit.setEditTxt(supMajor.getName());
                }
            }
        }else if(requestCode==20){
            //Search hospital for base-hos
            if(data!=null){
                // The search text is passed on under code 9, so the hospital picked from the
                // search lands in the base hospital fields.
                jumpintent.setClass(this,ActHospitalSearch.class);
                jumpintent.putExtra("CONTENT",data.getStringExtra("CONTENT"));
                startActivityForResult(jumpintent,9);
            }
        }else if(requestCode==21){
            //Search hospital for sup-hos
            if(data!=null){
                // The same search hop, but returning under code 11 so the choice fills the
                // superior hospital fields.
                jumpintent.setClass(this,ActHospitalSearch.class);
                jumpintent.putExtra("CONTENT",data.getStringExtra("CONTENT"));
                startActivityForResult(jumpintent,11);
            }
        }
        // super is called for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
