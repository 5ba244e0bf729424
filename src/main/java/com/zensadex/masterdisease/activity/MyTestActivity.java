/*
 * Runs a timed multiple-choice test: questions come from the launching Intent and are shown one at
 * a time with four radio options. A horizontal number strip and the previous/next buttons move
 * between questions through the shared index pos. Each radio click records a letter in myMap under
 * the current question's id, and initdata(pos) redraws the question and re-checks any stored
 * letter. MyThread posts one message per second to handler, which submits automatically once the
 * tick count reaches time. Submitting grades myMap against answerMap, posts the answers as JSON
 * and opens the result screen on a success code; on failure the user can submit again.
 */
package com.zensadex.masterdisease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.MyTestAdapter;
import com.zensadex.masterdisease.entity.Answerentity;
import com.zensadex.masterdisease.entity.TestQuestionsentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
    我的测试页面
*/

public class MyTestActivity extends BaseActivity implements View.OnClickListener {
    private Button previous, next;                           // 上一题,下一题
    private RadioButton radioButtonA, radioButtonB, radioButtonC, radioButtonD;             //单选按钮
    private TextView problem;                                //问题
    private RadioGroup options;
    private RecyclerView question_no_List;                   //水平滑动试题空
    private LinearLayoutManager linearLayoutManager;
    private MyTestAdapter adapter;                           //试题适配器
    private List<TestQuestionsentity> datalist;              //解析后JSON


    /**
     * Keyed by question id, and each question starts with an empty string, so its size serves as
     * the question count and size() - 1 as the last index; questions sharing an id would merge
     * into one entry.
     */
    private Map<String, String> myMap = new HashMap<String, String>();//所选的答案
    /**
     * Holds the first element of each question's answer list, which Assignment compares verbatim
     * with the chosen letter.
     */
    private Map<String, String> answerMap = new HashMap<String, String>();//试题的答案
    private List<Answerentity> Answerentitylist;              //解析JSON

    //考卷信息
    private String paper_id;
    private int time; //时间
    /**
     * Points added for each correct answer in Assignment.
     */
    private float mark;

    /**
     * Set to "0" when the score is below 60 and "1" otherwise, then sent with the answers.
     */
    private String chengji;      //交卷的时候是否及格

    /**
     * Index of the question on screen; radio clicks write their letter to this question, so it
     * must change before initdata redraws.
     */
    private int pos;                                        //接收传递后的位置
    private float scores = 0;                                //成绩

    private MyThread thread;
    /**
     * Set by submitting, going back or destroying; MyThread leaves its loop once it is true, and
     * the next button will not submit while it is set.
     */
    private boolean isAssignment = false;         //是否已经交卷
    private final static int ASSIGNMENT_TEST = 1; //交卷操作
    /**
     * Ticks counted so far, reset by Assignment.
     */
    private int sum = 0;

    /**
     * Created on the UI thread, so handleMessage and any Assignment call it makes run there, not
     * on MyThread.
     */
    private android.os.Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ASSIGNMENT_TEST:
                    // The check comes before the increment, so with time = 3 the ticks raise sum
                    // to 1, 2 and 3, and the fourth tick submits; a missing time extra (0) submits
                    // on the first tick.
                    if (sum == time) {
                        Assignment();
                        ToastUtil.showToast(MyTestActivity.this, "测试时间到自动交卷");
                    } else {
                        sum++;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);
        String title = getIntent().getStringExtra("String_test_subjects");
        setCustomTitle(title);
        initView();
        // initView must run first, because initData attaches the adapter to the RecyclerView and
        // initdata writes into the views it found.
        initData();

