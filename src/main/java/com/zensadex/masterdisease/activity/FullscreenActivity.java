/*
 * Plays a video URI full screen from the position passed in, and hands playback back to
 * PlayVideoActivity with the current position when the image is tapped or back is pressed. While
 * the player reports buffering, playback is paused and the progress bar shown, then resumed and
 * hidden when buffering ends. On completion, if the position lies within five seconds of the
 * duration, the item named by "n_id" is reported with status "-1".
 */
package com.zensadex.masterdisease.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.view.MyVideoView;

import org.json.JSONObject;

/**
 * @ClassName: FullscreenActivity
 * @Description: 播放视频（全屏）
 */
public class FullscreenActivity extends BaseActivity implements
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
	/**
	 * Visible until onPrepared hides it, and again during buffering.
	 */
	private ProgressBar pb = null;
	private RelativeLayout layout_video;
	private MediaController mMediaController;
	MyVideoView videoView;
	ImageView imageView;
	/**
	 * Starts as "0" and is replaced by the "time" extra on the first completion.
	 */
	private String time = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws when it is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_fullscreen);
		init();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void init() {
		videoView = (MyVideoView) findViewById(R.id.videoView);
		mMediaController = new MediaController(this);
		pb = (ProgressBar) findViewById(R.id.probar);
		// Controller and view are linked both ways so the controller's buttons drive this view.
		videoView.setMediaController(mMediaController);
		mMediaController.setMediaPlayer(videoView);
		videoView.requestFocus();
		videoView.setOnInfoListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				RLog.i("getDuration", videoView.getDuration() + "fdfdfdfdf");
				RLog.i("time", time + "time");

				if (time.equals("0")) {
					time = getIntent().getStringExtra("time");
				}
				// 播放到最后5秒内视为看完
				if (videoView.getCurrentPosition() >= videoView.getDuration() - 5000) {
					// Example: with a duration of 120000 ms, a position of 116000 is at least
					// 115000, so the watched status is sent.
					requestVideoStatusChange(getIntent().getStringExtra("n_id"),
							"-1");
				}
			}
		});

		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri")));
		// Seeks before starting, so playback resumes where the other screen left off; a missing
		// extra starts at 0.
		videoView.seekTo(getIntent().getIntExtra("CurrentPosition", 0));
		videoView.start();

		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes "from"="full", the live position, "uri" and "time" so the normal player
				// can continue; finish keeps this screen off the back stack.
				Intent intent = new Intent(FullscreenActivity.this,
						PlayVideoActivity.class);
				intent.putExtra("from", "full");
				intent.putExtra("CurrentPosition",
						videoView.getCurrentPosition());
				intent.putExtra("uri", getIntent().getStringExtra("uri"));
				intent.putExtra("time", getIntent().getStringExtra("time"));
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first; videoView can still be read for its position while
		// the hand-off intent is built.
		super.onBackPressed();
		Intent intent = new Intent(FullscreenActivity.this,
				PlayVideoActivity.class);
		intent.putExtra("from", "full");
		intent.putExtra("CurrentPosition", videoView.getCurrentPosition());
		intent.putExtra("uri", getIntent().getStringExtra("uri"));
		intent.putExtra("time", getIntent().getStringExtra("time"));
		startActivity(intent);
	}

	// 设置监听观看视频状态接口
	private void requestVideoStatusChange(String n_id, String status) {
		VolleyAquire.requestVideoStatusChange(n_id, status,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						RLog.i("kangwanl e ", jsonObject.toString());
						if (jsonObject.optString("code").equals(
								"1000")) {
							RLog.i("kangwanl e ", "sdfdfsdf");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onErrrorConnect(FullscreenActivity.this);
					}
				});
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		RLog.d("*********", "执行了");
		switch (what) {
		case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (videoView.isPlaying()) {
				videoView.pause();
				pb.setVisibility(View.VISIBLE);
			}
			break;
		case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
			videoView.start();
			pb.setVisibility(View.GONE);
			break;
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		pb.setVisibility(View.GONE);
	}
}
