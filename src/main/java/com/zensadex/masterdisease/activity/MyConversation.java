/*
 * Shows one chat conversation and sets up its toolbar. The title and conversation type are read
 * from the launching intent's data URI, and the right-hand button is picked from a from value
 * handed over through a static field. onCreate fixes from once, either from the saved state on
 * recreation or by taking and clearing the static value. onClick then branches on from to open a
 * member, settings, conclusion or evaluation screen for the URI's targetId. Every onResume checks
 * the camera permission and hands off to PermissionsActivity, whose denial result closes this
 * screen.
 */
package com.zensadex.masterdisease.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.PermissionsChecker;
import com.zensadex.masterdisease.util.RLog;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

/**
 * Chat screen for one conversation. The title and conversation type come from the intent's data
 * URI. The right-hand toolbar button is chosen from the from value, which the caller sets before
 * launching and each screen takes once on create.
 */
public class MyConversation extends BaseFragmentActivity implements View.OnClickListener {
    private Conversation.ConversationType mConversationType;
    private TextView mTextView;
    private Group group;
    private UserInfo user = null;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Matched in onActivityResult so that only the permission screen's result can close this
     * activity.
     */
    private static final int REQUEST_CODE = 0; // 请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };
    private ImageView right_img;
    /**
     * Callers must call setFrom before starting this activity; onCreate takes it into from and
     * resets it to "". Any value not matched in onCreate hides both toolbar buttons.
     */
    private static String nextFrom = "";
    private String from;
    private TextView right_textview;

    /**
     * Returns the value pending for the next launch, not this instance's from; it reads "" once an
     * onCreate has taken it.
     */
    public static String getFrom() {
        return nextFrom;
    }

    public static void setFrom(String from) {
        MyConversation.nextFrom = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        right_img = (ImageView) findViewById(R.id.right_img);
        right_textview = (TextView) findViewById(R.id.right_textview);
        // On recreation the saved value is used because the first onCreate already reset nextFrom
        // to "", which would otherwise reach the last branch and hide both buttons.
        if (savedInstanceState != null) {
            from = savedInstanceState.getString("from", "");
        } else {
            from = nextFrom;
            // Clearing it makes a later launch that skips setFrom fall into the last branch
            // instead of reusing the previous source.
            nextFrom = "";
        }
        if (from.equals("DiseaseToolAdapter")) {//病友群组
            right_img.setVisibility(View.GONE);
            right_textview.setText("成员");
            right_textview.setOnClickListener(this);
        } else if (from.equals("MyteacherAdapter")) {//我的导师群组
            right_img.setImageResource(R.mipmap.daoshiqun);
            right_textview.setVisibility(View.GONE);
            right_img.setOnClickListener(this);
        } else if (from.equals("CreateagroupofActivity")) {//群聊
            right_textview.setVisibility(View.GONE);
            right_img.setImageResource(R.mipmap.daoshiqun);
            right_img.setOnClickListener(this);
        } else if (from.equals("AskDiseRequestActivity")) {//问答广场广播资询
            right_img.setVisibility(View.GONE);
            right_img.setOnClickListener(this);
            right_textview.setText("专家结论");
            right_textview.setTextSize(14f);
            right_textview.setOnClickListener(this);
        } else if (from.equals("AskdiseaseAdapter")) {//问答广场私聊
            right_img.setVisibility(View.GONE);
            right_img.setOnClickListener(this);
            right_textview.setText("查看与评价");
            right_textview.setTextSize(14f);
            right_textview.setOnClickListener(this);
        }else {
            right_img.setVisibility(View.GONE);
            right_textview.setVisibility(View.GONE);
        }
        mTextView = (TextView) findViewById(R.id.title_conversation);
        // getData() must be non-null here and below. The title comes from the title query
        // parameter, and a URI without it leaves the title empty.
        mTextView.setText(getIntent().getData().getQueryParameter("title"));
        findViewById(R.id.navigation_btn_back).setOnClickListener(this);
        // The last path segment is upper-cased to match an enum constant name, so a URI ending in
        // /group gives GROUP. A segment that matches no constant makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(getIntent().getData()
                .getLastPathSegment().toUpperCase(Locale.getDefault()));
        mPermissionsChecker = new PermissionsChecker(this);
        RLog.i("frome", from);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here so the check at the top of onCreate can read it back after the activity is
        // recreated.
        outState.putString("from", from);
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
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 权限页返回结果码 1 时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each source acts only on the button onCreate made visible for it. The targetId query
        // parameter is passed on under a key that differs per target screen.
        switch (v.getId()) {
            case R.id.navigation_btn_back://返回按钮
                RLog.i("dfdsfdsf", "fsdfdsfdfdsf");
                finish();
                break;
            case R.id.right_img://按钮
                RLog.i("right_img", "right_img");
                // Both branches pass the URI's targetId as the group id. For any other source a
                // click on the image starts nothing.
                if (from.equals("MyteacherAdapter")) {//我的导师的群
                    Intent intent = new Intent(MyConversation.this, MyteacherGroupsetupActivity.class);
                    intent.putExtra("title", getIntent().getData().getQueryParameter("title"));
                    intent.putExtra("gr_id",  getIntent().getData().getQueryParameter("targetId"));
                    startActivity(intent);
                } else if (from.equals("CreateagroupofActivity")) {//群聊
                    Intent intent = new Intent(MyConversation.this, GroupMemberActivity.class);
                    intent.putExtra("qid", getIntent().getData().getQueryParameter("targetId"));
                    intent.putExtra("title", getIntent().getData().getQueryParameter("title"));
                    startActivity(intent);
                }
                break;
            case R.id.right_textview:
                RLog.i("right_textview", "right_textview");
                // These are separate ifs, but from equals at most one of the three strings, so a
                // click starts at most one screen.
                if (from.equals("DiseaseToolAdapter")) {//我的病友群组
                    Intent intent = new Intent();
                    intent.setClass(this, MemberActivity.class);
                    intent.putExtra("qid", getIntent().getData().getQueryParameter("targetId"));
                    startActivity(intent);
                }
           if (from.equals("AskDiseRequestActivity")){//广播资询
                    Intent intent = new Intent(MyConversation.this, AskdiseaseimportjielunActivity.class);
                    intent.putExtra("wb_id", getIntent().getData().getQueryParameter("targetId"));
                    startActivity(intent);

                }

                if (from.equals("AskdiseaseAdapter")){//查看与评价
                    Intent intent = new Intent(MyConversation.this, AskdiseaseCheckandevaluationActivity.class);
                    intent.putExtra("gr_id", getIntent().getData().getQueryParameter("targetId"));
                    startActivity(intent);

                }
                break;
        }
    }
}
