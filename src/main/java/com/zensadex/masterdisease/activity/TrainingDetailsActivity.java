/*
 * Shows one training item named by the "xc_id" extra: one request fills the text views and image
 * grid, a second fills the courseware list, and the sign-up buttons post a sign-up request. The
 * "from" extra decides the sign-up area: from "MyTrainingActivity" it is hidden, and from
 * "AllTrainingActivity" both buttons get listeners while the details response picks which frame
 * shows from the "baoming" flag. Tapping a courseware row stores its URL and a new Handler in
 * fields, shows the shared progress dialog, then starts loadDataThreah. That thread downloads the
 * file through showPDF, asks the system to open it as a PDF, and posts back to the Handler, which
 * closes the dialog and shows a toast when no viewer was found.
 */
package com.zensadex.masterdisease.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.TrainingDetailGridviewAdapter;
import com.zensadex.masterdisease.adapter.TrainingDetalisAdapter;
import com.zensadex.masterdisease.entity.Coursewareentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyGridView;
import com.zensadex.masterdisease.view.MyListView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class TrainingDetailsActivity extends BaseActivity {
    private int page = 0;
    private FrameLayout frame_sign;
    private FrameLayout frame_sign1;
    private RapidFloatingActionButton sign_up;
    private RapidFloatingActionButton sign_up1;
    /**
     * Parsed courseware rows backing adapter; a row's getKj_url() is the download address used on
     * tap.
     */
    private List<Coursewareentity> CoursewareentityList;
    private List<Coursewareentity> CoursewareentityList2;
    private TrainingDetalisAdapter adapter;
    /**
     * Raw "baoming" value from the details response; "1" selects frame_sign, anything else selects
     * frame_sign1 (only when opened from "AllTrainingActivity").
     */
    private String zhuangtai;
    /**
     * Strings parsed from the "imglist" JSON array and handed to the image grid adapter.
     */
    private List<String> datalist;
    private MyListView myListView;
    //加载图片
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(0)
            .showImageOnFail(0)
            .showImageOnLoading(0).cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
            .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
            .build();

    private View view;
    private TextView subject;
    private TextView introduce;
    private TextView train_address, train_time, lecturer, danwei, info;

    private XRefreshView mXRefreshView;
    /**
     * One ProgressDialog reused for every courseware download, so its progress is reset before
     * each show.
     */
    private ProgressDialog dialog;
    /**
     * URL of the most recently tapped courseware row, copied by loadDataThreah when it is
     * constructed.
     */
    private String urlpath;
    /**
     * Recreated on every tap and copied by loadDataThreah; created on the main thread, so
     * handleMessage runs on the UI thread.
     */
    private Handler handler;
    private MyGridView img_gridView;

    public static long lastRefreshTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_details);
        setCustomTitle("诊疗详情");
        back();
        // Runs after setContentView because init looks up views from this layout.
        init();
    }

    private void init() {
        dialog = new ProgressDialog(this);
        subject = (TextView) findViewById(R.id.subject);
        subject.setFocusable(true);
        subject.setFocusableInTouchMode(true);
        subject.requestFocus();
        subject.requestFocusFromTouch();
        introduce = (TextView) findViewById(R.id.introduce);
        train_address = (TextView) findViewById(R.id.train_address);
        train_time = (TextView) findViewById(R.id.train_time);
        lecturer = (TextView) findViewById(R.id.lecturer);
        danwei = (TextView) findViewById(R.id.danwei);
        info = (TextView) findViewById(R.id.info);
        frame_sign = (FrameLayout) findViewById(R.id.frame_sign);
        frame_sign1 = (FrameLayout) findViewById(R.id.frame_sign1);

        sign_up = (RapidFloatingActionButton) findViewById(R.id.sign_up);
        sign_up1 = (RapidFloatingActionButton) findViewById(R.id.sign_up1);
        view = findViewById(R.id.view);

        // A "from" extra is required, since equals is called on it directly; for any value other
        // than the two below, no listener is attached and visibility stays as in the layout.
        if (getIntent().getStringExtra("from").equals("MyTrainingActivity")) {
            sign_up.setVisibility(View.GONE);
            frame_sign1.setVisibility(View.GONE);
            frame_sign.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("from").equals("AllTrainingActivity")) {
            // Both buttons send the same sign-up request for this screen's "xc_id"; only one frame
            // is visible at a time after the details arrive.
            sign_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestTrainingBaoming(getIntent().getStringExtra("xc_id"));
                }
            });
            sign_up1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestTrainingBaoming(getIntent().getStringExtra("xc_id"));
                }
            });
        }


        img_gridView = (MyGridView) findViewById(R.id.img_gridView);


        myListView = (MyListView) findViewById(R.id.list_training_details);


        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The worker thread copies urlpath and handler when it is constructed, so both
                // must be assigned before it is created. Each tap overwrites the fields.
                urlpath = ((Coursewareentity) adapter.getItem(position)).getKj_url();

                dialog.setTitle("正在联网下载数据...");
                dialog.setMessage("请稍后...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // The second title and message replace the ones set just above, so these are what
                // the user sees.
                dialog.setTitle("提示");
                dialog.setMessage("正在下载数据，请稍等....");
                // Resets the bar because the same dialog still holds the last value from any
                // earlier download.
                dialog.setProgress(0);
                dialog.setIndeterminate(false);
                // Cancelling only hides the dialog; the worker thread keeps downloading.
                dialog.setCancelable(true);
                dialog.show();

                handler = new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // Runs for both the arg1 == 1 message and the final empty message, so
                        // after a missing viewer it runs twice.
                        dialog.cancel();
                        dialog.setProgress(0);

                        if (msg.arg1 == 1) {
                            ToastUtil.showToast(TrainingDetailsActivity.this, "请安装PDF查看器");

                        }
                    }
                };

                loadDataThreah ldt = new loadDataThreah();
                ldt.start();
            }
        });

        // Details and courseware are requested in parallel. The details callbacks and a courseware
        // error dismiss and clear loadingDialog, which is assigned just after both requests are
        // queued.
        RequestTrainingDetails(getIntent().getStringExtra("xc_id"));
        RequestTrainingCourseware(getIntent().getStringExtra("xc_id"), "0");


        loadingDialog = showProgress(this);
    }

    /**
     * 教学培训详情
     *
     * @param xc_id
     */
    private void RequestTrainingDetails(String xc_id) {
        // On code "1000" fills every field; any other code leaves the views unchanged, but
        // loadingDialog is still dismissed below.
        VolleyAquire.requestTrainingDetails(xc_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("培训详情", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    subject.setText(data.optString("title"));
                    introduce.setText(data.optString("pxcontent"));
                    train_address.setText("地点：" + data.optString("address"));
                    train_time.setText("时间：" + data.optString("pxtime_start"));
                    lecturer.setText("主讲师：" + data.optString("teacher"));
                    danwei.setText("单位：" + data.optString("danwei"));
                    info.setText("讲师简介：" + data.optString("info"));
                    zhuangtai = data.optString("baoming");
                    // From "MyTrainingActivity" both branches hide both frames, so "baoming" has
                    // no visible effect there.
                    if (getIntent().getStringExtra("from").equals("MyTrainingActivity")) {
                        if (zhuangtai.equals("1")) {
                            frame_sign.setVisibility(View.GONE);
                            frame_sign1.setVisibility(View.GONE);

                        } else {
                            frame_sign.setVisibility(View.GONE);
                            frame_sign1.setVisibility(View.GONE);

                        }
                    }
                    // Example: "baoming" = "1" shows frame_sign and hides frame_sign1; "0" or an
                    // empty value does the reverse.
                    if (getIntent().getStringExtra("from").equals("AllTrainingActivity")) {
                        if (zhuangtai.equals("1")) {
                            frame_sign1.setVisibility(View.GONE);
                            frame_sign.setVisibility(View.VISIBLE);
                        } else {
                            frame_sign1.setVisibility(View.VISIBLE);
                            frame_sign.setVisibility(View.GONE);
                        }
                    }

                    Gson gson = new Gson();
                    // "imglist" is read as a string and parsed by Gson; a null result leaves the
                    // grid without an adapter.
                    datalist = gson.fromJson(data.optString("imglist"), new TypeToken<List<String>>() {
                    }.getType());
                    if (datalist != null) {
                        TrainingDetailGridviewAdapter adapter2 = new TrainingDetailGridviewAdapter(TrainingDetailsActivity.this, datalist);
                        img_gridView.setAdapter(adapter2);
                    }
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(TrainingDetailsActivity.this);
            }
        });
    }

    /**
     * 教学培训课件
     */
    private void RequestTrainingCourseware(String xc_id, String page) {
        // Each successful response builds a new adapter over the new list; a null parse keeps the
        // previous adapter.
        VolleyAquire.requestTrainingCourseware(xc_id, page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("培训课件", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {


                    Gson gson = new Gson();
                    CoursewareentityList = gson.fromJson(jsonObject.optString("data"), new TypeToken<List<Coursewareentity>>() {
                    }.getType());
                    if (CoursewareentityList != null) {
                        adapter = new TrainingDetalisAdapter(TrainingDetailsActivity.this, CoursewareentityList);
                        myListView.setAdapter(adapter);
                        // Must run after setAdapter, because it measures the rows the adapter
                        // produces.
                        setListViewHeight(myListView);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(TrainingDetailsActivity.this);
            }
        });

    }

    /**
     * Volley delivers the response later, so the value returned is whatever CoursewareentityList2
     * held when this method returns, not this request's result.
     */
    private List<Coursewareentity> RequestTrainingCourseware2(String xc_id, String page) {
        VolleyAquire.requestTrainingCourseware(xc_id, page, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("培训课件", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {

                    Gson gson = new Gson();
                    CoursewareentityList2 = gson.fromJson(jsonObject.optString("data"), new TypeToken<List<Coursewareentity>>() {
                    }.getType());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        return CoursewareentityList2;
    }


    /**
     * 培训报名
     */
    private void RequestTrainingBaoming(String xc_id) {
        // On "1000", shows the server message, broadcasts action "succeed", then closes this
        // screen. On "1106" it only shows the message; other codes do nothing.
        VolleyAquire.requestTrainingBaoming(xc_id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("培训报名", jsonObject.toString());
                if (jsonObject.optString("code").equals("1000")) {
                    ToastUtil.showToast(TrainingDetailsActivity.this, jsonObject.optString("msg"));
                    Intent intent = new Intent();
                    intent.setAction("succeed");

                    sendBroadcast(intent);

                    finish();


                } else if (jsonObject.optString("code").equals("1106")) {
                    ToastUtil.showToast(TrainingDetailsActivity.this, jsonObject.optString("msg"));
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(TrainingDetailsActivity.this);
            }
        });
    }


    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is inflated fresh (null convertView) and measured with spec 0, which is
            // MeasureSpec.UNSPECIFIED, so it reports its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Runs on loadDataThreah. Returns true only when no activity can open the PDF; IOExceptions
     * during download are printed and give false, while a malformed URL throws from the first line
     * to the caller.
     */
    public boolean showPDF(String urlpath) throws Exception {

        URL url = new URL(urlpath);
        //写入
        String path = createDir("test.pdf");
        byte[] buffer = new byte[1024 * 8];
        int read;
        int ava = 0;
        long start = System.currentTimeMillis();
        boolean isException = false;
        try {

            HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
            BufferedInputStream bin = null;
            BufferedOutputStream bout = null;
            try {
            // Kept as a double so the division below is done in floating point rather than integer
            // math.
            double fileLength = urlcon.getContentLength();
            // The bytes come from a second stream opened with url.openStream(); urlcon is used
            // only for the content length and is disconnected in finally.
            bin = new BufferedInputStream(url.openStream());
            bout = new BufferedOutputStream(new FileOutputStream(path));
            while ((read = bin.read(buffer)) > -1) {
                bout.write(buffer, 0, read);
                ava += read;
                // Example: 40960 of 81920 bytes gives floor(0.5 × 100) = 50.
                int progress = (int) Math.floor(ava / fileLength * 100);
                dialog.setProgress(progress);
                // Bytes per millisecond, which the log labels as kb/s; e.g. 81920 bytes after 1000
                // ms gives 81.
                long speed = ava / (System.currentTimeMillis() - start);
                System.out.println("Download: " + ava + " byte(s)" + "    avg speed: " + speed + "  (kb/s)");
            }
            bout.flush();
            } finally {
                if (bout != null) {
                    bout.close();
                }
                if (bin != null) {
                    bin.close();
                }
                urlcon.disconnect();
            }

            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, "application/pdf");
            // The viewer is started only after the file is fully written and both streams are
            // closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                RLog.i("sdf", "异常！");
                // The only path that makes showPDF return true, which the thread turns into the
                // arg1 == 1 message.
                isException = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isException;
    }

    /**
     * Returns a path inside the "MyMobileDownlod" folder at the external storage root, creating
     * the folder when missing; e.g. "test.pdf" gives ".../MyMobileDownlod/test.pdf". The mkdirs
     * result is not checked.
     */
    private String createDir(String filename) {
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath() + "/MyMobileDownlod";
        File path1 = new File(path);
        if (!path1.exists()) {
            path1.mkdirs();
        }
        return path + "/" + filename;
    }

    /**
     * Copies urlpath and handler when constructed, so a later tap that overwrites the fields does
     * not change this thread's target.
     */
    class loadDataThreah extends Thread {
        private final String url = urlpath;
        private final Handler h = handler;

        @Override
        public void run() {
            {
                try {
                    boolean isException = showPDF(url);
                    // arg1 = 1 tells the handler to show the install-a-PDF-viewer toast.
                    if (isException == true) {
                        Message msg = new Message();
                        msg.arg1 = 1;
                        h.sendMessage(msg);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sent after every attempt, whether it succeeded, threw or found no viewer, so the
            // dialog is always closed.
            h.sendEmptyMessage(0);
        }
    }
}
