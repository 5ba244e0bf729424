/*
 * Offers two ways to reach consultation: an online customer-service chat through the IMChatManager
 * SDK, and a phone call. Tapping the chat entry checks READ_PHONE_STATE on API 23 and above, then
 * init either lists peers right away when the static isKFSDK flag says the SDK is ready, or starts
 * the SDK on a background thread whose success callback sets that flag and lists peers. The peer
 * count decides whether a PeerDialog appears or ChatActivity opens directly. Tapping the phone
 * entry shows a confirm dialog whose positive button dials only when CALL_PHONE is granted,
 * otherwise it opens PermissionsActivity.
 */
package com.zensadex.masterdisease.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.utils.NetUtils;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.kfClass.ChatActivity;
import com.zensadex.masterdisease.kfClass.LoadingFragmentDialog;
import com.zensadex.masterdisease.kfClass.PeerDialog;
import com.zensadex.masterdisease.util.DataHelper;
import com.zensadex.masterdisease.util.PermissionsChecker;
import com.zensadex.masterdisease.util.Utils;

import java.io.Serializable;
import java.util.List;

public class JiJiaoAdvice extends BaseActivity implements View.OnClickListener{

    private LinearLayout mKefu_online;
    /**
     * Created once in onCreate and reused. init shows it, and it is dismissed either at once when
     * the SDK is already up or in the SDK init callbacks.
     */
    private LoadingFragmentDialog loadingDialog;
    private LinearLayout mPhone_online;
    /**
     * Read from DataHelper under the key "phone", defaulting to the empty string, and passed to
     * the chat SDK's init call.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jijiaoadvice);
        setCustomTitle("继教咨询");
        mPermissionsChecker = new PermissionsChecker(this);

        mKefu_online = (LinearLayout) this.findViewById(R.id.kefu_online);
        mPhone_online = (LinearLayout) this.findViewById(R.id.phone_online);
        mKefu_online.setOnClickListener(this);
        mPhone_online.setOnClickListener(this);
        loadingDialog=new LoadingFragmentDialog();
        phone= DataHelper.getInstance(this).getString("phone","");

        // On API 23 and above CALL_PHONE is asked for up front, so a later tap on "呼叫" usually
        // finds it granted; below 23 the install-time grant applies.
        if (Build.VERSION.SDK_INT>22){
            if (mPermissionsChecker.lacksPermission(Manifest.permission.CALL_PHONE)) {
                startPermissionsActivity(Manifest.permission.CALL_PHONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kefu_online:
                if (Build.VERSION.SDK_INT>22){//判断系统版本是否为6.0及以上
                    // If the permission is missing, it is requested with code 4369, and
                    // onRequestPermissionsResult calls init once it is granted. The click itself
                    // then does nothing more.
                    int permission = ContextCompat.checkSelfPermission(JiJiaoAdvice.this, Manifest.permission.READ_PHONE_STATE);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        //有权限执行操作
                        init();
                    }else{
                        //无权限，申请权限
                        ActivityCompat.requestPermissions(JiJiaoAdvice.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 4369);

                    }
                }else {
                    init();
                }


                break;
            case R.id.phone_online:
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);

                // The dialog only shows this text; callPhone dials its own literal, so changing
                // the number means editing both places.
                dialog.setMessage("400-000-0000");
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /**
                         * android 6.0以上
                         */
                        if (Build.VERSION.SDK_INT>22){
                            // Same check as in onCreate. If the user denied it earlier, tapping
                            // "呼叫" only opens the permission screen and no call is placed on that
                            // tap.
                            if (mPermissionsChecker.lacksPermission(Manifest.permission.CALL_PHONE)) {
                                startPermissionsActivity(Manifest.permission.CALL_PHONE);
                            }else {
                                //6.0及以上，但已经授权
                                callPhone();
                            }
                        }else {
                            //小于6.0
                            callPhone();
                        }

                    }
                });

                dialog.create().show();
                break;
            default:
                break;
        }


    }

    /**
     * With no data connection it shows a toast and returns without showing the loading dialog.
     * isKFSDK is static on the application, so once an init has succeeded, later taps skip
     * startKFService and go straight to getPeers.
     */
    private void init() {
        if (NetUtils.hasDataConnection(JiJiaoAdvice.this) == false) {
            Toast.makeText(JiJiaoAdvice.this, "当前没有网络连接", Toast.LENGTH_SHORT).show();
        } else {
            loadingDialog.show(getFragmentManager(),"");

            if (MasterDiseaseApplication.isKFSDK) {
                loadingDialog.dismiss();
                getPeers();
            } else {
                startKFService();
            }
        }
    }
    /**
     * The peer list arrives asynchronously through the listener. onFailed only prints a line, so
     * the screen stays as it is.
     */
    private void getPeers() {
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                System.out.println("获取技能组成功");
                // With 3 peers the user picks one in PeerDialog; with exactly 1 the chat opens
                // with that peer's id; with 0 the chat opens with an empty id.
                if (peers.size() > 1) {
                    PeerDialog peerDialog = new PeerDialog();
                    Bundle args = new Bundle();
                    // The list goes into the bundle as a Serializable under "Peers", along with
                    // type "init".
                    args.putSerializable("Peers", (Serializable) peers);
                    args.putString("type", "init");
                    peerDialog.setArguments(args);
                    peerDialog.show(getFragmentManager(), "");
                } else if (peers.size() == 1) {
                    startChatActivity(peers.get(0).getId());
                } else {
                    startChatActivity("");
                }
            }

            @Override
            public void onFailed() {
                System.out.println("获取技能组失败了");
            }
        });
    }

    /**
     * 启动客服服务
     */
    private void startKFService() {
        // The listener is registered before init is called on the same thread, so the success or
        // failure callback is already in place when the SDK reports.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        // Setting the flag lets later taps in any instance of this screen skip
                        // initialisation.
                        MasterDiseaseApplication.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.d("MasterDiseaseApplication", "sdk初始化成功");
                    }

                    @Override
                    public void onInitFailed() {
                        MasterDiseaseApplication.isKFSDK = false;
                        loadingDialog.dismiss();
                        Toast.makeText(JiJiaoAdvice.this, "客服初始化失败", Toast.LENGTH_SHORT).show();
                        Log.d("MasterDiseaseApplication", "sdk初始化失败, 请填写正确的accessid");
                    }
                });
                // The SDK is given the application context, the "action" string, the access id,
                // the stored phone and the user id from Utils.
                IMChatManager.getInstance().init(MasterDiseaseApplication.getInstance(), "action", "YOUR_ACCESS_ID", phone, Utils.getuserId());
            }
        }.start();
    }
    /**
     * The peer id travels as the "PeerId" extra. It is the empty string when getPeers found no
     * peers.
     */
    private void startChatActivity(String peerId) {
        Intent chatIntent = new Intent(JiJiaoAdvice.this, ChatActivity.class);
        chatIntent.putExtra("PeerId", peerId);
        startActivity(chatIntent);
    }

    /**权限处理*/
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Used only for PermissionsActivity. It differs from 4369, so onRequestPermissionsResult never
     * sees this code.
     */
    private static final int REQUEST_CALL_PHONE=0;  //拨打电话请求码
    private void startPermissionsActivity(String PERMISSIONS) {
        PermissionsActivity.startActivityForResult(this, REQUEST_CALL_PHONE, PERMISSIONS);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the READ_PHONE_STATE request is handled. A denial or empty results leave the screen
        // as it is.
        switch (requestCode){
            case 4369:
                if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    init();
                }
                break;

        }
    }
    private void callPhone() {
        Uri uri = Uri.parse("tel:" + "4000000000");
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // ACTION_CALL needs CALL_PHONE at the moment startActivity runs, so it is checked again
        // here. Without it the method returns without starting anything.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
            return;
        }
    }

}
