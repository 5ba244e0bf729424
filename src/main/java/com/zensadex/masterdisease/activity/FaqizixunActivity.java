/*
 * Collects a consultation request made of three text fields and up to nine photo attachments,
 * which must be uploaded before the request can be sent. Tapping the grid's add cell opens a
 * bottom dialog that leads to the camera, whose photo joins the shared Bimp.tempSelectBitmap list,
 * or to an album screen. Each onResume starts a PublishPictureTask at the first selected image
 * that has no URL yet. Each successful upload appends to set and fujian_name and starts the next
 * one, until set covers the whole selection and its URLs move into fujian_all for the grid. The
 * send button then validates the fields and posts them together with the JSON of fujian_name.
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.Bimp;
import com.zensadex.masterdisease.util.BitmapUtil;
import com.zensadex.masterdisease.util.HttpUtilWeakquestion;
import com.zensadex.masterdisease.util.ImageItem;
import com.zensadex.masterdisease.util.PermissionsChecker;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.view.MyGridView;
import com.zensadex.masterdisease.view.MyListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqizixunActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Checked on every resume; if any is missing, the permissions screen opens.
     */
    static final String[] PERMISSIONS = new String[]{
	    "android.permission.CAMERA",
	    "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MyGridView fujian;
    private Button bt_consult;
    private MyListView lv_teacher;
    private FujianAdapter adapter1;
    /**
     * Recipient ids, read from the "datalist" extra only when the request is sent.
     */
    private String[] u_id = null;
    private EditText et_bingli;
    private EditText et_jianjie;
    private EditText et_zixun;
    public static int temp = -1;
    private String s_bingli;
    private String s_jianjie;
    private String s_zixun;
    private String s_fujian;
    private String imageFilePath;
    private final static int REQUEST_CODE = 0;
    /**
     * Upload work and the handling of its result both run only while this is true.
     */
    private boolean zhixing = true;
    private PermissionsChecker mPermissionsChecker;
    /**
     * URLs shown in the grid; its size is also the position of the add cell.
     */
    private ArrayList<String> fujian_all = new ArrayList<String>(1);
    /**
     * Names returned by the upload server; their JSON is sent as the attachment field, and sending
     * is refused while this is empty.
     */
    private ArrayList<String> fujian_name = new ArrayList<String>(1);
    public static List<Integer> idList = new ArrayList<Integer>();
    public static List<String> newlist = new ArrayList<String>();
    public static List<String> yibilist = new ArrayList<String>();
    private AsyncTask task;
    /**
     * URLs uploaded in the current selection round; its size is the index of the next image to
     * upload.
     */
    private ArrayList<String> set = new ArrayList<String>(1);
    private static String aaa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_faqizixun);
	setCustomTitle("问病大咖");
	init();
    }

    private void init() {
	mPermissionsChecker = new PermissionsChecker(this);
	bt_consult = (Button) findViewById(R.id.bt_consult);
	lv_teacher = (MyListView) findViewById(R.id.lv_teacher);
	bt_consult.setOnClickListener(this);
	et_bingli = (EditText) findViewById(R.id.xinzang11);
	et_jianjie = (EditText) findViewById(R.id.xinzang11111);
	et_zixun = (EditText) findViewById(R.id.zixun);
	fujian = (MyGridView) findViewById(R.id.fujian);
	adapter1 = new FujianAdapter(this);
	fujian.setAdapter(adapter1);
	fujian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
		    long arg3) {
	    	// The add cell sits at position fujian_all.size(). Tapping it starts a fresh selection
	    	// by clearing the shared list and set, so the next upload run starts again at index 0.
	    	if (arg2 == fujian_all.size()) {
    	    	Bimp.tempSelectBitmap.clear();
    	    	set.clear();
    	    	getDialog();
    	    }
	    }
	});
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.bt_consult:
	    requestWenbingCheck();
	    break;

	default:
	    break;
	}
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// A denial coming back on REQUEST_CODE from the permissions screen closes this screen as well.
	if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
	    finish();
	}
	switch (requestCode) {
	case 5:
	    RLog.i("TAKE_PICTURE", "onActivityResult");
	    // Request 5 is the camera capture. The photo is kept only while fewer than 9 are selected
	    // and the camera returned RESULT_OK. The path comes from imageFilePath, because
	    // EXTRA_OUTPUT made the camera write to that file.
	    if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
		ImageItem takePhoto = new ImageItem();
		takePhoto.setImagePath(imageFilePath);
		Bimp.tempSelectBitmap.add(takePhoto);
	    }
	    break;
	}
    }

    private void requestWenbingCheck() {
	s_bingli = et_bingli.getText().toString();
	s_jianjie = et_jianjie.getText().toString();
	s_zixun = et_zixun.getText().toString();
	Gson gson = new Gson();
	// Serialized before validation, so it reflects the names at the moment of the tap.
	s_fujian = gson.toJson(fujian_name);
	if (StringUtil.isEmpty(s_bingli)) {
	    ToastUtil.showToast(FaqizixunActivity.this, "请填写病例名称");
	} else if (StringUtil.isEmpty(s_jianjie)) {
	    ToastUtil.showToast(FaqizixunActivity.this, "请填写病情简介");
	} else if (StringUtil.isEmpty(s_zixun)) {
	    ToastUtil.showToast(FaqizixunActivity.this, "请填写咨询名称");
	} else if (fujian_name.size() == 0) {
	    ToastUtil.showToast(FaqizixunActivity.this, "请上传附件");
	} else {
	    Intent intent = getIntent();
	    // The launching intent must carry a "datalist" string array.
	    u_id = getIntent().getExtras().getStringArray("datalist");
	    Log.i("TAG", u_id[0].toString() + "*************************************--");
	    VolleyAquire.requestWenbingCheck(u_id, s_bingli, s_jianjie,
		    s_zixun, s_fujian, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject js) {
			    RLog.i("获取了吗", js.toString());
			    // Both outcomes show the server's msg and close the screen; only a transport error
			    // keeps it open.
			    if (js.optString("code").equals("1000")) {
				ToastUtil.showToast(FaqizixunActivity.this,
					js.optString("msg"));
				FaqizixunActivity.this.finish();
			    } else {
				ToastUtil.showToast(FaqizixunActivity.this,
					js.optString("msg"));
				FaqizixunActivity.this.finish();
			    }
			}
		    }, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
			    ToastUtil.showToast(FaqizixunActivity.this, "网络连接异常，请检查您的网络连接后再试 。");
			}
		    });
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	// 缺少权限时，进入权限配置页面
	if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
	    startPermissionsActivity();
	}
	// Uploading resumes at index set.size(), the first selected image that has no URL yet. This
	// runs on every resume, including the return from the camera or the album, unless an upload
	// is still running.
	if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
	    task = new PublishPictureTask(set.size()).execute();
	}
	// These static lists are emptied on each resume, whatever screen filled them.
	if (idList != null) {
	    idList.clear();
	}
	if (yibilist != null) {
	    yibilist.clear();
	}
	if (newlist != null) {
	    newlist.clear();
	}
    }

    // 启动权限配置页面
    private void startPermissionsActivity() {
	PermissionsActivity.startActivityForResult(this, REQUEST_CODE,
		PERMISSIONS);
    }

    class FujianAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mLayoutInflater;
	private DisplayImageOptions options;
	private boolean shape;

	public boolean isShape() {
	    return shape;
	}

	public void setShape(boolean shape) {
	    this.shape = shape;
	}

	public FujianAdapter(Context context) {
	    this.context = context;
	    mLayoutInflater = LayoutInflater.from(context);
	    // Resource 0 is used as the placeholder for empty, failed and loading states. Images are
	    // cached in memory and on disk, and a recycled cell is reset before loading so it does not
	    // show its previous image.
	    options = new DisplayImageOptions.Builder()
		    .showImageForEmptyUri(0)
		    .showImageOnFail(0).showImageOnLoading(0)
		    .cacheInMemory(true).cacheOnDisc(true)
		    .resetViewBeforeLoading(true).build();
	}

	public void update() {
	    this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
	    // An extra add cell follows the images until nine are reached; for example, 3 URLs give 4
	    // cells with the add cell at position 3, while 9 URLs give exactly 9 cells.
	    return (fujian_all.size() == 9 ? 9 : fujian_all.size() + 1);
	}

	@Override
	public Object getItem(int position) {
	    return fujian_all.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder;
	    if (convertView == null) {
		convertView = mLayoutInflater.inflate(
			R.layout.item_person_gridview, parent, false);
		viewHolder = new ViewHolder();
		viewHolder.gloryItem = (ImageView) convertView
			.findViewById(R.id.image);
		convertView.setTag(viewHolder);
	    } else {
		viewHolder = (ViewHolder) convertView.getTag();
	    }
	    RLog.i("ddd", "img");
	    // The add cell shows the plus image instead of an attachment.
	    if (position == fujian_all.size()) {
		String uri = "2130903163";
		ImageLoader.getInstance().displayImage(uri, viewHolder.gloryItem,
			options);
		viewHolder.gloryItem.setImageBitmap(BitmapFactory.decodeResource(
			context.getResources(), R.mipmap.plus_glory));
		if (position == 9) {
		    viewHolder.gloryItem.setVisibility(View.GONE);
		}
	    } else {
		ImageLoader.getInstance().displayImage(
			fujian_all.get(position), viewHolder.gloryItem, options);
		RLog.i("zhixinglema", Bimp.tempSelectBitmap.toString());
	    }
	    return convertView;
	}

	private class ViewHolder {
	    public ImageView gloryItem;
	}
    }

    /**
     * Builds the photo-source dialog, anchored to the bottom and stretched to the display width.
     */
    private void getDialog() {
	final Dialog dialog = new Dialog(this, R.style.PhotoDialog);
	dialog.setContentView(R.layout.layout_glory_dialog);
	Window dialogWindow = dialog.getWindow();
	dialogWindow.setGravity(Gravity.BOTTOM);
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
		Intent intent = new Intent(FaqizixunActivity.this, AlbumActivity.class);
		if (fujian_all != null) {
			// Hands the current URLs to the album screen.
			intent.putExtra("zhizhi_all", fujian_all);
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
	Display d = windowManager.getDefaultDisplay();
	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	lp.width = d.getWidth();
	dialog.getWindow().setAttributes(lp);
	dialog.show();
    }

    /**
     * 拍照
     */
    public void photo() {
	Intent openCameraIntent = new Intent(
		MediaStore.ACTION_IMAGE_CAPTURE);
	// The target path is stored in imageFilePath before the camera starts, because the result
	// intent is not read for it. mkdir creates only the last folder level.
	String fileName = BitmapUtil.RandomImageFileName();
	String filePath = BitmapUtil.getSDPath() + "/revoeye/";
	File file = new File(filePath);
	if (!file.exists()) {
	    file.mkdir();
	}
	File myCaptureFile = new File(filePath + fileName);
	imageFilePath = myCaptureFile.getPath();
	openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
		Uri.fromFile(myCaptureFile));
	// Request code 5 is the one onActivityResult matches for a capture.
	startActivityForResult(openCameraIntent,
		5);
	RLog.i("photo", "TAKE_PICTURE");
    }

    @Override
    protected void onRestart() {
	super.onRestart();
	// Refreshes the grid when the user comes back from another screen.
	adapter1.update();
    }

    @Override
    public void onBackPressed() {
	super.onBackPressed();
	// Empties the shared selection so it does not carry into the next time this screen opens.
	Bimp.tempSelectBitmap.clear();
    }

    @Override
    protected void onDestroy() {
	Bimp.tempSelectBitmap.clear();
	super.onDestroy();
    }

    /**
     * 上传图片
     */
    class PublishPictureTask extends AsyncTask<Void, Void, String> {
    	/**
    	 * Compressed temporary copy of the image; it is deleted after the result arrives.
    	 */
    	private String yizhangyizhangdechuandepath;
    	private int index;
    	/**
    	 * Set when compression or the upload throws. The error toast is then shown on the main
    	 * thread.
    	 */
    	private boolean failed;

    	public PublishPictureTask(int index) {
    	    this.index = index;
    	}

    	@Override
    	protected String doInBackground(Void... arg0) {
    		String result = null;
    	    RLog.i("PublishPictureTask", "11111上传一张图");
    	    if (zhixing) {
    		RLog.i("Bimp的内容", Bimp.tempSelectBitmap.toString());
    		// If index is past the selection, nothing is uploaded and the result stays null, so
    		// onPostExecute returns without doing anything else.
    		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > index) {
    		    try {
    				yizhangyizhangdechuandepath = BitmapUtil.compressBitmapToFile(Bimp.tempSelectBitmap.get(index));
    			} catch (IOException e) {
    				e.printStackTrace();
    				failed = true;
    				return null;
    			}
    		    // Cancellation is checked between compressing and uploading, so a cancelled run
    		    // skips the network call.
    		    if (isCancelled()) {
    				RLog.i("PublishPictureTask", "22222取消");
    		    } else {
    		    	result = null;
    		    	try {
    		    		result = HttpUtilWeakquestion.postFile(yizhangyizhangdechuandepath,"http://www.upload-host.example/upload/imgurl");
    		    		RLog.i("执行了上传的方法", result);
    	            } catch (Exception e) {
    	            	e.printStackTrace();
    	            	failed = true;
    	            }    
    			}
    		}
    	    }
    	    return result;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		// A cancelled run leaves the shared lists untouched.
    		if (isCancelled()) {
    			RLog.i("PublishPictureTask", "22222取消");
    		 return;
    		}
    	    try {
    			if (failed) {
    				ToastUtil.showToast(FaqizixunActivity.this, "网络连接异常，请检查您的网络连接后再试 。");
    			}
    			// The compressed copy is removed whether the upload succeeded or not.
    			BitmapUtil.deleteFile(yizhangyizhangdechuandepath);
    			if (!zhixing || result == null)
    			    return;
    			try {
    				JSONObject obj = new JSONObject(result);
    				RLog.i("imgurls", result.toString());
    				if (obj.optString("code").equals("1000")) {
    					RLog.i("上传后返回的object", obj.toString());
    					// The response's "url" and "name" arrays are appended in order to set and
    					// fujian_name.
    					JSONArray jsonArray_all = obj.getJSONArray("url");
    					JSONArray jsonArray_name = obj.getJSONArray("name");
    					for (int j = 0; j < jsonArray_all.length(); j++) {
    						Object obj_all = jsonArray_all.get(j);
    						set.add(obj_all.toString());
    						RLog.i("set", set.toString());
    					}
    					for (int k = 0; k < jsonArray_name.length(); k++) {
    						Object obj_all = jsonArray_name.get(k);
    						fujian_name.add(obj_all.toString());
    						RLog.i("fujian_name", fujian_name.toString());
    					}
						// For example, with 2 selected images, the first result makes set size 1,
						// which is less than 2, so a run for index 1 starts. The second makes the
						// size 2, and those URLs are added to fujian_all.
						if (set.size() >= Bimp.tempSelectBitmap.size()
								&& Bimp.tempSelectBitmap.size() > 0) {
    						for (int m = 0; m < set.size(); m++) {
    							 String url = set.get(m)
    							.toString();
    							 fujian_all.add(url);
    							    RLog.i("fujian_all", fujian_all.toString());
    							 }
    							 adapter1.notifyDataSetChanged();
    				} else {
    				    if (!isCancelled()) {
    				    	RLog.i("PublishPictureTask", "33333下一张");
    				    // Stored in task so onResume sees that a run is in progress and does not
    				    // start a second one.
    				    task = new PublishPictureTask(set.size()).execute();
    					}
    				    }
    				} else {
    				    // A code other than "1000" is only logged and the chain stops; the next
    				    // resume retries from set.size().
    				    RLog.i("iamge", "" + result.toString());
    				}
    			} catch (JSONException e) {
    				RLog.i("iamge上传", "url：" + result.toString());
    				ToastUtil.showToast(FaqizixunActivity.this, "网络连接异常，请检查您的网络连接后再试 。");
    			}

    		} catch (Exception e) {
    		}
    	}
    }
}
