/*
 * Lets the user pick one entry from a server-provided list and hands it back to the caller through
 * setResult and finish. The "biaoshi" intent extra picks the mode. initData maps that mode to the
 * request parameters type, level and city_id, and requestBasicBasicdata fetches the list and fills
 * the ListView through a ProfessionChoiseAdapter. In mode "2", clicks on name-less region rows
 * drill down level by level until the stored level is "4". The last-level unit list then loads
 * under mode "3". Picking a unit first registers it with the server, with extra text from a dialog
 * for the "其他" entry, before returning.
 */
package com.zensadex.masterdisease.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.ProfessionChoiseAdapter;
import com.zensadex.masterdisease.entity.ProfessionChoiseEntity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

//基础信息，科室选择，单位选择，职称选择，专业方向选择
public class ProfessionChoiseActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * Mode string that selects the parse branch and the result extras; the click handler changes
     * it from "2" to "3" once the unit drill-down reaches level "4".
     */
    private String biaoshi;
    private String type;
    private String city_id = "";
    /**
     * Request parameters for requestBasicBasicdata; level is reset to "" after every response with
     * code 1000 or 1105.
     */
    private String level = "";
    private List<ProfessionChoiseEntity> professionChoiseEntityList;
    private ProfessionChoiseAdapter adapter;
    /**
     * Id of the clicked unit row, sent to the server and returned as "dw_id".
     */
    private String dw_id;
    private EditText queding;
    /**
     * Extra text typed in the dialog; it stays "" unless the dialog ran, and it is returned as
     * "fujia_name".
     */
    private String message = "";
    /**
     * Name of the clicked unit row; the dialog's response reads this field again to build the
     * returned name.
     */
    private String dw_name;
    /**
     * Nested "data" object of the last mode "2" response; region clicks read its "level", so it
     * must be filled before the first such click.
     */
    private JSONObject object;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_choise);
        initView();
        initData();
        back();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.keshi_choise);
    }

    private void initData() {
        // The caller must pass "biaoshi", or equals throws a NullPointerException; a value other
        // than "1", "2", "4" or "5" sends no request and leaves the list empty.
        biaoshi = getIntent().getStringExtra("biaoshi");
        //1科室2单位3单位(最后一级)4职称5专业
        if (biaoshi.equals("1")) {
            setCustomTitle("选择科室");
            type = "1";
            level = "0";
            city_id = "0";
            requestBasicBasicdata(type, level, city_id);
        } else if (biaoshi.equals("2")) {
            setCustomTitle("选择单位");
            // Mode "2" starts at level "1" with city "0" and type "3", and its response comes back
            // nested with its own level (see the mode "2" parse branch).
            type = "3";
            level = "1";
            city_id = "0";
            requestBasicBasicdata(type, level, city_id);

        } else if (biaoshi.equals("4")) {
            setCustomTitle("选择职称");
            type = "2";
            level = "0";
            city_id = "";
            requestBasicBasicdata(type, level, city_id);

        } else if (biaoshi.equals("5")) {
            setCustomTitle("选择专业方向");
            type = "5";
            level = "0";
            city_id = "";
            requestBasicBasicdata(type, level, city_id);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Rows with a name are final choices; rows without one are regions that load the
                // next level.
                if (((ProfessionChoiseEntity) adapter.getItem(position)).getName() != null) {
                    if (biaoshi.equals("1")) {
                        intent.putExtra("keshiming", ((ProfessionChoiseEntity) adapter.getItem(position)).getName());
                        intent.putExtra("ks_id", ((ProfessionChoiseEntity) adapter.getItem(position)).getKs_id());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (biaoshi.equals("3")) {
                        dw_id = ((ProfessionChoiseEntity) adapter.getItem(position)).getDw_id();
                        dw_name = ((ProfessionChoiseEntity) adapter.getItem(position)).getName();
                        // The "其他" row asks for extra text before registering; any other unit is
                        // registered at once with no extra text.
                        if (dw_name.equals("其他")) {
                            showExtraDialog(dw_id);
                        } else {
                            requestBasicAdd_danwei(dw_id, dw_name);
                        }
                    } else if (biaoshi.equals("4")) {
                        intent.putExtra("zhichengming", ((ProfessionChoiseEntity) adapter.getItem(position)).getName());
                        intent.putExtra("zc_id", ((ProfessionChoiseEntity) adapter.getItem(position)).getZc_id());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (biaoshi.equals("5")) {
                        intent.putExtra("zhuanyeming", ((ProfessionChoiseEntity) adapter.getItem(position)).getName());
                        intent.putExtra("zhuanye_id", ((ProfessionChoiseEntity) adapter.getItem(position)).getZhuanye_id());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (!level.equals("4")) {
                    // 没有名称的条目是地区，逐级加载下一级
                    if (((ProfessionChoiseEntity) adapter.getItem(position)).getCity_id() != null) {
                        ((ProfessionChoiseEntity) adapter.getItem(position)).getCity_id();
                        // The next level comes from the stored response object, not from the row.
                        // For example, a stored level "2" and a row city id "7" request type "3",
                        // level "2", city "7".
                        level = object.optString("level");
                        RLog.i("getcity_level", level);
                        city_id = ((ProfessionChoiseEntity) adapter.getItem(position)).getCity_id();
                        RLog.i("getcity_id", "" + ((ProfessionChoiseEntity) adapter.getItem(position)).getCity_id());
                        requestBasicBasicdata(type, level, city_id);
                        // When the stored level is "4", a second request follows with type "4" and
                        // mode "3", so later clicks on named rows take the unit branch.
                        if (level.equals("4")) {
                            level = "4";
                            city_id = ((ProfessionChoiseEntity) adapter.getItem(position)).getCity_id();
                            type = "4";
                            biaoshi = "3";
                            requestBasicBasicdata(type, level, city_id);
                        }
                    }
                } else if (level.equals("")) {
                    level = "4";
                    city_id = ((ProfessionChoiseEntity) adapter.getItem(position)).getCity_id();
                    type = "4";
                    biaoshi = "3";
                    requestBasicBasicdata(type, level, city_id);
                }
            }

        });
    }

    /**
     * Registers a plainly chosen unit and, on code "1000", returns its name, id and the current
     * extra text; any other code shows the server's "msg" and keeps the list open.
     */
    private void requestBasicAdd_danwei(final String dw_id, final String dw_name) {
        loadingDialog = showProgress(this);
        // In this path the unit name goes where the dialog path sends the typed text.
        VolleyAquire.requestBasicAdd_danwei_fujia(dw_id, dw_name, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                if (js.optString("code").equals("1000")) {
                    Intent intent = new Intent();
                    intent.putExtra("danweiming", dw_name);
                    intent.putExtra("fujia_name", message);
                    intent.putExtra("dw_id", dw_id);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort(ProfessionChoiseActivity.this, js.optString("msg"));
                }
                // The loading dialog is cleared for both codes; the error path leaves it to
                // onErrrorConnect.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(ProfessionChoiseActivity.this);
            }
        });


    }

    /**
     * Builds a dialog with one text field for the "其他" unit; confirming sends the typed text, even
     * when it is empty, through requestBasicAdd_danwei_fujia.
     */
    public void showExtraDialog(final String dw_id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme1);
