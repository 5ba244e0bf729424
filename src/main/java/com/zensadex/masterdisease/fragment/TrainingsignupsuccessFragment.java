/*
 * Shows the user's signed-up trainings in a list that pages in more rows on pull-up, and lets a
 * row's "签到" button check the user in with a location. onResume loads page 0 and builds a fresh
 * adapter; load-more hands later pages to that same adapter, so the first load has to have
 * succeeded. A check-in tap stores the row's id and the tapped TextView in fields, then tries the
 * last GPS fix, then the last network fix, and finally falls back to coordinates "0","0". The sign
 * response then restyles the stored TextView, and every request shares BaseFragment's
 * loadingDialog.
 */
package com.zensadex.masterdisease.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.TrainingDetailsActivity;
import com.zensadex.masterdisease.adapter.MyTrainingAdapter;
import com.zensadex.masterdisease.entity.MyTrainingentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class TrainingsignupsuccessFragment extends BaseFragment {


    private ListView mListView;
    /**
     * Holds the first page as parsed in requestMyTrainingList; the adapter is built directly on
     * it.
     */
    private List<MyTrainingentity> datalist;
    /**
     * Holds only the most recent extra page, which is passed to the existing adapter.
     */
    private List<MyTrainingentity> datalist2;
    private MyTrainingAdapter adapter;
    private XRefreshView mXRefreshView;
    /**
     * Index of the last requested page: reset to 0 on resume and refresh, raised before each
     * load-more, and lowered again when a load-more fails so that a retry asks for the same page.
     */
    private int page = 0;
    /**
     * Static, so the last refresh time outlives this fragment instance; init restores it into the
     * refresh view.
     */
    public static long lastRefreshTime;

    private double latitude;
    private double longitude;
    private Location location;
    private LocationManager locationManager;

    /**
     * Xc_id and sign are written on a check-in tap and read when the sign response arrives; a
     * second tap before that response replaces both.
     */
    private String Xc_id;
    private TextView sign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_training, container, false);
        mXRefreshView = (XRefreshView) view.findViewById(R.id.custom_view);
        mXRefreshView = (XRefreshView) view.findViewById(R.id.custom_view);
        mListView = (ListView) view.findViewById(R.id.listView_training);
        init();
        return view;
    }

    private void init() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TrainingDetailsActivity.class);
                // Opens the details screen for the tapped row's xc_id, tagged with
                // "MyTrainingActivity" as its origin.
                intent.putExtra("xc_id", ((MyTrainingentity) adapter.getItem(position)).getXc_id());
                intent.putExtra("from", "MyTrainingActivity");
                startActivity(intent);
            }
        });

        // Pull-to-refresh and load-more start disabled; the page-0 response turns refresh on and
        // turns load-more on only if rows came back.
        mXRefreshView.setPullRefreshEnable(false);
        mXRefreshView.setPullLoadEnable(false);
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Both gestures wait 1000 ms before requesting, so the header or footer stays
                // visible for at least that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        requestMyTrainingList("0");
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request, so from page 0 the first load-more asks for
                        // "1", the next for "2".
                        page++;
                        requestLoadMoreMyTrainingList(page + "");
                    }
                }, 1000);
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
        RLog.i("id", DataHelper.getInstance(getActivity()).getString("u_id",""));

    }


    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        requestMyTrainingList("0");
    }
    /**
     * Loads one page and replaces the whole list. With code "1000", a non-empty result gets a new
     * adapter and enables load-more, while a null or empty result clears the list and disables
     * load-more. Any successful HTTP response re-enables pull-to-refresh, whatever the code.
     */
    private void requestMyTrainingList(String page) {
        VolleyAquire.requestMyTrainingList(page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                RLog.i("我的培训", response.toString());
                if (response.optString("code").equals("1000")) {
                    datalist = new Gson().fromJson(response.optString("data"), new TypeToken<List<MyTrainingentity>>() {
                    }.getType());
                    if (datalist != null && datalist.size() > 0) {
                        adapter = new MyTrainingAdapter(getActivity(), datalist,mListener);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setPullLoadEnable(true);

                    } else {
                        mListView.setAdapter(null);
                        mXRefreshView.stopRefresh();
                        mXRefreshView.setPullLoadEnable(false);
                    }
                }
                mXRefreshView.setPullRefreshEnable(true);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(getActivity());
                mXRefreshView.stopRefresh();
                // After a network error pull-to-refresh stays off, so the list can only be
                // reloaded by onResume.
                mXRefreshView.setPullRefreshEnable(false);

            }
        });
    }




    /**
     * Fetches the page number it is given and adds it to the current adapter; it relies on
     * requestMyTrainingList having created that adapter, since adapter is used without a null
     * check.
     */
    private void requestLoadMoreMyTrainingList(String page) {
        VolleyAquire.requestMyTrainingList(page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                RLog.i("我的培训", response.toString());
                if (response.optString("code").equals("1000")) {
                    datalist2 = new Gson().fromJson(response.optString("data"), new TypeToken<List<MyTrainingentity>>() {
                    }.getType());
                    if (datalist2 != null && datalist2.size() > 0) {
                        adapter.addList(datalist2);
                        mXRefreshView.stopLoadMore();
                    } else if (datalist2 == null || datalist2.size() == 0) {
                        // An empty or null page means there is nothing more; page is not rolled
                        // back here, so the next load-more asks for the following number.
                        ToastUtil.showShort(getActivity(), "已加载全部数据");
                        mXRefreshView.stopLoadMore();
                    }
                }
                // Stops the footer on every successful HTTP response, including ones whose code is
                // not "1000".
                mXRefreshView.stopLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(getActivity());
                // Undoes the increment from onLoadMore so the failed page number is requested
                // again.
                TrainingsignupsuccessFragment.this.page--;
                mXRefreshView.stopLoadMore();

            }
        });
    }

    /**
     * Given to every adapter built in requestMyTrainingList; the adapter reports the row position
     * and the clicked view.
     */
    private MyTrainingAdapter.MyClickListener mListener =new MyTrainingAdapter.MyClickListener() {
        @Override
        public void myOnClick(int position, View v) {
            RLog.i("zsw",position+((MyTrainingentity)adapter.getItem(position)).getXc_id()) ;
            Xc_id=((MyTrainingentity)adapter.getItem(position)).getXc_id();

            locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
            sign = (TextView) v;
            // Only a view showing "签到" starts a check-in; after a successful sign the text becomes
            // "已签到", so later taps on it return here.
            if(!sign.getText().toString().equals("签到")){
                return;
            }
            // The GPS provider must be enabled before any lookup, even though the code may fall
            // back to the network provider.
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (gpsEnabled){
                getLocationFromGPS();
                return;
            }else{
                ToastUtil.showToast(getActivity(),"请开启GPS定位服务");
                return;
            }

        }
    };

    private void getLocationFromGPS(){
        // Proceeds if either fine or coarse location permission is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast(getActivity(),"请开启GPS定位权限");
            return;
        }
        // Uses the cached last GPS fix rather than waiting for a new one; null when the device has
        // none.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        RLog.i("GPSLocation",""+location);
        if(location!=null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            RLog.i("定位结果","纬度："+latitude+"\n"+"经度："+longitude);
            // Longitude goes before latitude, matching requestTrainingSign's parameter order.
            requestTrainingSign(Xc_id,longitude+"",latitude+"");
        }else{
            getLocationFromNetWork();
        }
    }

    private void getLocationFromNetWork() {
        //从网络获取经纬度
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {

        }
        // Reads the cached network fix at once rather than waiting for the subscription above to
        // deliver one.
        location=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        RLog.i("networklocationtoggleGPS",""+location);
        if(location!=null){
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            RLog.i("latitude+longitude","纬度："+latitude+"\n"+"经度："+longitude);
            requestTrainingSign(Xc_id,longitude+"",latitude+"");
        }else{
            // With no fix from either provider the check-in is still sent, with "0" as both
            // coordinates.
            requestTrainingSign(Xc_id,"0","0");
        }

    }
    /**
     * Copies each reported fix into the latitude and longitude fields; its provider status
     * callbacks do nothing.
     */
    LocationListener locationListener = new LocationListener(){
        //位置发生改变后调用
        public void onLocationChanged(Location location) {
            if (location != null) {
                RLog.e("Map", "Location changed : Lat: "
                        + location.getLatitude() + " Lng: "
                        + location.getLongitude());
                latitude = location.getLatitude();
                longitude = location.getLongitude();

            }
        }

        //provider的状态发生改变的时候调用，如位置服务关闭或者开启
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        //provider被用户关闭后调用
        public void onProviderDisabled(String provider) {
        }

    };
    /**
     * Shows a progress dialog and sends the check-in. With code "1000" the TextView stored in sign
     * is switched to "已签到" with the finished colour and background. The server's msg is toasted
     * for any code, and the dialog is dismissed only on a successful HTTP response.
     */
    private void requestTrainingSign(String xc_id, String longitude, String latitude) {
        RLog.i("签到",xc_id+"   "+longitude+"    "+latitude);
        loadingDialog = showProgress(getActivity());
        VolleyAquire.requestTrainingSign(xc_id, longitude, latitude, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("签到结果",jsonObject.toString());
                if(jsonObject.optString("code").equals("1000")){
                    sign.setText("已签到");
                    ColorStateList csl =getResources().getColorStateList(R.color.sign_finish);
                    sign.setTextColor(csl);
                    sign.setBackgroundResource(R.mipmap.sign_finished);
                }
                ToastUtil.showShort(getActivity(),jsonObject.optString("msg"));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(getActivity());

            }
        });
    }

    @Override
    public void onDestroy() {
        // locationManager is assigned only after a check-in tap, so it is still null if the user
        // never tapped.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {

    }
}
