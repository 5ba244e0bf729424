/*
 * Lists the user's training classes in a pull-to-refresh list and lets the user check in to a
 * class with the device location. onResume and pull-down refresh both request page "0" and replace
 * the whole adapter, while pull-up load-more raises the page counter and appends the returned page
 * to the existing adapter. Tapping a row opens TrainingDetailsActivity with that row's xc_id.
 * Tapping a row's check-in button needs GPS enabled, then tries the last GPS fix, then the last
 * network fix, and finally sends "0","0" before posting the check-in. Fields pass state between
 * these steps: page is the last page requested, and Xc_id and sign hold the tapped row's id and
 * button until the check-in answer restyles that button.
 */
package com.zensadex.masterdisease.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyTrainingAdapter;
import com.zensadex.masterdisease.entity.MyTrainingentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.PermissionsChecker;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 我的培训  班级培训签到
 */
public class MyTrainingActivity extends BaseActivity {
    private ListView mListView;
    private XRefreshView mXRefreshView;
    private MyTrainingAdapter adapter;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Holds the list parsed from the latest page-0 answer; the adapter built from it becomes the
     * list's whole content.
     */
    private List<MyTrainingentity> datalist;
    /**
     * Holds the list parsed from the latest load-more answer, which is appended to the current
     * adapter.
     */
    private List<MyTrainingentity> datalist2;
    /**
     * Index of the last page requested: reset to 0 on resume and refresh, raised before each
     * load-more, and lowered again when that request fails, so the next load-more asks for the
     * same page.
     */
    private int page = 0;   //接口翻页
    /**
     * Delay in milliseconds (2 * 1000 = 2000) before a refresh or load-more request starts, so the
     * header or footer animation shows for at least that long.
     */
    final static long timeDelay = 2 * 1000;  //刷新动画效果时间
    /**
     * Static, so the value outlives this activity instance and is restored into the refresh header
     * in init.
     */
    public static long lastRefreshTime; //刷新时间
    /**
     * The check-in button of the row last tapped; the check-in answer changes this view's text,
     * colour and background.
     */
    private TextView sign;
    /**
     * Id of the row whose check-in button was tapped, read later by getLocation and toggleGPS when
     * they send the check-in.
     */
    private String Xc_id;
    private Location location;
    /**
     * Written by getLocation, toggleGPS and locationListener; the check-in request takes its
     * coordinates from here.
     */
    private double latitude;
    private double longitude;
    private LocationManager locationManager;
    /**
     * Passed to PermissionsActivity and matched in onActivityResult to recognise its result.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_training);
        setCustomTitle("规范诊疗");
        back();
        init();

    }

    /**
     * Wires the list, the refresh view and the "all trainings" button; the list data itself is
     * loaded from onResume, not here.
     */
    private void init() {
        mPermissionsChecker = new PermissionsChecker(this);
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);
        mListView = (ListView) findViewById(R.id.listView_training);
        //listivew监听item的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //+position定位点击的第几条数据
                //转跳课程详情的页面
                Intent intent = new Intent();
                intent.setClass(MyTrainingActivity.this, TrainingDetailsActivity.class);
                // Rows exist only after an adapter is set, so adapter is non-null whenever a row
                // can be tapped.
                intent.putExtra("xc_id", ((MyTrainingentity) adapter.getItem(position)).getXc_id());
                intent.putExtra("from", "MyTrainingActivity");
                startActivity(intent);
            }
        });
        //控件属性设置
        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        //恢复上次刷新的时间
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        //关闭自动刷新
        mXRefreshView.setAutoRefresh(false);

        //监听刷新和加载
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Postpones the reload by timeDelay, so the header animation runs at least two
                // seconds before the request starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        requestMyTrainingList("0");
                        RLog.i("刷新执行了", "刷新执行了");
                        // 设置刷新完成
                        mXRefreshView.stopRefresh();
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                        // Resets the counter so the next load-more asks for page 1.
                        page = 0;
                    }
                }, timeDelay);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Example: after a refresh page is 0, so the first load-more asks for "1" and the
                // second for "2", unless one fails and page is lowered again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载数据
                        page++;
                        // the page is appended when its answer arrives
                        requestMyTrainingList2(page + "");

                    }
                }, timeDelay);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                super.onHeaderMove(headerMovePercent, offsetY);
            }
        });

        RLog.i("id", DataHelper.getInstance(this).getString("u_id", ""));
        // 全部培训
        findViewById(R.id.all_training).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyTrainingActivity.this, TrainingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        //我的培训接口
        requestMyTrainingList("0");
        page = 0;
        super.onResume();
        // If either location permission is missing, PermissionsActivity is opened; a denial is
        // handled in onActivityResult.
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }

    }

    /**
     * 我的培训接口
     */
    private void requestMyTrainingList(String page) {
        // Only code "1000" changes the list: the "data" array is parsed and a new adapter replaces
        // the old one. Any other code leaves the current list as it is, and network errors go to
        // onErrrorConnect.
        VolleyAquire.requestMyTrainingList(page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("我的培训", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    Gson gson = new Gson();
                    datalist = gson.fromJson(jsonObject.optString("data"), new TypeToken<List<MyTrainingentity>>() {
                    }.getType());

                    // When "data" parses to nothing, the previous adapter stays in place.
                    if (datalist != null) {
                        adapter = new MyTrainingAdapter(MyTrainingActivity.this, datalist, mListener);
                        mListView.setAdapter(adapter);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyTrainingActivity.this);
            }
        });
    }

    /**
     * 我的培训接口
     */
    private List<MyTrainingentity> requestMyTrainingList2(String pager) {
        // Same request as requestMyTrainingList, but the page is appended instead of replacing the
        // list. The value returned is whatever datalist2 held when the request was queued, because
        // the answer arrives later; the caller in onLoadMore ignores it.
        VolleyAquire.requestMyTrainingList(pager, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("我的培训", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    Gson gson = new Gson();
                    datalist2 = gson.fromJson(jsonObject.optString("data"), new TypeToken<List<MyTrainingentity>>() {
                    }.getType());
                    if (datalist2 != null) {
                        // adapter is null when no page-0 answer has arrived yet, so this page
                        // becomes the whole list.
                        if (adapter == null) {
                            adapter = new MyTrainingAdapter(MyTrainingActivity.this, datalist2, mListener);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.addList(datalist2);
                        }
                    }
                }
                // Closes the footer after every answer, including answers whose code is not
                // "1000".
                mXRefreshView.stopLoadMore();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyTrainingActivity.this);
                // Lowers the counter again, so the page that failed is requested again on the next
                // load-more.
                page--;
                mXRefreshView.stopLoadMore();
            }
        });
        return datalist2;
    }

    /**
     * 签到按钮点击
     */
    private MyTrainingAdapter.MyClickListener mListener = new MyTrainingAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            RLog.i("zsw", position + ((MyTrainingentity) adapter.getItem(position)).getXc_id());
            Xc_id = ((MyTrainingentity) adapter.getItem(position)).getXc_id();
            // Kept in a field so onDestroy can remove the updates that toggleGPS registers.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            sign = (TextView) v;
            // Acts only while the button shows the check-in label; after a successful check-in the
            // label changes, so further taps on that button do nothing.
            if (sign.getText().toString().equals("签到")) {
                // GPS must be enabled to continue, even though toggleGPS then uses the network
                // provider.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    getLocation();
                    RLog.i("dfsfsdf", "getLocation");
                } else {
                    ToastUtil.showToast(MyTrainingActivity.this, "请开启GPS定位服务");
                    RLog.i("dfsfsdf", "toggleGPS");
                }

            }
        }
    };


    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限被拒绝时结束页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // locationManager stays null until a check-in button has been tapped.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Only stores the newest coordinates in latitude and longitude; it never sends a check-in by
     * itself.
     */
    LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                RLog.e("Map", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    };


    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            RLog.i("dfsfsdf", "mPermissionsCheckerActivityCompat");
        }

        // Returns the cached GPS fix, or null when the device has none, which leads to toggleGPS.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        RLog.i("location", location + "");

        // Longitude is passed before latitude, matching the xc_long, xc_lat order of
        // RequestTrainingSign.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            RLog.i("latitude+longitude", "纬度：" + latitude + "\n" + "经度：" + longitude);
            //签到
            RequestTrainingSign(Xc_id, longitude + "", latitude + "");

        } else {
            toggleGPS();
        }


    }


    /**
     * Registers locationListener with the network provider (at most every 1000 ms, 0 m minimum
     * distance), then checks in at once with the last network fix. Any later updates only refresh
     * the coordinate fields.
     */
    private void toggleGPS() {
        String provider = LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

        }
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        RLog.i("locationtoggleGPS", location + "");
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            RLog.i("latitude+longitude", "纬度：" + latitude + "\n" + "经度：" + longitude);
            //签到
            RequestTrainingSign(Xc_id, longitude + "", latitude + "");
        } else {
            // With no network fix either, the check-in is sent with the coordinates "0" and "0".
            RequestTrainingSign(Xc_id, "0", "0");
        }
    }

    /**
     * 班级培训  签到接口
     */
    private void RequestTrainingSign(String xc_id, String xc_long, String xc_lat) {
        // On code "1000" the stored sign view is changed to the finished label, colour and
        // background, and the server's "msg" is shown. Other codes leave the button as it is, so
        // the user can tap again.
        RLog.i("签到", xc_id + "   " + xc_long + "    " + xc_lat);
        VolleyAquire.requestTrainingSign(xc_id, xc_long, xc_lat, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("jsonObject", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    sign.setText("已签到");
                    ColorStateList sign_finish = getResources().getColorStateList(R.color.sign_finish);
                    sign.setTextColor(sign_finish);
                    sign.setBackgroundResource(R.mipmap.sign_finished);
                    ToastUtil.showToast(MyTrainingActivity.this, jsonObject.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(MyTrainingActivity.this);
            }
        });
    }
}
