/*
 * Plays a video from the launching intent's "playuri" extra in a VideoView with a MediaController,
 * and swaps information, comment and catalog fragments into the content area below it. A catalog
 * pick arrives through onArticleSelected, which replaces the playing uri, title, n_id and time;
 * the completion listener and the fragment tabs then read those fields instead of the intent
 * extras. When playback stops within five seconds of the end, the video's status is posted as
 * "-1", and a successful reply sends an "ExitApp" broadcast carrying the uri. The video icon
 * toggles landscape full screen, and the back key leaves landscape before it closes the activity.
 */
package com.zensadex.masterdisease.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.fragment.VideoCatalogFragment;
import com.zensadex.masterdisease.fragment.VideoCommentFragment;
import com.zensadex.masterdisease.fragment.VideoInformationFragment;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.StringUtil;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayVideoActivity extends BaseFragmentActivity implements
		VideoCatalogFragment.OnArticleSelectedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener {
	private MediaController mMediaController;
	private VideoView mVideoView;
	private RelativeLayout title_layout, layout_video;
	private ProgressBar pb;
	private LinearLayout huifuLayout;
	private ImageView back, mimageView;
	private RadioButton r1, r2, r3;
	private String name;
	private Uri uri;
	private VideoInformationFragment Information;
	private VideoCatalogFragment Catalog;
	private VideoCommentFragment Comment;
	private ViewPager mviewPager;
	/**
	 * Uri now being played; set from the intent in init, replaced by each catalog pick, and sent
	 * in the ExitApp broadcast.
	 */
	private Uri myuri;
	/**
	 * Stays empty until a catalog pick sets it; while it is empty, the tabs and the completion
	 * report fall back to the intent's "n_id" extra.
	 */
	private String n_id;
	/**
	 * Starts as "0"; onArticleSelected overwrites it, and on completion a remaining "0" is
	 * replaced by the intent's "time" extra.
	 */
	private String time = "0";
	/**
	 * Tracks the full-screen toggle; onBackPressed resets it to false when it leaves landscape, so
	 * the next icon tap enters full screen again.
	 */
	private boolean fullscreen = false;
	private Context mContext = this;// 上下文对象，用来获取ConnectionManager对象
	/**
	 * Reused as scratch arguments for whichever fragment was built last.
	 */
	private Bundle bundle1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playvideo);
		init();// 初始化

	}

	/**
	 * Finds the views, wires the player listeners, shows the information fragment and starts the
	 * intent's uri; the "playuri" extra is required, since it is passed straight to Uri.parse.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void init() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		huifuLayout = (LinearLayout) findViewById(R.id.huifu_layout);
		layout_video = (RelativeLayout) findViewById(R.id.layout_video);
        pb = (ProgressBar)findViewById(R.id.probar);
		setCustomTitle(getIntent().getStringExtra("title"));

		mVideoView = (VideoView) findViewById(R.id.videoView);
		// The controller and view are linked both ways, so the controller's buttons drive this
		// VideoView.
		mMediaController = new MediaController(this);
		mVideoView.setMediaController(mMediaController);
		mMediaController.setMediaPlayer(mVideoView);
		mVideoView.requestFocus();
		// onPrepared hides the progress bar once the source is ready.
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				RLog.i("getDuration", mVideoView.getDuration() + "fdfdfdfdf");
				RLog.i("time", time + "time");
				// A "0" here means no catalog pick has set time, so the intent's value is used.
				if (time.equals("0")) {
					time = getIntent().getStringExtra("time");
				}

				long l = mVideoView.getDuration() / 3600000;
				RLog.i("mVideoView.getDuration()", mVideoView.getDuration()
						+ "");
				RLog.i("mVideoView.getCurrentPosition()",
						mVideoView.getCurrentPosition() + "");
					// A full viewing needs the position to be at least the duration minus 5000 ms;
					// for a 600000 ms video, stopping at 594000 ms reports nothing, while 596000
					// ms reports "-1".
					if (mVideoView.getCurrentPosition() >= mVideoView
							.getDuration() - 5000) {// 这个就属于正常播放完毕
						// The video playing: a catalog pick's n_id, else the launching intent's.
						requestVideoStatusChange(StringUtil.isEmpty(n_id) ? getIntent().getStringExtra(
								"n_id") : n_id, "-1");
					}
			}
		});

		// Returning true marks the error as handled, so VideoView shows no error dialog of its
		// own.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				RLog.i("MediaPlayer", "MediaPlayer 视屏播放不了");
				return true;
			}
		});

		mimageView = (ImageView) findViewById(R.id.imageView);
		mimageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Entering full screen forces landscape, hides the title bar, hides the status bar
				// with FLAG_FULLSCREEN and stretches the video container to fill its parent.
				if (!fullscreen) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					title_layout.setVisibility(View.GONE);
					// 隐藏状态栏
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					android.widget.RelativeLayout.LayoutParams lParams = (android.widget.RelativeLayout.LayoutParams) layout_video
							.getLayoutParams();
					lParams = (android.widget.RelativeLayout.LayoutParams) layout_video
							.getLayoutParams();
					lParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
					lParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
					layout_video.setLayoutParams(lParams);
					fullscreen = true;
				} else {
					// Leaving full screen restores portrait and the video_height dimension;
					// onBackPressed repeats these same steps, so both places must change together.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					title_layout.setVisibility(View.VISIBLE);
					// 显示状态栏
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					android.widget.RelativeLayout.LayoutParams lParams = (android.widget.RelativeLayout.LayoutParams) layout_video
							.getLayoutParams();
					lParams = (android.widget.RelativeLayout.LayoutParams) layout_video
							.getLayoutParams();
					lParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
					lParams.height = getIntFromDimens(R.dimen.video_height);
					layout_video.setLayoutParams(lParams);
					fullscreen = false;
				}

			}
		});
		back = (ImageView) findViewById(R.id.navigation_btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		r1 = (RadioButton) findViewById(R.id.rd_catalog);
		r2 = (RadioButton) findViewById(R.id.rd_comment);
		r3 = (RadioButton) findViewById(R.id.rd_information);
		// The default fragment is committed before playback starts; play then loads the intent's
		// uri.
		setDefaultFragment();// 设置默认fragment
		myuri = Uri.parse(getIntent().getStringExtra("playuri"));
		play(myuri);
	}

	/**
	 * 设置横屏下的返回功能
	 */
	@Override
	public void onBackPressed() {
		// In landscape, back only undoes full screen; a second press, now in portrait, finishes
		// the activity.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			title_layout.setVisibility(View.VISIBLE);
			// 显示状态栏
			getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			android.widget.RelativeLayout.LayoutParams lParams = (android.widget.RelativeLayout.LayoutParams) layout_video
					.getLayoutParams();
			lParams = (android.widget.RelativeLayout.LayoutParams) layout_video
					.getLayoutParams();
			lParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			lParams.height = getIntFromDimens(R.dimen.video_height);
			layout_video.setLayoutParams(lParams);
			fullscreen = false;
		} else {
			finish();
		}
	}



	/**
	 * Plays the given uri directly only on Wi-Fi; on mobile data it asks first, and that dialog's
	 * confirm button plays myuri, not this argument. With no connection it only shows a toast, and
	 * other network types do nothing.
	 */
	private void checkNetworkState(Uri uri) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// 如果当前有可用的网络
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {// 当前使用2G/3G/4G网络
				showAlertDialog();
			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {// 当前使用无线网络
				ToastUtil.showShort(PlayVideoActivity.this, "当前处于WIFI网络下,可以观看视频");
				play(uri);
			}
		} else {// 当前没有可用网络
			ToastUtil.showShort(PlayVideoActivity.this, "当前无网络,请检查网络后重新打开视频");
		}

	}

	// 当有用intent跳转过来时调用，则默认第一个fragmentinformation
	private void setDefaultFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// This local variable shadows the Information field, which stays null, so the first tap on
		// the information tab builds a new fragment.
		VideoInformationFragment Information = new VideoInformationFragment();
		bundle1 = new Bundle();
		bundle1.putSerializable("videoentity", getIntent()
				.getSerializableExtra("videoentity"));
		bundle1.putString("n_id", getIntent().getStringExtra("n_id"));
		Information.setArguments(bundle1);

		transaction.replace(R.id.id_content, Information);
		transaction.commit();
	}

	/**
	 * 设置自定义标题
	 * 
	 * @param aPageTitle
	 *            <span style="font-family: Arial;">标题</span>
	 */
	@Override
	protected void setCustomTitle(String aPageTitle) {
		TextView pageTitle = (TextView) findViewById(R.id.navigation_title_default);
		if (pageTitle != null) {
			pageTitle.setText(aPageTitle);
		}
	}

	/**
	 * 
	 * @param uri 视频链接
	 */
	protected void play(Uri uri) {
		// Either branch sets the new source and starts it, replacing whatever was loaded; when a
		// video is already playing, resume is called first.
		if (mVideoView.isPlaying()) {
			mVideoView.resume();
			mVideoView.setVideoURI(uri);
			mVideoView.start();
		} else {
			mVideoView.setVideoURI(uri);
			mVideoView.start();
		}
	}

	/**
	 * 底部radiogroup监听事件
	 * 
	 * 
	 * @param view
	 */
	public void doClick(View view) {
		// Each tap replaces the content area. The information and comment fragments are built once
		// and then reused with the n_id current at that time, while the catalog is rebuilt on
		// every tap with the intent's "danyuan_id".
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (view.getId()) {
		case R.id.rd_information://
			RLog.i("play", "简介");
			if (Information == null) {
				Information = new VideoInformationFragment();
				bundle1 = new Bundle();
				// 说明是调用了fragment传值过来的n_id
				if (StringUtil.isEmpty(n_id)) {
					// Only the intent path passes "videoentity"; after a catalog pick the fragment
					// receives just the picked n_id.
					bundle1.putSerializable("videoentity",
							getIntent().getSerializableExtra("videoentity"));
					bundle1.putString("n_id", getIntent().getStringExtra("n_id"));
				} else {
					bundle1.putString("n_id", n_id);
				}
								
				Information.setArguments(bundle1);
			}
			transaction.replace(R.id.id_content, Information);
			transaction.commit();

			break;

		case R.id.rd_comment:
			RLog.i("play", "评论");
			if (Comment == null) {
				Comment = new VideoCommentFragment();
				bundle1 = new Bundle();
				// 说明是调用了fragment传值过来的n_id
				if (StringUtil.isEmpty(n_id)) {
					RLog.i("sdfsdfd", getIntent().getStringExtra("n_id"));
					bundle1.putString("n_id", getIntent().getStringExtra("n_id"));
				} else {
					bundle1.putString("n_id", n_id);
				}
				
				Comment.setArguments(bundle1);
			}
			transaction.replace(R.id.id_content, Comment);
			transaction.commit();

			break;
		case R.id.rd_catalog:
			RLog.i("play", "目录");
			Catalog = new VideoCatalogFragment();
			bundle1 = new Bundle();
			bundle1.putString("danyuan_id",getIntent().getStringExtra("danyuan_id"));	
			Catalog.setArguments(bundle1);
			transaction.replace(R.id.id_content, Catalog);
			transaction.commit();

			break;

		default:
			break;
		}
	}

	/**
	 * 目录fragment的回调函数
	 */
	@Override
	public void onArticleSelected(Uri articleUri, String title, String n_id,
			String time) {
		// Playback switches before n_id and time are stored; later tabs and the completion report
		// then use the pick's values.
		myuri = articleUri;
		play(myuri);
		setCustomTitle(title);
		this.n_id = n_id;
		this.time = time;
		RLog.i("time", this.time);
	}

	public String getN_id() {
		return n_id;
	}

	public void setN_id(String n_id) {
		this.n_id = n_id;
	}

	/**
	 * Posts the status for n_id through VolleyAquire; one of the two listeners runs when the
	 * request finishes.
	 */
	private void requestVideoStatusChange(String n_id, String status) {
		VolleyAquire.requestVideoStatusChange(n_id, status,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						RLog.i("视频播放完毕", jsonObject.toString());
						// Only code "1000" sends the "ExitApp" broadcast with the current uri;
						// other codes are ignored, and network errors are shown to the user.
						if (jsonObject.optString("code").equals("1000")) {
							Intent intent = new Intent();
							intent.setAction("ExitApp");
							intent.putExtra("playuri", myuri.toString());
							sendBroadcast(intent);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtil.showShort(PlayVideoActivity.this, "观看状态提交失败,请检查网络");
					}
				});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		RLog.d("*********", "执行了");
		// Buffering start pauses a playing video and shows the spinner, and buffering end restarts
		// it and hides the spinner. Returning true marks every info event as handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                pb.setVisibility(View.VISIBLE);
            }
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			
            mVideoView.start();
            pb.setVisibility(View.GONE);
            
			break;
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		pb.setVisibility(View.GONE);
	}


	/**
	 * Listeners added here see every touch on the activity through dispatchTouchEvent until they
	 * are removed.
	 */
	public void registerMyTouchListener(MyTouchListener listener) {
		myTouchListeners.add(listener);
	}

	public void unRegisterMyTouchListener(MyTouchListener listener) {
		myTouchListeners.remove(listener);
	}

	public interface MyTouchListener {
		public void onTouchEvent(MotionEvent event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each listener gets the event before normal dispatch, and the value returned is the
		// normal dispatch result, so listeners cannot consume touches.
		for (MyTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<PlayVideoActivity.MyTouchListener>();

	/**
	 * Position in ms saved by onPause and sought to in onResume; it is 0 on the first resume, so
	 * the first start seeks to the beginning.
	 */
	int playedTime;

	@Override
	protected void onPause() {
		super.onPause();
		playedTime = mVideoView.getCurrentPosition();
        mVideoView.pause();
		RLog.i("onPause", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
        mVideoView.seekTo(playedTime);
        mVideoView.start();
	}

	/**
	 * Returns the dimension resource converted to whole pixels for the current screen density.
	 */
	public int getIntFromDimens(int index) {
		int result = getResources().getDimensionPixelSize(index);

		return result;
	}

    /**
     * With neither mobile nor Wi-Fi connected it does nothing. With mobile but no Wi-Fi, it pauses
     * and asks the user: confirming or cancelling restarts playback, and exit finishes the
     * activity.
     */
    BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {

            } else {
                if (!wifiNetInfo.isConnected()) {
                    mVideoView.pause();
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            PlayVideoActivity.this);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mVideoView.start();

                        }
                    });
                    dialog.setMessage("您当前没有处于WIFI网络下, 确定是否观看视频?");
                    dialog.setNegativeButton("退出",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    mVideoView.start();

                                }
                            });
                    dialog.show();
                }

            }
        }
    };
    /**
     * Unlike the receiver's dialog, cancelling this one finishes the activity; confirming plays
     * myuri.
     */
    private void showAlertDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                PlayVideoActivity.this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setMessage("您当前处于2G/3G/4G网络, 确定是否观看视频?");
        dialog.setNegativeButton("退出",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        play(myuri);
                    }
                });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
