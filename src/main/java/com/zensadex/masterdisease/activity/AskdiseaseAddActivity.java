/*
 * Lets the user filter experts by department, city, work unit, title and name, then pick some from
 * the results, see the summed fee, and send the picked ids to the consultation screen. Each filter
 * row opens the same picker screen with a different "biaoshi" value and request code, and
 * onActivityResult stores the returned label and id. A search sends the four ids and the typed
 * name, clears the public static selection and fee lists, and rebuilds the list. The static fee
 * label lets the static data() refresh the total. On resume, missing camera or storage permissions
 * open the permissions screen.
 */
package com.zensadex.masterdisease.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.AskdiseaseAddAdapter;
import com.zensadex.masterdisease.entity.MyteacherAddEnity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.Bimp;
import com.zensadex.masterdisease.util.ImageItem;
import com.zensadex.masterdisease.util.PermissionsChecker;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyGridView;
import com.zensadex.masterdisease.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AskdiseaseAddActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Request code for the permissions screen; 0 does not clash with the picker codes 1–4 or the
     * photo code 5 handled in onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    public static int temp = -1;
    private Button bt_consult;
    private TextView Zhicheng;
    private RelativeLayout xinzang1;
    private RelativeLayout diqv1;
    private RelativeLayout danwei1;
    private RelativeLayout zhicheng1;
    private TextView Diqv;
    private TextView danwei;
    private TextView xinzang;
    private EditText et_bingli;
    private EditText et_jianjie;
    private MyGridView fujian;
    private EditText et_zixun;
    private TextView apply_professor;
    private String zhicheng;
    private String diqu;
    private String workunits;
    private String department;
    private String s_bingli;
    private String s_jianjie;
    private String s_fujian;
    private String s_zixun;
    private ArrayList<String> fujian_all = new ArrayList<String>(1);
    private ArrayList<String> fujian_name = new ArrayList<String>(1);
    private ArrayList<String> set = new ArrayList<String>(1);
    private boolean zhixing = true;
    /**
     * Ids from the pickers, sent with every search. Each stays an empty string until its picker
     * returns, and a picker result without the matching extra sets it to null.
     */
    private String city_id = "";
    private String ks_id = "";
    private String zc_id = "";
    private String dw_id = "";
    private String name = "";
    private String result;
    /**
     * Checked on every resume; the permissions screen is launched when any of these is missing.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private MyListView lv_teacher;
    private List<MyteacherAddEnity> datalist;
    /**
     * These lists are static and are emptied with each new search list. newlist holds the chosen ids,
     * and yibilist holds fees as decimal strings that data() sums.
     */
    public static List<Integer> idList = new ArrayList<>();
    public static List<String> newlist = new ArrayList<>();
    public static List<String> yibilist = new ArrayList<>();
    private static String yibi;
    /**
     * Static so the static data() can update the label. onDestroy clears it only while it still
     * belongs to this instance.
     */
    private static TextView t_yibi;
    private AskdiseaseAddAdapter adapter;
    private Button b_sousuo;
    private EditText e_name;
    private AsyncTask task;
    /* ******************************* 相册相机拍照 ******************** */
    String m;
    private String imageFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askdisease_add);
        setCustomTitle("问病大咖");
        init();

    }

    private void init() {
        // Created here because onResume, which runs after onCreate, uses it on every resume.
        mPermissionsChecker = new PermissionsChecker(this);
        t_yibi = (TextView) findViewById(R.id.t_yibi);
        bt_consult = (Button) findViewById(R.id.bt_consult);
        lv_teacher = (MyListView) findViewById(R.id.lv_teacher);
        bt_consult.setOnClickListener(this);
        Zhicheng = (TextView) findViewById(R.id.zhicheng);
        xinzang1 = (RelativeLayout) findViewById(R.id.xinzang1);
        diqv1 = (RelativeLayout) findViewById(R.id.diqv1);
        danwei1 = (RelativeLayout) findViewById(R.id.danwei1);
        zhicheng1 = (RelativeLayout) findViewById(R.id.zhicheng1);
        Diqv = (TextView) findViewById(R.id.diqv);
        danwei = (TextView) findViewById(R.id.danwei);
        xinzang = (TextView) findViewById(R.id.xinzang);
        b_sousuo = (Button) findViewById(R.id.b_sousuo);
        et_bingli = (EditText) findViewById(R.id.xinzang11);
        e_name = (EditText) findViewById(R.id.e_name);
        et_jianjie = (EditText) findViewById(R.id.xinzang11111);
        et_zixun = (EditText) findViewById(R.id.zixun);
        apply_professor = (TextView) findViewById(R.id.apply_professor);
        b_sousuo.setOnClickListener(this);
        zhicheng1.setOnClickListener(this);
        diqv1.setOnClickListener(this);
        xinzang1.setOnClickListener(this);
        danwei1.setOnClickListener(this);
        apply_professor.setOnClickListener(this);
        zhicheng = Zhicheng.toString();
        diqu = Diqv.toString();
        workunits = danwei.toString();
        department = xinzang.toString();
        // Initial search before any filter has been picked, so all four ids are still empty
        // strings.
        requestWenbingGroupsearch();

    }

    /**
     * Sums every fee string in yibilist with Integer.parseInt and writes the total to the fee
     * label if one is attached; an empty list shows 0. For example, ["30","50"] gives 咨询费用:80币. A
     * non-numeric entry throws NumberFormatException.
     */
    public static void data() {
        int sum = 0;
        if (yibilist.size() > 0) {
            for (int i = 0; i < yibilist.size(); i++) {
                yibi = yibilist.get(i);
                int n = Integer.parseInt(yibi);
                sum += n;
            }
        }

        // The label may already have been released by onDestroy; in that case the sum is computed
        // but not shown.
        if (t_yibi != null) {
            t_yibi.setText("咨询费用:" + sum + "币");
        }
    }

    @Override
    protected void onDestroy() {
        // Compares the context so that a newer instance, which has already set its own label, does
        // not lose it when an older instance is destroyed later.
        if (t_yibi != null && t_yibi.getContext() == this) {
            t_yibi = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_professor:
                Intent intent4 = new Intent(
                        AskdiseaseAddActivity.this,
                        WanttoDiseaseActivity.class);
                intent4.putExtra("from", "WanttoDiseaseActivity");
                startActivity(intent4);
                break;

            case R.id.xinzang1:
                // 科室
                Intent intent = new Intent(AskdiseaseAddActivity.this,
                        AskdiseaseAddListActivity.class);
                intent.putExtra("biaoshi", "1");
                startActivityForResult(intent, 1);
                break;

            case R.id.diqv1:
                // 城市
                Intent intent1 = new Intent(AskdiseaseAddActivity.this,
                        AskdiseaseAddListActivity.class);
                intent1.putExtra("biaoshi", "2");
                startActivityForResult(intent1, 2);
                break;

            case R.id.danwei1:
                // 单位
                Intent intent2 = new Intent(
                        AskdiseaseAddActivity.this,
                        AskdiseaseAddListActivity.class);
                intent2.putExtra("biaoshi", "3");
                // Passes the chosen city to the unit picker. city_id is empty until a city is
                // picked, and null if the city picker returned no id.
                if (city_id != null) {
                    intent2.putExtra("city_id", city_id);
                }
                startActivityForResult(intent2, 3);
                break;

            case R.id.zhicheng1:
                // 职称
                Intent intent3 = new Intent(
                        AskdiseaseAddActivity.this,
                        AskdiseaseAddListActivity.class);
                intent3.putExtra("biaoshi", "4");
                startActivityForResult(intent3, 4);
                break;

            case R.id.b_sousuo:
                // 搜索框
                requestWenbingGroupsearch();
                break;

            case R.id.bt_consult:
                // newlist holds the chosen expert ids. They are copied into a String array and put
                // in the bundle as a Serializable under the key "datalist".
                if (newlist.size() > 0) {
                    String[] u_id = new String[newlist.size()];
                    for (int i = 0; i < newlist.size(); i++) {
                        u_id[i] = newlist.get(i);
                    }

                    Intent intent5 = new Intent(
                            AskdiseaseAddActivity.this,
                            FaqizixunActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("datalist", u_id);
                    intent5.putExtras(b);
                    startActivity(intent5);

                    for (int i = 0; i < u_id.length; i++) {
                        System.out.println(u_id[i]);
                    }
                } else if (newlist.size() == 0) {
                    ToastUtil.showToast(AskdiseaseAddActivity.this, "请选择专家");
                }

                if (newlist.size() > 0) {
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A denial from the permissions screen closes this activity.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
        // Request codes 1–4 match the picker launches in onClick. Each reads the label from
        // "xinxi" and its id from a code-specific key, and is skipped when the picker returned no
        // Intent.
        switch (requestCode) {
            case 1:// 科室
                if (data != null) {
                    department = data.getStringExtra("xinxi");
                    xinzang.setText(department);
                    ks_id = data.getStringExtra("ks_id");
                }
                break;

            case 2:// 城市
                if (data != null) {
                    // Stored in the field result, unlike cases 3 and 4, which use local variables
                    // of the same name.
                    result = data.getStringExtra("xinxi");
                    city_id = data.getStringExtra("city_id");
                    Diqv.setText(result);
                }

                break;
            case 3:// 单位
                if (data != null) {
                    String result = data.getStringExtra("xinxi");
                    danwei.setText(result);
                    dw_id = data.getStringExtra("dw_id");
                }
                break;
            case 4:// 职称
                if (data != null) {
                    String result = data.getStringExtra("xinxi");
                    Zhicheng.setText(result);
                    zc_id = data.getStringExtra("zc_id");
                }
                break;
            case 5:
                RLog.i("TAKE_PICTURE", "onActivityResult");
                // A photo is added only while fewer than 9 are selected and the result is
                // RESULT_OK. The path comes from imageFilePath as it stands.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(imageFilePath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
        }
    }

    /**
     * Reads the name field at call time, then sends it with the four picker ids. On code "1000" it
     * parses the results, clears the three static lists, calls data() to reset the label to 0, and
     * installs a new adapter; other codes leave the list as it is.
     */
    private void requestWenbingGroupsearch() {
        name = e_name.getText().toString();
        VolleyAquire.requestWenbingGroupsearch(ks_id, dw_id, zc_id, city_id,
                name, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject js) {
                        RLog.i(".,.,.,.,.,.,", "a" + ks_id + "b" + dw_id
                                + "c" + zc_id + "d" + city_id + "e" + name);
                        if (js.optString("code").equals("1000")) {
                            RLog.i("谁能为我解惑啊", js.toString());
                            datalist = new Gson().fromJson(
                                    js.optString("data"),
                                    new TypeToken<List<MyteacherAddEnity>>() {
                                    }.getType());
                            idList.clear();
                            newlist.clear();
                            yibilist.clear();
                            data();
                            // The consult button and fee label are made visible only when results
                            // exist. An empty result shows a "no results" toast and still installs
                            // an empty adapter, so the old rows disappear.
                            if (datalist.size() > 0) {
                                adapter = new AskdiseaseAddAdapter(
                                        AskdiseaseAddActivity.this,
                                        datalist);
                                lv_teacher.setAdapter(adapter);
                                bt_consult.setVisibility(View.VISIBLE);
                                findViewById(R.id.t_yibi).setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(AskdiseaseAddActivity.this,
                                        "未搜索到结果", Toast.LENGTH_SHORT).show();
                                adapter = new AskdiseaseAddAdapter(
                                        AskdiseaseAddActivity.this,
                                        datalist);
                                lv_teacher.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        onErrrorConnect(AskdiseaseAddActivity.this);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //动态检查权限
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    /**
     * 启动权限请求页面
     */
    private void startPermissionsActivity() {
        // The outcome comes back to onActivityResult under REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }
}