        // The timer starts only after the questions are loaded; the thread field also acts as a
        // stop flag, since run() quits once it is null.
        thread = new MyThread();
        thread.start();
    }

    private void initView() {
        previous = (Button) findViewById(R.id.previous);
        next = (Button) findViewById(R.id.next);

        radioButtonA = (RadioButton) findViewById(R.id.radioButtonA);
        radioButtonB = (RadioButton) findViewById(R.id.radioButtonB);
        radioButtonC = (RadioButton) findViewById(R.id.radioButtonC);
        radioButtonD = (RadioButton) findViewById(R.id.radioButtonD);
        problem = (TextView) findViewById(R.id.problem);
        options = (RadioGroup) findViewById(R.id.options);

        question_no_List = (RecyclerView) findViewById(R.id.question_no);

        // Tapping the title bar closes the test without submitting.
        findViewById(R.id.navigation_title_default).setOnClickListener(this);
        radioButtonA.setOnClickListener(this);
        radioButtonB.setOnClickListener(this);
        radioButtonC.setOnClickListener(this);
        radioButtonD.setOnClickListener(this);

        previous.setOnClickListener(this);
        next.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        question_no_List.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        // Counted in handler ticks of about one second each.
        time = getIntent().getIntExtra("time", 0);
        paper_id = getIntent().getStringExtra("paper_id");
        mark = getIntent().getFloatExtra("mark", 0);

        // The extra must be a serialized List of TestQuestionsentity; if it is missing, datalist
        // is null and the loop below throws.
        datalist = (List<TestQuestionsentity>) getIntent().getSerializableExtra("test_content");

        for (int i = 0; i < datalist.size(); i++) {
            myMap.put(datalist.get(i).getCstk_id(), "");     //初始化答案Map(id，"")
            // Each question's answer list needs at least one element, or get(0) throws.
            answerMap.put(datalist.get(i).getCstk_id(), datalist.get(i).getDaan().get(0));
        }

        adapter = new MyTestAdapter(this, datalist);
        question_no_List.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyTestAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The index comes from the view's tag rather than the postion argument and is
                // stored in pos before the strip is highlighted.
                pos = (int) view.getTag();
                adapter.init();
                adapter.getIsSelected().put(((int) view.getTag()), true);
                RLog.i("选中", "" + view.getTag());
                adapter.notifyDataSetChanged(); // 通知列表刷新
                linearLayoutManager.scrollToPositionWithOffset((int) view.getTag(), 20);
                // Tapping the last number turns next into the submit button, and tapping any other
                // number turns it back.
                if (pos == datalist.size() - 1) {
                    next.setText("交卷");
                } else {
                    next.setText("下一题");
                }
                if (pos != 0) {
                    previous.setBackgroundResource(R.drawable.radiobtn_selector);
                } else {
                    previous.setBackgroundResource(R.drawable.button_test);
                }
                initdata(pos);
            }
        });
        // Shows the first question at start; previous keeps its initial background until pos
        // moves.
        initdata(0);
    }

    private void initdata(int pos) {

        adapter.getIsSelected().put(pos, true);
        adapter.notifyDataSetChanged(); // 通知列表刷新
        // Clears the previous question's check so that only a stored letter is re-checked below;
        // an unanswered question matches none of the four branches and stays blank.
        options.clearCheck();

        RLog.i("测试题第" + (pos + 1) + "道题", datalist.toString());
        // When content is null, the stem and option texts of the previous question stay on screen.
        if (datalist.get(pos).getContent() != null) {//题目详情（题干选项）

            radioButtonA.setText(datalist.get(pos).getContent().getA());
            radioButtonB.setText(datalist.get(pos).getContent().getB());
            radioButtonC.setText(datalist.get(pos).getContent().getC());
            radioButtonD.setText(datalist.get(pos).getContent().getD());

            problem.setText(datalist.get(pos).getTigan());


            RLog.i("选中的答案", myMap.get(datalist.get(pos).getCstk_id()) + "add");


            if (myMap.get(datalist.get(pos).getCstk_id()).equals("A")) {
                options.check(R.id.radioButtonA);
                RLog.i("赋给答案", myMap.get(datalist.get(pos).getCstk_id()) + "    A  ");
            }
            if (myMap.get(datalist.get(pos).getCstk_id()).equals("B")) {
                options.check(R.id.radioButtonB);
                RLog.i("赋给答案", myMap.get(datalist.get(pos).getCstk_id()) + "    B    ");
            }
            if (myMap.get(datalist.get(pos).getCstk_id()).equals("C")) {
                options.check(R.id.radioButtonC);
                RLog.i("赋给答案", myMap.get(datalist.get(pos).getCstk_id()) + "   C     ");
            }
            if (myMap.get(datalist.get(pos).getCstk_id()).equals("D")) {
                options.check(R.id.radioButtonD);
                RLog.i("赋给答案", myMap.get(datalist.get(pos).getCstk_id()) + "   D     ");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the timer loop after the screen is left.
        isAssignment = true;
    }


    // 点击事件(按钮和单选框)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.navigation_title_default:
                finish();
                break;
            case R.id.radioButtonA://单选框
                // The letter goes under the id of the question at pos, and clicking another option
                // overwrites it.
                myMap.put(datalist.get(pos).getCstk_id(), "A");
                RLog.i("A选中的放入map", myMap.get(datalist.get(pos).getCstk_id()) + "key是：" + datalist.get(pos).getCstk_id());
                radioButtonA.setChecked(true);
                break;
            case R.id.radioButtonB://单选框
                RLog.i("pos", pos + "");
                myMap.put(datalist.get(pos).getCstk_id(), "B");
                RLog.i("B选中的放入map", myMap.get(datalist.get(pos).getCstk_id()));
                radioButtonB.setChecked(true);
                break;
            case R.id.radioButtonC://单选框
                myMap.put(datalist.get(pos).getCstk_id(), "C");
                RLog.i("C选中的放入map", myMap.get(datalist.get(pos).getCstk_id()));
                radioButtonC.setChecked(true);
                break;
            case R.id.radioButtonD://单选框
                myMap.put(datalist.get(pos).getCstk_id(), "D");
                RLog.i("D选中的放入map", myMap.get(datalist.get(pos).getCstk_id()));
                radioButtonD.setChecked(true);

                break;
            //上一题
            case R.id.previous:
                // At the first question nothing moves, but the clamp and background reset below
                // still run.
                if (pos != 0) {
                    --pos;
                    adapter.init();
                    adapter.getIsSelected().put(pos, true);
                    adapter.notifyDataSetChanged(); // 通知列表刷新
                    linearLayoutManager.scrollToPositionWithOffset(pos, 20);
                    previous.setBackgroundResource(R.drawable.radiobtn_selector);
                    initdata(pos);
                }
                if (pos <= 0) {
                    pos = 0;
                }
                if (pos == 0) {
                    RLog.i("now", pos + "");
                    previous.setBackgroundResource(R.drawable.button_test);
                }

                // Stepping back from the last question restores the next label in place of the
                // submit label.
                if (pos != myMap.size() - 1) {
                    next.setText("下一题");
                }

                break;
            //下一题  提交
            case R.id.next:
                // pos is raised before the label is checked; the submit branch puts it back to the
                // last index.
                ++pos;

                if (next.getText().equals("交卷")) {
                    pos = myMap.size() - 1;
                    // Blocks a second submission while one is pending or after leaving;
                    // assignmentFailed clears the flag so the user can retry.
                    if (!isAssignment) {
                        Assignment();
                    }
                } else {
                    RLog.i("button", pos + "");
                    // For example, with 5 questions and pos 3, pos becomes 4 and is shown, and
                    // since 4 == 5 - 1 the label below becomes 交卷.
                    if (pos < myMap.size()) {
                        adapter.init();
                        adapter.getIsSelected().put(pos, true);
                        adapter.notifyDataSetChanged(); // 通知列表刷新
                        linearLayoutManager.scrollToPositionWithOffset(pos, 20);
                        initdata(pos);
                    } else {
                        pos = myMap.size() - 1;
                    }
                    if (pos == myMap.size() - 1) {
                        next.setText("交卷");
                        previous.setBackgroundResource(R.drawable.radiobtn_selector);
                    }
                    if (pos != 0) {
                        previous.setBackgroundResource(R.drawable.radiobtn_selector);
                    }
                }
                RLog.i("now", pos + "");
                break;
        }
    }

    private void RequestAssignment(String paper_id, String answer, String chengji) {
        VolleyAquire.requestAssignment(paper_id, answer, chengji, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                RLog.i("daan", jsonObject.toString());

                // Only code "1000" counts as success; any other code and any Volley error both go
                // to assignmentFailed.
                if (jsonObject.optString("code").equals("1000")) {
                    ToastUtil.showToast(MyTestActivity.this, "交卷成功");
                    Intent intent = new Intent();
                    intent.setClass(MyTestActivity.this, TestResultActivity.class);
                    // The result screen gets this activity's own launch extras passed on
                    // unchanged, plus the computed score.
                    intent.putExtra("String_test_subjects", getIntent().getStringExtra("String_test_subjects"));//专科名称
                    intent.putExtra("String_topic_quantity", getIntent().getStringExtra("String_topic_quantity"));   //测试题目数量
                    intent.putExtra("String_test_duration", getIntent().getStringExtra("String_test_duration"));//测试时长
                    intent.putExtra("String_qualified_result", getIntent().getStringExtra("String_qualified_result"));//及格分数
                    intent.putExtra("scores", scores);                //分数
                    startActivity(intent);
                    MyTestActivity.this.finish();
                } else {
                    assignmentFailed();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                assignmentFailed();
            }
        });
    }

    // 交卷失败：可以再次交卷
    private void assignmentFailed() {
        ToastUtil.showToast(MyTestActivity.this, "交卷失败，请检查网络");
        // Clearing the flag lets the submit button call Assignment again; the timer thread has
        // already stopped, so a retry can only come from the button.
        isAssignment = false;
        pos = myMap.size() - 1;
    }

    private void Assignment() {
        // Rebuilt on each call, so a retry sends the full answer set again instead of appending to
        // it.
        Answerentitylist = new ArrayList<>();
        scores = 0;
        RLog.i("daanmap", answerMap.toString());


        int right_number = 0;
        // Iterates in HashMap order, so the JSON answer list is not necessarily in question order.
        for (Map.Entry<String, String> entry : myMap.entrySet()) {
            RLog.i("map中的值是", entry.getValue() + "key是：" + entry.getKey());
            Answerentity answerentity = new Answerentity(entry.getKey(), entry.getValue());
            Answerentitylist.add(answerentity);

            RLog.i("daan", answerMap.get(entry.getKey()));
            // For example, with mark 5 and 20 questions, 12 matches give 60, which passes below,
            // while 11 give 55, which fails.
            if (entry.getValue().equals(answerMap.get(entry.getKey()))) {
                right_number++;
                scores = scores + mark;
                RLog.i("scores", scores + "");
            }
        }

        // A paper with every answer right always reports 100, even when mark times the question
        // count is some other total.
        if (answerMap.size() == right_number) {
            scores = 100;
        }

        if (scores < 60) {
            chengji = "0";
        } else {
            chengji = "1";
        }

        Gson gson = new Gson();
        String jsonStr = gson.toJson(Answerentitylist);

        RLog.i(" String jsonStr", jsonStr);
        // The request is asynchronous; the lines below run before any response arrives.
        RequestAssignment(paper_id, jsonStr, chengji);
        pos = myMap.size() - 1;

        // MyThread stops at its next loop check, and the next button cannot submit again unless
        // assignmentFailed clears the flag.
        isAssignment = true;
        thread = null;
        sum = 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAssignment = true;
        // Nulling thread also ends MyThread's loop.
        thread = null;
    }

    // 每秒向handler发送一次计时消息，直到交卷
    public class MyThread extends Thread {
        @Override
        public void run() {
            while (true) {
                // Checked once per tick, so the thread can post at most one more message after
                // submission.
                if (isAssignment || thread == null) {
                    break;
                } else {
                    try {
                        if (thread != null) {
                            // If thread was cleared after the check above, the sleep is skipped
                            // but one more tick is still posted.
                            sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A new Message per tick; the thread only posts it, and handler does the
                    // counting on the UI thread.
                    android.os.Message message = new android.os.Message();
                    message.what = ASSIGNMENT_TEST;
                    handler.sendMessage(message);

                }
            }
        }
    }

}
