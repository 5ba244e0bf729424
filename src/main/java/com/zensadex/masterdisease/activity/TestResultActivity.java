/*
 * Shows an exam result taken from string extras of the launching intent and a float "scores"
 * extra, then opens a dialog with the score. init() fills the text views and computes
 * formattedScore before it calls showAlertDialog, which reads that field. Closing the dialog with
 * its button or by cancelling it finishes the activity, so the screen stays open only while the
 * dialog does.
 */
package com.zensadex.masterdisease.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.RLog;

import java.math.BigDecimal;

/**
 * 考试结果页面
 */
public class TestResultActivity extends BaseActivity {
	private TextView test_subjects;
	private TextView test_number;
	private TextView test_duration;
	private TextView test_achievement;
	private TextView test_result;
	private TextView encourage;
	private float scores;
	private BigDecimal formattedScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_result);
		
		setCustomTitle(getIntent().getStringExtra("String_test_subjects"));
		init();
		back();
		
	}

	private void init() {
		test_subjects = (TextView) findViewById(R.id.test_subjects);
		test_number = (TextView) findViewById(R.id.test_number);
		test_duration = (TextView) findViewById(R.id.test_duration);
		test_achievement = (TextView) findViewById(R.id.test_achievement);
		test_result = (TextView) findViewById(R.id.test_result);
		encourage = (TextView) findViewById(R.id.encourage);

		
		test_subjects.setText(getIntent().getStringExtra("String_test_subjects"));
		test_number.setText(getIntent().getStringExtra("String_topic_quantity"));
		test_duration.setText(getIntent().getStringExtra("String_test_duration"));
		test_achievement.setText(getIntent().getStringExtra("String_qualified_result"));
		// Defaults to 0 when the "scores" extra is absent. The float is read through its decimal
		// string before truncation, so 87.45f displays as 87.45.
		scores = getIntent().getFloatExtra("scores", 0);
		RLog.i("*********", "" + scores);
		/**
		 * 保留两位小数
		 */
		formattedScore = new BigDecimal(Float.toString(scores)).setScale(2, BigDecimal.ROUND_DOWN);
		RLog.i("*****", formattedScore.toString());
		// Because the scale is fixed at two places, whole scores are padded: 90f shows as "90.00".
		// Extra digits are cut rather than rounded, so 59.999f shows as "59.99".
		test_result.setText("测试结果：" + formattedScore.toString() + "分");
		showAlertDialog(scores);
	}

	public void showAlertDialog(float scores) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogTheme);
		// Every range sets the same message, and the raw float is compared rather than the
		// truncated value. A score above 100 matches no branch, so the dialog then has only its
		// button.
		if (scores < 60) {
			builder.setMessage("测试成绩：" + formattedScore.toString() + "分");
		} else if (60 <= scores && scores < 70) {
			builder.setMessage("测试成绩：" + formattedScore.toString() + "分");
		} else if (70 <= scores && scores < 80) {
			builder.setMessage("测试成绩：" + formattedScore.toString() + "分");
		} else if (80 <= scores && scores < 90) {
			builder.setMessage("测试成绩：" + formattedScore.toString() + "分");
		} else if (90 <= scores && scores <= 100) {
			builder.setMessage("测试成绩：" + formattedScore.toString() + "分");
		}
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// A dismissal that cancels the dialog, such as the back key, also finishes the activity.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.create().show();
	}
}
