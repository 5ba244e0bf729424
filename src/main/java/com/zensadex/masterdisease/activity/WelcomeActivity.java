/*
 * Acts as a splash screen that decides where the app goes next: it asks the server for the newest
 * version number, compares it with the installed one, and either offers an update or moves on to
 * login. Control goes from initData to requestHomeVersion_new, then to getAPPVersionCodeFromAPP,
 * and from there either to showAlertDialog or, after a one-second delay, to checkLoginState.
 * checkLoginState either logs in with the credentials saved in DataHelper, which routes by user
 * type and connects RongIM, or opens LoginActivity. The update path downloads the package on a
 * background thread and hands it to the system installer through the main-thread handler.
 */
package com.zensadex.masterdisease.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.UserInfo;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.RongCloudEvent;
import com.zensadex.masterdisease.util.ToastUtil;
import com.zensadex.masterdisease.util.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {

    private Context mContext=this;
    /**
     * Saved credentials read in initData; both must be non-empty for checkLoginState to try an
     * automatic login.
     */
    private String remember_phone;//登录名
    private String remember_password;//登录密码
    /**
     * Filled from the logged-in UserInfo; the value "4" sends the user to PatientHomeActivity, and
     * any other value sends them to HomepageActivity.
     */
    private String usertype;//用户类型,4为患者
    /**
     * Version numbers are parsed as floats, so a server value such as "2.1" compares numerically
     * with the installed one; being static, they outlive a single instance of this activity.
     */
    private static float latestVersion;//最新版本
    private static float currentVersion;//目前版本
    /**
     * Kept as a field so that the download thread's finally block can close the stream whatever
     * path the copy took.
     */
    private FileOutputStream fileOutputStream = null;
    /**
     * Group id and name from the login reply's quninfo object, also persisted to DataHelper.
     */
    private String qid;//群id
    private String qname;//群名称

    /**
     * Replaced by a new Handler each time a delayed login check is scheduled; the download thread
     * posts back through m_mainHandler instead.
     */
    private Handler mHandler;
    private ProgressDialog m_progressDlg;
    /**
     * Download address of the newest package, set by requestHomeVersion_new and used when the user
     * accepts the update.
     */
    private String android_url;
    /**
     * Used as the file name of the downloaded package in the app's external files directory by
     * both downFile and update, so the two must agree.
     */
    private String m_appNameStr;
    private Handler m_mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // initView runs before initData so the progress dialog exists before any server reply can
        // lead to a download.
        initView();
        initData();
    }

    private void initView() {
        // Horizontal, determinate style so downFile can show kilobytes received against the total.
        this.m_progressDlg=new ProgressDialog(this, R.style.AlertDialogTheme);
        this.m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.m_progressDlg.setIndeterminate(false);
    }

    private void initData() {
        // Defaults to empty when nothing was stored, in which case checkLoginState goes straight
        // to LoginActivity.
        this.remember_phone= DataHelper.getInstance(mContext).getString("remember_phone","");
        this.remember_password= DataHelper.getInstance(mContext).getString("remember_password","");
        this.m_appNameStr="掌上全医";
        // Created here on the main thread, so work posted to it from the download thread runs on
        // the UI thread.
        this.m_mainHandler=new Handler();


       requestHomeVersion_new();
    }

    /**
     * When result is "true" and the current time is past expiredate, only the tip is shown and the
     * flow stops; otherwise it continues with requestHomeVersion_new. If expiredate does not
     * parse, the exception is printed and nothing further happens.
     */
    private void requestHomeVersion_old() {
        VolleyAquire.requestHomeVersion_old(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                String result=jsonObject.optString("result");
                String tip=jsonObject.optString("tip");
                String expireDate=jsonObject.optString("expiredate");//过期时间
                try {
                    // expiredate must follow the year-month-day hour:minute layout; any other
                    // layout throws ParseException.
                    SimpleDateFormat format =   new SimpleDateFormat( "yyyy-MM-dd HH:mm");
                    Date endTime=format.parse(expireDate);
                    if(result.equals("true")){
                        Date now=new Date();
                        if(now.after(endTime))
                            ToastUtil.showShort(mContext, tip);
                        else requestHomeVersion_new();
                    }else requestHomeVersion_new();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(mContext);
            }
        });
    }
    /**
     * Code "1000" is treated as success: a non-empty num is compared with the installed version,
     * while an empty num skips the comparison and checks login after one second. Any other code
     * shows a toast and checks login at once; a network error sends the user to LoginActivity.
     */
    private void requestHomeVersion_new() {
        VolleyAquire.requestHomeVersion_new(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {

                if(js.optString("code").equals("1000")){
                    JSONObject data=js.optJSONObject("data");
                    String num=data.optString("num");
                    android_url=data.optString("android_url");
                    if(num!=null && !num.equals("")){
                        // For example, num "2.1" becomes 2.1f, which getAPPVersionCodeFromAPP then
                        // compares with the installed version.
                        latestVersion= Float.parseFloat(num);
                        getAPPVersionCodeFromAPP();
                    }else {
                        // A Handler created on the main thread runs checkLoginState on the UI
                        // thread after 1000 ms, which it needs because it starts activities.
                        mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkLoginState();
                            }
                        }, 1000);
                    }
                }else {
                    ToastUtil.showShort(WelcomeActivity.this,"获取应用最新版本信息失败");
                    checkLoginState();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(mContext);
                // After the error notice the user must log in by hand; the version check is not
                // retried.
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * If the server version is equal or older, the app continues to login after one second; if it
     * is newer, the update dialog opens. Example: server 2.1 against installed 2.0 gives 2.1 >
     * 2.0, so the dialog appears. The returned installed version is not used by the caller in this
     * class.
     */
    public Float getAPPVersionCodeFromAPP() {
        currentVersion= Float.parseFloat(Utils.getVersion());
        if (latestVersion<= currentVersion) {
            mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkLoginState();
                }
            }, 1000);
        } else if (latestVersion> currentVersion) {
            showAlertDialog();
        }
        return currentVersion;
    }

    /**
     * 版本更新提示框
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setTitle("版本更新");
        builder.setMessage("检测到当前版本不是最新版, 是否更新?");
        // The positive button is the "later" choice: it dismisses the dialog and continues to the
        // login check after one second, so the app keeps running on the installed version.
        builder.setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLoginState();
                    }
                }, 1000);
            }
        });
        // The negative button starts the download; the progress dialog is made non-cancelable so
        // the user cannot leave it while the thread writes the file.
        builder.setNegativeButton("我要更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                m_progressDlg.setTitle("版本更新");
                m_progressDlg.setMessage("正在下载最新版,请稍候...");
                m_progressDlg.setCancelable(false);
                downFile(android_url);
                dialogInterface.dismiss();
            }
        });
        // Cancelling the dialog, for example with the back button, closes the activity without
        // logging in.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * 记住密码时直接登录,否则进入登录页
     */
    public void checkLoginState() {
        // Both saved values must be non-empty; if either is missing, the user goes to
        // LoginActivity.
        if( !remember_phone.equals("")&& !remember_password.equals("") ){
            requestUserLogin(remember_phone, remember_password);
        }else {
            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On code 1000 with a data object, it parses the whole data JSON into UserInfo through Gson
     * and stores it on the application. It then saves group info, credentials and u_id, opens the
     * home screen for the user type, and connects RongIM before finishing. Any other code shows
     * the server message and opens LoginActivity, and a network error also opens LoginActivity.
     */
    private void requestUserLogin(String userName, String passWd) {
        VolleyAquire.requestLogin(userName, passWd, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("登录(欢迎页)", js.optString("code") + " " + js.optString("msg"));
                JSONObject data= js.optJSONObject("data");
                if(js.optString("code").equals("1000")){
                    Object dataObject=data;
                    // String.valueOf turns the JSONObject into its JSON text so Gson can map it.
                    String ret = String.valueOf(dataObject);
                    // When code is 1000 but data is null, neither branch starts an activity and
                    // the welcome screen stays open.
                    if(data!=null){
                        //存储个人信息到全局变量
                        MasterDiseaseApplication.app.setUserInfo(getGson().fromJson(ret, UserInfo.class));
                        String u_id=data.optString("u_id");
                        JSONObject quninfo= data.optJSONObject("quninfo");
                        if(quninfo!=null){
                            qid=quninfo.optString("qid");//群id
                            qname=quninfo.optString("qname");//群名称
                            DataHelper.getInstance(mContext).putString("qid", qid);
                            DataHelper.getInstance(mContext).putString("qname", qname);
                        }

                        // Taken from the UserInfo just stored, so it reflects what Gson mapped
                        // from data rather than the raw JSON.
                        usertype = MasterDiseaseApplication.app.getUserInfo().getUsertype();

                        //存储账号，密码到DataHelper
                        DataHelper.getInstance(mContext).putString("remember_phone", userName);
                        DataHelper.getInstance(mContext).putString("remember_password", passWd);
                        DataHelper.getInstance(mContext).putString("u_id", u_id);
                        if(usertype.equals("4")){
                            Intent intent = new Intent(WelcomeActivity.this, PatientHomeActivity.class);
                            startActivity(intent);
                        }
                        else{
                            Intent intent = new Intent(WelcomeActivity.this, HomepageActivity.class);
                            startActivity(intent);
                        }
                        // The token comes from the freshly stored UserInfo; the connection is
                        // started before finish closes this screen.
                        connect(MasterDiseaseApplication.app.getUserInfo().getR_token());
                        finish();
                    }
                }else {
                    ToastUtil.showShort(mContext, js.optString("msg"));

                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(mContext);
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     *连接融云通信
     */
    private void connect(String token) {
        // Connects only when the current process name equals the app's package name, as reported
        // by getCurProcessName; in any other process nothing is connected.
        if (getApplicationInfo().packageName.equals(MasterDiseaseApplication.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    RLog.d("LoginActivity", "--onTokenIncorrect");
                }

                @Override
                public void onSuccess(String s) {
                    RLog.d("LoginActivity", "--onSuccess" + s);
                    // Extra listeners are registered only once the connection succeeds; token
                    // errors and other failures are only logged.
                    RongCloudEvent.getInstance().setOtherListener();
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    RLog.d("LoginActivity", "--onError" + e);
                }
            });
        }
    }

    /**
     * The download runs on a new thread and reports back through down or downFailed, which post to
     * m_mainHandler. Bytes are copied in 1 KB chunks into a file named m_appNameStr in the
     * external files directory, overwriting any earlier download with that name.
     */
    private void downFile(final String url) {
        m_progressDlg.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                InputStream is = null;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength gives -1 when the server sends no length, and the length >
                    // 0 test below then skips the progress updates.
                    long length = entity.getContentLength();
                    // Progress is counted in kilobytes; for a 5,242,880-byte package the maximum
                    // is 5120.
                    m_progressDlg.setMax((int) length/1024);
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(getExternalFilesDir(null), m_appNameStr);
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch;
                        long process=0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            process+=ch;

                            if(length>0){
                                m_progressDlg.setProgress((int) process/1024);
                                // Shows megabytes with one decimal: 1,572,864 bytes read becomes
                                // 1.5 and a 5,242,880-byte total becomes 5.0, giving
                                // "1.5MB/5.0MB".
                                m_progressDlg.setProgressNumberFormat(Math.round(process/1024f/1024f*10)/10f + "MB/"+ Math.round(length/1024f/1024f*10)/10f+"MB");
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Reached only when the copy finished without an exception; the finally block
                    // closes the streams afterwards in either case.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    downFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    downFailed();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Runs on the main thread. Setting m_progressDlg to null after dismissing it means a later
     * call finds no dialog and falls back to the login check instead of starting the installer
     * again.
     */
    private void down() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                if(m_progressDlg!=null){
                    m_progressDlg.dismiss();
                    m_progressDlg=null;
                    update();
                }else
                    checkLoginState();
            }
        });
    }

    /**
     * Shows the connection error and continues with the login check, so a failed download still
     * lets the user into the app.
     */
    private void downFailed() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                if (m_progressDlg != null) {
                    m_progressDlg.dismiss();
                }
                onErrrorConnect(mContext);
                checkLoginState();
            }
        });
    }

    private void update() {
        // ACTION_VIEW with the package-archive MIME type lets the system installer open the
        // downloaded file, after which the welcome screen closes.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(getExternalFilesDir(null), m_appNameStr)),
                "application/vnd.android.package-archive");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each time the user comes back to this activity from another screen, the login check runs
        // again after one second.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkLoginState();
            }
        }, 1000);

    }
}
