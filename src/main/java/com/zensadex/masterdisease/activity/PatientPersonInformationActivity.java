/*
 * Shows a user's profile, passed in through Intent extras, in an editable form where the user can
 * pick a birthday and replace the avatar, then submits the edited fields to the server. The avatar
 * flow runs through activity results: the camera (request 2) or the gallery (request 1) leads to a
 * crop request (3). The cropped bitmap goes to LoadImageTask, which scales and saves it, and then
 * PublishPictureTask uploads the file and stores the returned name in aphoto. Submitting reads
 * aphoto at that moment, so it sends the uploaded name only if the upload has already finished.
 * The birthday text is driven by mYear, mMonth and mDay, which the picker callbacks and
 * updateDateDisplay share.
 */
package com.zensadex.masterdisease.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.BitmapUtils;
import com.zensadex.masterdisease.util.HttpUtilWeakquestion;
import com.zensadex.masterdisease.util.PermissionsChecker;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientPersonInformationActivity extends BaseActivity implements OnClickListener{

    private EditText et_username,et_idcard,et_wechat,et_qq,et_email;
    private TextView tv_usertype;
    private EditText tv_phone;
    /**
     * The u-prefixed fields are filled from the form only when submit is pressed, so they hold the
     * last values sent to validation.
     */
    private String uusername, uusertype,uphone,uage,uidcard,uwechat,uqq,uemail,mphoto,mwechat,mqq,memail;
    private TextView et_age;
    private TextView shengrixuanze=null;//声明文本试图对象
    private Bitmap head;
    /**
     * The default portrait is shown while loading, for an empty URI and on failure, and
     * resetViewBeforeLoading clears any previous image first.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_portrait).showImageOnFail(R.mipmap.default_portrait)
            .showImageOnLoading(R.mipmap.default_portrait).cacheInMemory(true).cacheOnDisc(true)
            .resetViewBeforeLoading(true).build();
    private ImageView iv_photo;
    private UserInfo user=null;
    private static final int SHOW_DATAPICK=0; //日期对话框ID
    /**
     * onCreateDialog and onPrepareDialog handle only this id, so any other id passed to showDialog
     * yields no dialog.
     */
    private static final int DATE_DIALOG_ID=1;//日期时间ID
    /**
     * mMonth is zero-based, as Calendar returns it, so updateDateDisplay adds one before showing
     * it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Permission-screen request code. It differs from the photo codes 1, 2 and 3, so the photo
     * switch in onActivityResult ignores it.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Starts as the name from the Intent and is replaced by the server's name after an upload.
     * Prefixed with aqianzhui, it forms the URL used for display and for the IM user cache.
     */
    private String aphoto="";//申请图片
    private String aqianzhui;
    private PermissionsChecker mPermissionsChecker;
    /**
     * Checked again on every onResume, not only once at start.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_person_information);
        setCustomTitle("个人信息");
        // The send button is wired here because init only wires the photo and birthday views.
        findViewById(R.id.send).setOnClickListener(this);
        init();
        back();
    }

    public void init() {
        //初始化当前的日期
        Calendar c=Calendar.getInstance();
        // The picker starts from today, not from the birth date in the Intent, because the Intent
        // text is never parsed into these fields.
        mYear=c.get(Calendar.YEAR);
        mMonth=c.get(Calendar.MONTH);
        mDay=c.get(Calendar.DAY_OF_MONTH);

        mPermissionsChecker = new PermissionsChecker(this);
        shengrixuanze=(TextView) findViewById(R.id.shengrixuanze);
        shengrixuanze.setOnClickListener(this);//选择响应日期是通过TextView来响应的

        iv_photo = (ImageView) findViewById(R.id.cover_user_photo1);
        iv_photo.setOnClickListener(this);

        et_username = (EditText) findViewById(R.id.user_name);
        tv_usertype = (TextView) findViewById(R.id.user_type);
        tv_phone = (EditText) findViewById(R.id.user_phone);
        // Despite the name, this view holds the birth date text, which submit validates as a date.
        et_age = (TextView) findViewById(R.id.birthday);
        et_idcard = (EditText) findViewById(R.id.shenfenzheng);
        et_wechat = (EditText) findViewById(R.id.weixin);
        et_qq = (EditText) findViewById(R.id.user_qq);
        et_email = (EditText) findViewById(R.id.youxiang);
        Intent intent = getIntent();
        aqianzhui = intent.getStringExtra("_qianzhui");
        aphoto = intent.getStringExtra("_photo");
        String showphoto = aqianzhui + aphoto;
        RLog.i("photo",aphoto);
        String aname = intent.getStringExtra("_name");
        String atype = intent.getStringExtra("_usertype");
        String aphone = intent.getStringExtra("_phone");
        String aage = intent.getStringExtra("_age");
        String aidcard = intent.getStringExtra("_idcard");
        String awechat = intent.getStringExtra("_wechat");
        String aqq = intent.getStringExtra("_qq");
        String aemail = intent.getStringExtra("_email");
        et_username.setText(aname);
        tv_usertype.setText(atype);
        tv_phone.setText(aphone);
        et_idcard.setText(aidcard);
        et_wechat.setText(awechat);
        et_qq.setText(aqq);
        et_email.setText(aemail);

        et_age.setText(aage);

        // The URL joins the server prefix and photo name from the Intent, the same pair that is
        // later used for the IM cache.
        ImageLoader.getInstance().displayImage(showphoto, iv_photo, options);

        // The label replaces the raw code set above, so the form never shows the code. For example
        // "5" becomes 导师专家, while "4" or any unlisted value falls to 患者. Submit later reads this
        // label, not the code.
        if(atype.equals("1")){
            tv_usertype.setText("医生");
        }else if(atype.equals("2")){
            tv_usertype.setText("导师");
        }else if(atype.equals("3")){
            tv_usertype.setText("专家");
        }else if(atype.equals("5")){
            tv_usertype.setText("导师专家");
        }else{
            tv_usertype.setText("患者");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_user_photo1:
                getDialog();
                break;
            case R.id.shengrixuanze:
                // A new Message has what 0, the same value as SHOW_DATAPICK, so the handler opens
                // the picker.
                Message msg=new Message();
                if(shengrixuanze.equals((TextView)v))
                {
                    msg.what=SHOW_DATAPICK;

                }
                dateandtimeHandler.sendMessage(msg);
                break;
            case R.id.send:
                requestUpdateUserInformationPatient();
                RLog.i("requestSetUserInformation","准备调用传递个人信息的方法");
                break;
            default:
                break;
        }
    }
    /**
     * Each check stops at the first failing field and shows its toast. Only when name, type, phone
     * format, date format, ID number, WeChat, QQ and email all pass is the request sent.
     */
    public void requestUpdateUserInformationPatient(){
        uusername = et_username.getText().toString();
        RLog.i("uusername",uusername);
        uusertype = tv_usertype.getText().toString();
        uphone = tv_phone.getText().toString();
        uage = et_age.getText().toString();
        uidcard = et_idcard.getText().toString();
        uwechat = et_wechat.getText().toString();
        uqq = et_qq.getText().toString();
        uemail = et_email.getText().toString();
        if(StringUtil.isEmpty(uusername)){
            ToastUtil.showToast(this, "请填写姓名");
        }else if(StringUtil.isEmpty(uusertype)){
            ToastUtil.showToast(this, "请填写身份");
        }else if(!StringUtil.isMobile(uphone)){
            ToastUtil.showToast(this, "请填写手机号码");
        }else if(!StringUtil.isData(uage)){
            ToastUtil.showToast(this, "请输入出生日期");
        }else if(!StringUtil.idno(uidcard)){
            ToastUtil.showToast(this, "请填写正确的身份证号码");
        }else if(StringUtil.isEmpty(uwechat)){
            ToastUtil.showToast(this, "请填写微信号");
        }else if(StringUtil.isEmpty(uqq)){
            ToastUtil.showToast(this,"请填写qq号码");
        }else if(!StringUtil.isEmail(uemail)){
            ToastUtil.showToast(this,"请填写邮箱地址");
        }else{
            // aphoto is read now, so an avatar upload still in progress does not change what this
            // request sends.
            VolleyAquire.requestUpdateUserInformationPatient(uphone,aphoto,uusername,uage,uidcard,uwechat,uqq,uemail,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(final JSONObject json) {
                            RLog.i("requestSetUserInformation",json.toString());
                            // On "1000" the screen finishes and then the IM user cache is
                            // refreshed with the new name and avatar URL. finish() does not stop
                            // this method, so the lines after it still run.
                            if (json.optString("code").equals("1000")) {
                                ToastUtil.showToast(PatientPersonInformationActivity.this, "提交成功");
                                PatientPersonInformationActivity.this.finish();
                                RLog.i("requestUserUpdate","TAG"+json.toString());
                                user=new UserInfo(Utils.getuserId(), et_username.getText().toString(),Uri.parse(aqianzhui+aphoto));
                                RongIM.getInstance().refreshUserInfoCache(user);
                            }
                            else if (json.optString("code").equals("1105")){
                                ToastUtil.showToast(PatientPersonInformationActivity.this,"提交成功");

                                PatientPersonInformationActivity.this.finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            ToastUtil.showToast(PatientPersonInformationActivity.this,
                                    "网络连接异常，请检查您的网络连接后再试。");
                        }
                    });

        }
    }



    /**
     * Builds a bottom-anchored dialog with take-photo, choose-photo and cancel options. Each
     * option dismisses the dialog after acting.
     */
    private void getDialog() {
        final Dialog dialog = new Dialog(this, R.style.PhotoDialog);
        dialog.setContentView(R.layout.layout_photo_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        View tvTakePic = dialog.findViewById(R.id.tv_take_pic);
        tvTakePic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"head.jpg")));//创建一个头像在根目录下
                startActivityForResult(intent, 2);
                dialog.dismiss();//关闭对话框

            }
        });

        View tvChosePic = dialog.findViewById(R.id.tv_chose_pic);
        tvChosePic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The gallery result (request 1) returns the picked image URI in the result
                // Intent's data.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);// 调用android的图库
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, 1);
                dialog.dismiss();
            }
        });

        View tvCanle = dialog.findViewById(R.id.tv_cancel);
        tvCanle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();//取消时关闭弹窗
            }
        });
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets the dialog window to the full display width so the sheet spans the bottom of the
        // screen.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限页面返回1时关闭本页
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
        switch (requestCode) {
            case 1:// 如果是直接从相册获取
                if (resultCode == RESULT_OK) {
                    // A gallery pick goes straight to cropping with its content URI.
                    cropPhoto(data.getData());
                }
                break;
            case 2:// 如果是调用相机拍照时
                if (resultCode == RESULT_OK) {
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));
                }

                break;
            case 3:
                // The crop asks for return-data, so the cropped bitmap comes back in the extras
                // under "data" instead of as a file. A missing bitmap simply does nothing.
                if (data != null && data.getExtras() != null) {

                    head = data.getExtras().getParcelable("data");
                    if (head != null) {
                        new LoadImageTask(head).execute();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 截取照片
    public void cropPhoto(Uri uri) {
        // Requests a square 1:1 crop with 150×150 output, returned inline in the result Intent
        // under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
    /**
     * 缩放并保存头像图片，然后上传到服务器上
     */
    class LoadImageTask extends AsyncTask<Void, Void, String> {

        private Uri mUri;
        private Bitmap mBitmap;

        public LoadImageTask(Bitmap bm) {
            mBitmap = bm;
        }

        @Override
        protected String doInBackground(Void... params) {

            String path = null;

            if (mBitmap != null) {
                try {
                    // The bitmap is scaled to 300×300 and written to a fixed name in the app's
                    // external cache, so each new avatar overwrites the last. If scaling or saving
                    // throws, path is set to null.
                    mBitmap = BitmapUtils.getScaledBitmap(mBitmap, 300, 300, true);
                    path = getExternalCacheDir().getAbsolutePath()+"/person_photo.png";
                    BitmapUtils.saveBitmap(path, mBitmap);

                } catch (Exception e) {
                    path = null;
                }
            }

            if (mUri != null) {
                try {
                    mBitmap = BitmapUtils.loadResizedBitmap(
                            getContentResolver().openInputStream(mUri), 300, 300, true);
                    path = getExternalCacheDir().getAbsolutePath()+"/person_photo.png";
                    BitmapUtils.saveBitmap(path, mBitmap);
                } catch (Exception e) {
                }
            }

            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            // A null path means the file was not saved, so there is nothing to upload and the flow
            // stops here.
            if (path == null) {
                ToastUtil.showToast(PatientPersonInformationActivity.this, "头像保存失败");
                return;
            }
            Log.d("marvin.test", "w:" + mBitmap.getWidth() + " h:" + mBitmap.getHeight());
            // The new bitmap is shown at once, before the upload finishes, and the upload uses the
            // saved file path.
            iv_photo.setImageBitmap(mBitmap);
            new PublishPictureTask(path).execute();

        }
    }
    //上传图片到服务器上
    class PublishPictureTask extends AsyncTask<Void, Void, String> {
        private String mPath, filename;
        private ContactsContract.Data file;

        public PublishPictureTask(String path) {
            mPath = path;

        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                // Any exception leaves response null, which onPostExecute reports with the
                // network-error toast.
                response = HttpUtilWeakquestion.postFile(mPath, "http://www.app.example/upload/imgurl");

            } catch (Exception e) {


            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (null != response) {
                try {
                    JSONObject object=new JSONObject(response);
                    RLog.i("iamgeurl",""+response.toString());
                    // On "1000" the first entry of the "name" array becomes aphoto, which the next
                    // submit sends. If reading the array fails, the error is swallowed and aphoto
                    // is left unchanged. Other codes are only logged.
                    if (object.optString("code").equals("1000")) {
                        try {
                            JSONArray jsonArray=object.getJSONArray("name");
                            aphoto=jsonArray.get(0).toString();
                            RLog.i("aphoto",aphoto);
                        }catch (Exception ex){

                        }

                    } else{
                        RLog.i("iamIge",""+response.toString());
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(PatientPersonInformationActivity.this,
                            "网络连接异常，请检查您的网络连接后再试。");
                }
            } else {
                ToastUtil.showToast(PatientPersonInformationActivity.this,
                        "网络连接异常，请检查您的网络连接后再试。");
            }
        }
    }


    /**
     * 设置时间
     */
    protected void setDateTime()
    {
        // Resets the shared date to today and refreshes the text, which overwrites any date picked
        // earlier.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取日
        updateDateDisplay();//更新日期
    }

    /**
     * 更新日期显示
     */
    private void updateDateDisplay()
    {
        // Pads month and day to two digits. For example, year 1990, mMonth 2 and day 5 gives
        // "1990-03-05", because the month is shifted from zero-based.
        et_age.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
                : (mMonth + 1)).append("-").append((mDay < 10) ? "0" + mDay : mDay));
    }
    /**
     * 日期控件的事件监听器
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener=new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            mYear=year;
            mMonth=monthOfYear;
            mDay=dayOfMonth;

            updateDateDisplay();//当日期发生改变的时候促发更新日期
        }
    };
    /**
     * Created while the activity is constructed, so it uses the main thread's looper and can show
     * dialogs from handleMessage.
     */
    Handler dateandtimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case SHOW_DATAPICK:
                    // showDialog creates the dialog through onCreateDialog the first time and
                    // reuses it afterwards, calling onPrepareDialog before each showing.
                    showDialog(DATE_DIALOG_ID);
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog=null;
        switch (id) {

            case DATE_DIALOG_ID:
                // The dialog is built only once, with whatever date the fields hold at its first
                // showing.
                dialog=new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }
    /*
     * 每次显示对话框前更新其日期
     */
    @Override
    protected void onPrepareDialog(int id,Dialog dialog)
    {
        // The reused dialog would otherwise keep its first date. Updating it here keeps it in step
        // with mYear, mMonth and mDay.
        switch (id) {

            case DATE_DIALOG_ID:
                ((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        // Uses REQUEST_CODE so that onActivityResult can recognise the permission screen's result.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

}
