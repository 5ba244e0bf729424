/*
 * Screen where a user enters a hoped-for monthly income in 医币 and applies to become a tutor. Each
 * time the screen resumes, it fetches the user's profile from the server into the string fields.
 * Tapping next with a non-empty amount opens a dialog. One button sends the application; the other
 * either closes the screen or opens the profile editor, passing the cached fields as extras. The
 * profile request is asynchronous, so those fields stay null until a response with code "1000"
 * arrives.
 */
package com.zensadex.masterdisease.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.CustomDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both its own button clicks and the back arrow's clicks through one onClick, which
 * dispatches on view id.
 */
public class WanttoTeacherActivity extends BaseActivity implements View.OnClickListener{
	private Button bt_next;
	private EditText Yibi;
	private String e_yibi;
	private String aaa;
	private String yibi;
	private TextView wenzi;
	private ImageView navigation_btn_back;
	private String mqianzhui;// 形象照前缀
	private String mphoto;// 形象照
	private String musername;// 名字
	private String musertype;// 类型
	private String mphone;// 手机号
	private String mage;// 年龄
	private String midcard;// 身份证
	private String mwechat;// 微信
	private String mqq;// qq
	private String memail;// 邮件
	private String mworkspace;// 工作单位编号
	private String mworkspace_name;// 工作单位名称
	private String mzhicheng;// 行政职称编号
	private String mzhicheng_name;// 行政职称名称
	private String mzhiwu;// 职务
	private String mkeshi;// 科室编号
	private String mkeshi_name;// 科室
	private String mtechang;// 科室特长
	private String mjianjie;// 简介
	private String mjieshaoren;// 介绍人
	private String mteach;// 教学医币/元
	private String mconversation;// 会话医币/元
	private String mteachsub;// 教学学科编号
	private String mteachsub_name;// 教学学科名称
	private String mworktime;// 在职时间
	private String mxueli;// 学历
	private String mschooltime;// 毕业院校及时间
	private String mlimit;// 执业范围
	private String mcooperation;// 合作项目
	private String mjingli;// 工作经历
	private ArrayList<String> mzizhizhengshu;// 资质证书服务器图片路径
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wanttoteacher);
		
		navigation_btn_back = (ImageView) findViewById(R.id.navigation_btn_back);
		navigation_btn_back.setOnClickListener(this);
		
		Yibi = (EditText) findViewById(R.id.yibi);
		// The amount is read again on each click and again when the request is sent, so this early
		// value is only the field's text at creation.
		e_yibi = Yibi.getText().toString();
		
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(this);
		
		wenzi= (TextView) findViewById(R.id.wenzi);
		wenzi.setText("输入您期望的月收入医币数量");
		setCustomTitle("我要当导师");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.bt_next:
			// Reading at click time makes the empty check see what the user has typed; an empty
			// amount shows a toast and the dialog never opens.
			e_yibi = Yibi.getText().toString();
			if (StringUtil.isEmpty(e_yibi)) {
				ToastUtil.showToast(this, "请输入您期望的月收入医币数量");
			} else {
				showAlertDialog(bt_next);
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Builds the confirm dialog; the flow from here depends on which button is pressed and on the
	 * "from" extra of the intent that started this screen.
	 */
	public void showAlertDialog(View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("填写完整的个人信息有助于您的申请通过");
		builder.setTitle("提示");
		builder.setPositiveButton("继续申请",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The apply request is only queued here; finish() below runs without
						// waiting for the server's answer, which is handled later in
						// requestWodedaoshiIapply's listener.
						requestWodedaoshiIapply();
						finish();
					}
				});
		builder.setNegativeButton("完善信息",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A "from" of "PersonInformationActivity" means the profile editor
						// launched this screen, so just closing it returns there;
						// "WanttoTeacherActivity" opens a new editor instead; any other value
						// leaves the dialog open and does nothing.
						if(getIntent().getStringExtra("from").equals("PersonInformationActivity")){
							WanttoTeacherActivity.this.finish();
							dialog.dismiss();
						}
						else if(getIntent().getStringExtra("from").equals("WanttoTeacherActivity")){
							Intent intent= new Intent(WanttoTeacherActivity.this, PersonInformationActivity.class);
							// The editor is told it came from "PersonalFragment" rather than this
							// screen, so it treats the launch like one from the personal page.
							intent.putExtra("from", "PersonalFragment");
							// Every extra below is copied from the fields filled by
							// requestUserInformation; if that response has not arrived yet, these
							// extras carry null.
							intent.putExtra("_qianzhui", mqianzhui);
							intent.putExtra("_photo", mphoto);
							com.zensadex.masterdisease.util.RLog.i("intentphoto",mphoto);
							intent.putStringArrayListExtra("_zizhi", mzizhizhengshu);
							intent.putExtra("_name", musername);
							intent.putExtra("_usertype", musertype);
							intent.putExtra("_phone", mphone);
							intent.putExtra("_age", mage);
							intent.putExtra("_idcard", midcard);
							intent.putExtra("_wechat", mwechat);
							intent.putExtra("_qq", mqq);
							intent.putExtra("_email", memail);
							intent.putExtra("_workspace", mworkspace);
							intent.putExtra("_workspace_name", mworkspace_name);
							intent.putExtra("_zhicheng", mzhicheng);
							intent.putExtra("_zhicheng_name", mzhicheng_name);
							intent.putExtra("_zhiwu", mzhiwu);
							intent.putExtra("_keshi", mkeshi);
							intent.putExtra("_keshi_name", mkeshi_name);
							intent.putExtra("_techang", mtechang);
							intent.putExtra("_jianjie", mjianjie);
							intent.putExtra("_jieshaoren", mjieshaoren);
							intent.putExtra("_teach", mteach);
							intent.putExtra("_conversation", mconversation);
							intent.putExtra("_teachsub", mteachsub);
							intent.putExtra("_teachsub_name", mteachsub_name);
							intent.putExtra("_worktime", mworktime);
							intent.putExtra("_xueli",  mxueli);
							intent.putExtra("_schooltime", mschooltime);
							intent.putExtra("_limit", mlimit);
							intent.putExtra("_cooperation", mcooperation);
							intent.putExtra("_jingli", mjingli);
							// Starting the editor and then finishing means back from the editor
							// skips this screen.
							startActivity(intent);
							finish();
							dialog.dismiss();
						}
					}
				});
		builder.create().show();
	}
	
	public void requestWodedaoshiIapply() {
		// Re-reading the field sends the amount as it stands when the user confirms, not the value
		// from the earlier check.
		e_yibi=Yibi.getText().toString();
		VolleyAquire.requestWodedaoshiIapply(e_yibi,new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject js) {
						com.zensadex.masterdisease.util.RLog.i(".,.,.,.,.,.,",js.toString());
						// Codes "1000" and "1105" both show the server's msg and close the screen.
						// Any other code shows nothing. A network error shows a toast.
						if (js.optString("code").equals("1000")) {
							Toast.makeText(WanttoTeacherActivity.this,js.optString("msg"), Toast.LENGTH_SHORT).show();
							finish();
						}else if(js.optString("code").equals("1105")){
							Toast.makeText(WanttoTeacherActivity.this,js.optString("msg"), Toast.LENGTH_SHORT).show();
							finish();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network failures are handed to the base activity's helper; the screen
						// stays open in that case.
						onErrrorConnect(WanttoTeacherActivity.this);
					}
				});
	}
	/**
	 * Loads the current user's profile and stores it in the m* fields for later use by the
	 * dialog's editor branch. Only a response code of "1000" updates anything; other codes leave
	 * the fields as they were.
	 */
	public void requestUserInformation() {
		VolleyAquire.requestUserInformation(new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						com.zensadex.masterdisease.util.RLog.i("requestUserInformation", jsonObject.toString());
						if (jsonObject.optString("code").equals("1000")) {
							com.zensadex.masterdisease.util.RLog.i("datadezhi", jsonObject.optString("data"));
							JSONObject jo = jsonObject.optJSONObject("data");
							// optString returns an empty string for a missing key, so absent
							// profile fields become "" rather than null once a successful response
							// is processed.
							mqianzhui = jo.optString("qianzhui");
							mphoto=jo.optString("imgurl");
							com.zensadex.masterdisease.util.RLog.i("djfoisfjo",mphoto);
							musername=jo.optString("name");// 讲师名字
							musertype=jo.optString("usertype");// 讲师类型
							mphone=jo.optString("username");// 手机号
							mage=jo.optString("age");// 年龄
							midcard=jo.optString("idcard");// 身份证号码
							mwechat=jo.optString("wechat");// 微信
							mqq=jo.optString("qq");// qq
							memail=jo.optString("email");// 邮箱
							mworkspace=jo.optString("workunits");// 工作单位code
							mworkspace_name=jo.optString("workunits_name");// 工作单位名字
							mzhicheng=jo.optString("zhicheng");// 行政职称
							mzhicheng_name=jo.optString("zhicheng_name");// 行政职称名称
							mzhiwu=jo.optString("zhiwu");// 职务
							mkeshi=jo.optString("department");// 科室
							mkeshi_name=jo.optString("department_name");
							mtechang=jo.optString("specialty");// 科室特长
							mjianjie=jo.optString("introduction");// 简介
							mjieshaoren=jo.optString("introducer");// 介绍人
							mteach=jo.optString("teachyb");// 教学医币/元
							mconversation=jo.optString("consultyb");// 会话医币
							mteachsub=jo.optString("professiona");// 教学学科
							mteachsub_name=jo.optString("professiona_name");// 教学学科名字
							mworktime=jo.optString("inthetime");// 在职时间
							mxueli=jo.optString("higschool");// 学历
							mschooltime=jo.optString("degreetime");// 毕业院校及时间
							mlimit=jo.optString("scopeprac");// 执业范围
							mcooperation=jo.optString("cooppro");// 合作项目
							mjingli=jo.optString("workexp");// 工作经历
							// 资质证书Json数组
							try {
								// getJSONArray throws if the key is missing or not an array. In
								// that case the catch below leaves mzizhizhengshu at its earlier
								// value (null on the first load), while the text fields above are
								// already updated.
								JSONArray jsonArrayZizhi = jo.getJSONArray("zizhizhengshu");
								com.zensadex.masterdisease.util.RLog.i("oidfjosdf", jsonArrayZizhi.toString());
								// Sizing the list to the array length avoids regrowth; a
								// two-element array yields a two-element list in the same order.
								mzizhizhengshu = new ArrayList<String>(jsonArrayZizhi.length());
								for (int i = 0; i < jsonArrayZizhi.length(); i++) {
									// Each element is turned into text with toString, so a
									// non-string element such as the number 5 is stored as "5".
									String certificatePath = jsonArrayZizhi.get(i).toString();
									mzizhizhengshu.add(certificatePath);
								}
								com.zensadex.masterdisease.util.RLog.i("modsfjdsoafn",mzizhizhengshu.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onErrrorConnect(WanttoTeacherActivity.this);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first display and on every return to the foreground. Each time it
		// issues a new profile request, so the cached fields reflect the server's latest data.
		requestUserInformation();
	}
}