// get dialog layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.dialogview, null);
        dialog.setView(parent);
        // Kept in a field so the button and cancel callbacks can read the text after the dialog is
        // shown.
        queding = (EditText) parent.findViewById(R.id.searchC);
        dialog.setCancelable(false);
        dialog.setMessage("请填写附加信息");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                message = queding.getText().toString();
                requestBasicAdd_danwei_fujia(dw_id, message);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                message = queding.getText().toString();
                requestBasicAdd_danwei_fujia(dw_id, message);
            }
        });
        dialog.show();
    }

    /**
     * Registers the unit with the typed text. On code "1000" it returns the combined name, the
     * text and the id; otherwise it shows "msg" and keeps the activity open.
     */
    private void requestBasicAdd_danwei_fujia(final String dw_id, final String message) {
        loadingDialog = showProgress(this);
        VolleyAquire.requestBasicAdd_danwei_fujia(dw_id, message, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("附加信息", js.toString());
                if (js.optString("code").equals("1000")) {
                    Intent intent = new Intent();
                    // With empty text only the unit name is returned; for example, dw_name "其他"
                    // with text "abc" gives "其他-abc".
                    if (message.equals("")) {
                        intent.putExtra("danweiming", dw_name);
                    } else {
                        intent.putExtra("danweiming", dw_name + "-" + message);
                    }
                    intent.putExtra("fujia_name", message);
                    intent.putExtra("dw_id", dw_id);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showShort(ProfessionChoiseActivity.this, js.optString("msg"));
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onErrrorConnect(ProfessionChoiseActivity.this);
            }
        });
    }

    /**
     * Fetches one list for the given parameters and replaces the adapter. The branch is chosen by
     * biaoshi as it stands when the response arrives, not when the request was sent.
     */
    private void requestBasicBasicdata(String type, String level1, String city_id1) {
        VolleyAquire.requestBasicBasicdata(type, level1, city_id1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("获取基础信息", js.toString());
                if (js.optString("code").equals("1000")) {
                    if (biaoshi.equals("1")) {
                        professionChoiseEntityList = new Gson().fromJson(js.optString("data"), new TypeToken<List<ProfessionChoiseEntity>>() {
                        }.getType());
                        if (professionChoiseEntityList != null) {
                            adapter = new ProfessionChoiseAdapter(ProfessionChoiseActivity.this, professionChoiseEntityList, "1");
                            listView.setAdapter(adapter);
                        }
                    } else if (biaoshi.equals("5")) {
                        professionChoiseEntityList = new Gson().fromJson(js.optString("data"), new TypeToken<List<ProfessionChoiseEntity>>() {
                        }.getType());
                        adapter = new ProfessionChoiseAdapter(ProfessionChoiseActivity.this, professionChoiseEntityList, "1");
                        listView.setAdapter(adapter);
                    } else if (biaoshi.equals("2")) {
                        // Mode "2" responses wrap the list as data.data beside data.level. The
                        // level is kept in object, because the shared level field is cleared just
                        // below.
                        object = js.optJSONObject("data");
                        level = object.optString("level");
                        professionChoiseEntityList = new Gson().fromJson(object.optString("data"), new TypeToken<List<ProfessionChoiseEntity>>() {
                        }.getType());
                        // Region lists use adapter mode "2"; every other list uses mode "1".
                        adapter = new ProfessionChoiseAdapter(ProfessionChoiseActivity.this, professionChoiseEntityList, "2");
                        listView.setAdapter(adapter);
                    } else if (biaoshi.equals("3")) {
                        professionChoiseEntityList = new Gson().fromJson(js.optString("data"), new TypeToken<List<ProfessionChoiseEntity>>() {
                        }.getType());
                        adapter = new ProfessionChoiseAdapter(ProfessionChoiseActivity.this, professionChoiseEntityList, "1");
                        listView.setAdapter(adapter);
                    } else if (biaoshi.equals("4")) {
                        professionChoiseEntityList = new Gson().fromJson(js.optString("data"), new TypeToken<List<ProfessionChoiseEntity>>() {
                        }.getType());
                        adapter = new ProfessionChoiseAdapter(ProfessionChoiseActivity.this, professionChoiseEntityList, "1");
                        listView.setAdapter(adapter);
                    }
                    //用完之后，置位
                    level = "";
                } else if (js.optString("code").equals("1105")) {
                    // Code "1105" also clears level but keeps the current list; any other code
                    // changes nothing.
                    level = "";
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures go to onErrrorConnect; no list is shown and level keeps its
                // value.
                onErrrorConnect(ProfessionChoiseActivity.this);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }
}
