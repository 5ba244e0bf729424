/*
 * Collects an illness-course record (start date, symptoms, diagnosis and up to nine images) for
 * the patient id from the launching intent and posts it through VolleyAquire. Images are picked by
 * camera or album into the shared Bimp.tempSelectBitmap list. On each resume a PublishPictureTask
 * compresses and uploads one image, appends the returned URLs to set, and starts the next task
 * until set covers the whole selection. Those URLs are then copied into bingcheng_all, which feeds
 * the grid adapter and is sent as JSON with the record; the shared selection is cleared on back,
 * on destroy and before each new pick.
 */
package com.zensadex.masterdisease.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.Bimp;
import com.zensadex.masterdisease.util.BitmapUtil;
import com.zensadex.masterdisease.util.HttpUtilWeakquestion;
import com.zensadex.masterdisease.util.ImageItem;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload progress lives in set and bingcheng_all, while the picked images live in the static
 * Bimp.tempSelectBitmap, so the order of clearing and appending across callbacks decides what the
 * grid shows.
 */
public class AddIllnessCourseActivity extends BaseActivity {
    private EditText time_illness;
    private EditText edit_zhengzhuang;
    private EditText edit_zhengduan;
    MyGridView enclosure;
    private String time;
    private String zhengzhuang;
    private String zhenduan;
    /**
     * Filled at submit time with the JSON of bingcheng_all and sent as the image field.
     */
    private String tupian = null;
    /**
     * Path the camera was told to write; onActivityResult reads it back for request code 1.
     */
    private String imageFilePath;
    /**
     * Checked by PublishPictureTask before uploading and again before parsing a response.
     */
    private boolean zhixing = true;
    private BingchengAdapter adapter;
    /**
     * Most recent PublishPictureTask, so onResume can tell whether a chain is still running and
     * onDestroy can cancel it.
     */
    private AsyncTask task;
    /**
     * Uploaded image URLs shown in the grid and serialized into the submitted record.
     */
    private ArrayList<String> bingcheng_all = new ArrayList<String>();
    /**
     * Names returned by upload responses, appended in arrival order.
     */
    private ArrayList<String> bingcheng_name = new ArrayList<String>();
    /**
     * URLs from finished uploads of the current selection; its size is also the index of the next
     * image to upload.
     */
    private ArrayList<String> set= new ArrayList<String>();
    private String id_huanzhe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_illness);
        setCustomTitle("添加病程信息");
        init();
        back();
    }

    private void init() {
        // Patient id from the launching intent, passed unchanged to the submit request.
        id_huanzhe = getIntent().getStringExtra("huanzhe_id");
        RLog.i("病程信息", id_huanzhe);
        time_illness = (EditText) findViewById(R.id.time_illness);
        edit_zhengzhuang = (EditText) findViewById(R.id.edit_zhengzhuang);
        edit_zhengduan = (EditText) findViewById(R.id.edit_zhengduan);
        enclosure = (MyGridView) findViewById(R.id.enclosure);
        adapter = new BingchengAdapter(this);
        enclosure.setAdapter(adapter);
        enclosure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position equal to the URL count is the trailing add cell, since the adapter puts
                // it after all images. Clearing the selection and set here restarts the upload
                // index at zero for the next batch.
                if (arg2 == bingcheng_all.size()) {
                    Bimp.tempSelectBitmap.clear();
                    set.clear();
                    getDialog();
                }
            }
        });
        findViewById(R.id.add_followUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read when the button is tapped, not while typing.
                time = time_illness.getText().toString();
                RLog.i("病程信息",time);
                zhengzhuang = edit_zhengzhuang.getText().toString();
                RLog.i("病程信息",zhengzhuang);
                zhenduan = edit_zhengduan.getText().toString();
                RLog.i("病程信息",zhenduan);
                Gson gson = new Gson();
                // Two uploaded URLs serialize as a two-element JSON string array; an empty list
                // gives "[]".
                tupian = gson.toJson(bingcheng_all);
                RLog.i("病程信息",tupian);
                // Checks run in order and only the first failure shows a toast; the request is
                // sent only when the date is non-empty, passes StringUtil.isData, and symptoms and
                // diagnosis are non-empty.
                if(StringUtils.isEmpty(time)){
                    ToastUtil.showToast(AddIllnessCourseActivity.this,"请添加开始时间");
                }else if(!StringUtil.isData(time)){
                    ToastUtil.showToast(AddIllnessCourseActivity.this,"填写正确的日期格式");
                }else if (StringUtils.isEmpty(zhengzhuang)) {
                    ToastUtil.showToast(AddIllnessCourseActivity.this, "请添加您的症状");
                } else if (StringUtils.isEmpty(zhenduan)) {
                    ToastUtil.showToast(AddIllnessCourseActivity.this, "请添加诊断结果");
                } else {
                    RequestArchivesAddRecord(id_huanzhe, time, zhengzhuang, zhenduan, tupian);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the upload chain at the first image not yet uploaded, unless a chain
        // is still running. The task does nothing when every picked image is already in set.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            task = new PublishPictureTask(set.size()).execute();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the album or camera screen redraws the grid from bingcheng_all.
        adapter.update();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when the touch falls outside the focused EditText,
        // then normal dispatch continues. Other actions go to the window first and fall back to
        // onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Bounds come from the view's window location; comparisons are strict, so for an EditText at
     * left 10 and width 200, a touch at x 10 or x 210 counts as outside and returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 焦点不是EditText时忽略
        return false;
    }
    /**
     * A response code of "1000" shows the server message and closes the screen; any other code
     * shows the message and keeps the form open. A Volley error shows a generic network toast.
     */
    private void RequestArchivesAddRecord(String huanzhe_id,String startdate,String zhengzhuang,String zhenduan,String imgurl){
        VolleyAquire.requestArchivesAddRecord(huanzhe_id, startdate, zhengzhuang, zhenduan, imgurl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("获取成功", js.toString());
                if(js.optString("code").equals("1000")){
                    RLog.i("获取成功6666", js.toString());
                    ToastUtil.showToast(AddIllnessCourseActivity.this, js.optString("msg"));
                    finish();
                }else{
                    ToastUtil.showToast(AddIllnessCourseActivity.this,js.optString("msg"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast(AddIllnessCourseActivity.this, "网络连接异常，请检查您的网络连接后再试 。");
            }
        });
    }
    private void getDialog() {
        // Bottom-anchored dialog offering camera, album or cancel; it is widened to the full
        // display width before showing.
        final Dialog dialog = new Dialog(this, R.style.PhotoDialog);
        dialog.setContentView(R.layout.layout_glory_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.tv_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_chose_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddIllnessCourseActivity.this, AlbumActivity.class);
                // Current URLs go to the album screen under the key "zhizhi_all".
                if (bingcheng_all != null){
                    intent.putExtra("zhizhi_all",bingcheng_all);
                }
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    public void photo() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture goes to a randomly named file under a revoeye folder on the external storage
        // path; mkdir creates only that last folder, not missing parents.
        String fileName = BitmapUtil.RandomImageFileName();
        String path = BitmapUtil.getSDPath() + "/revoeye/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(path + fileName);
        imageFilePath = myCaptureFile.getPath();
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
        // Request code 1 is the only case onActivityResult handles.
        startActivityForResult(openCameraIntent, 1);
        RLog.i("photo", "TAKE_PICTURE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                RLog.i("TAKE_PICTURE", "onActivityResult");
                // A shot is added only while fewer than 9 images are picked, the same cap as the
                // grid.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(imageFilePath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // The selection is cleared after the base class finishes the screen, so the next visit
        // starts with no picked images.
        super.onBackPressed();
        Bimp.tempSelectBitmap.clear();
    }

    /**
     * Grid adapter over bingcheng_all with one extra add cell at the end.
     */
    class BingchengAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private Context context;
        private LayoutInflater mLayoutInflater;
        private DisplayImageOptions options;
        private boolean shape;

        public BingchengAdapter(Context context) {
            this.context = context;
            mLayoutInflater = LayoutInflater.from(context);
            // Images are cached in memory and on disc, with the launcher icon shown while loading.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(0)
                    .showImageOnFail(0)
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .build();// 构建完成
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public void update() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Shows one cell per URL plus the add cell, capped at nine: 3 URLs give 4 cells, 9
            // URLs give 9 cells and no add cell.
            return (bingcheng_all
                    .size() == 9) ? 9 : (bingcheng_all.size() + 1);
        }

        @Override
        public Object getItem(int i) {
            return bingcheng_all.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            if (convertView == null) {
                // Views are recycled through ViewHolder, so each call rebinds the image whether or
                // not the view was new.
                convertView = mLayoutInflater.inflate(R.layout.item_person_gridview, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.gloryItem = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RLog.i("ddd", "img");
            if (position == bingcheng_all.size()) {
                ImageLoader.getInstance().displayImage("2130903163", viewHolder.gloryItem, options);
                // The plus bitmap set right after the loader call is what the add cell shows.
                viewHolder.gloryItem.setImageBitmap(
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.plus_glory));
                if (position == 9) {
                    viewHolder.gloryItem.setVisibility(View.GONE);
                }
            } else {
                // Real cells load their uploaded URL through the shared ImageLoader.
                ImageLoader.getInstance().displayImage((bingcheng_all.get(position)), viewHolder.gloryItem, options);
                RLog.i("zhixinglema", Bimp.tempSelectBitmap.toString());
            }
            return convertView;
        }

        private class ViewHolder {
            public ImageView gloryItem;
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops the chain: both callbacks check isCancelled before doing anything else.
        if (task != null) {
            task.cancel(true);
        }
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }
    /**
     * Uploads the single selected image at index; on success onPostExecute either finishes the
     * batch or starts the next task.
     */
    class PublishPictureTask extends AsyncTask<Void, Void, String> {
        /**
         * Temporary compressed file; onPostExecute deletes it after the upload attempt.
         */
        private String yizhangyizhangdechuandepath;
        private int index;
        /**
         * Set when compression or upload throws, making onPostExecute show a network toast.
         */
        private boolean failed;

        public PublishPictureTask(int i) {
            index = i;
        }

        @Override
        protected String doInBackground(Void... params) {

            String response = null;
            RLog.i("PublishPictureTask", "11111上传一张图");
            if (zhixing) {
                RLog.i("Bimp的内容", Bimp.tempSelectBitmap.toString());
                // When index is not below the selection size nothing is uploaded and null is
                // returned, which ends the chain.
                if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > index) {
                    try {
                        yizhangyizhangdechuandepath = BitmapUtil.compressBitmapToFile(Bimp.tempSelectBitmap.get(index));
                    } catch (IOException e) {
                        failed = true;
                        e.printStackTrace();
                    }
                    // Checked between compression and upload, so a cancel during compression skips
                    // the network call.
                    if (isCancelled()) {
                        RLog.i("PublishPictureTask", "22222取消");
                        return null;
                    }
                    try {
                        response = HttpUtilWeakquestion
                                .postFile(yizhangyizhangdechuandepath, "http://uploads.example/upload/imgurl");
                        RLog.i("执行了上传的方法", response);
                    } catch (Exception e) {
                        failed = true;
                        e.printStackTrace();
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(final String s) {
            if (isCancelled()) {
                RLog.i("PublishPictureTask", "22222取消");
                return;
            }
            if (failed) {
                ToastUtil.showToast(AddIllnessCourseActivity.this, "网络连接异常，请检查您的网络连接后再试 。");
            }
            try {
                // The compressed file is removed before the response is parsed, whether or not the
                // upload succeeded.
                BitmapUtil.deleteFile(yizhangyizhangdechuandepath);
                if (zhixing && !(s == null)) {
                    try {
                        JSONObject object = new JSONObject(s);
                        RLog.i("imgurls", s.toString());
                        // A success response carries parallel url and name arrays; every returned
                        // URL is appended to set.
                        if (object.optString("code").equals("1000")) {
                            RLog.i("上传后返回的object", object.toString());
                            JSONArray jsonArray_all = object.getJSONArray("url");
                            JSONArray jsonArray_name = object.getJSONArray("name");
                                for (int o = 0; o < jsonArray_all.length(); o++) {
                                    String obj_all = jsonArray_all.get(o).toString();
                                    set.add(obj_all);
                                    RLog.i("set",set.toString());
                                }
                            for (int i = 0; i < jsonArray_name.length(); i++) {
                                String obj = jsonArray_name.get(i).toString();
                                bingcheng_name.add(obj);
                                RLog.i("bingcheng_name",bingcheng_name.toString());
                            }
                            // With 3 images picked: task 0 brings set to 1, task 1 to 2, task 2 to
                            // 3. Once set is no smaller than a non-empty selection, all of set is
                            // copied into bingcheng_all and the grid refreshes; until then a new
                            // task starts at index set.size().
                            if (set.size() >= Bimp.tempSelectBitmap.size() && Bimp.tempSelectBitmap.size() > 0) {
                                for (int j = 0; j < set.size(); j++) {
                                    String url = set.get(j).toString();
                                    bingcheng_all.add(url);
                                    RLog.i("bingcheng_all",bingcheng_all.toString());
                                }
                                adapter.notifyDataSetChanged();
                            } else if (!isCancelled()){
                                    RLog.i("PublishPictureTask", "33333下一张");
                                    task = new PublishPictureTask(set.size()).execute();
                            }

                        } else {
                            // A non-success code is only logged, no toast is shown, and the chain
                            // stops.
                            RLog.i("iamge", "" + s.toString());
                        }
                    } catch (JSONException e) {
                        // An unparsable response shows the network toast and ends the chain.
                        RLog.i("iamge上传", "url：" + s.toString());
                        ToastUtil.showToast(AddIllnessCourseActivity.this, "网络连接异常，请检查您的网络连接后再试 。");
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
