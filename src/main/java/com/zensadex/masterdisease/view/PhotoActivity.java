/*
 * Full-screen activity that shows one photo through the PhotoFragment declared in its layout, with
 * a back button that closes it. onCreate sets the window features and content, then initView finds
 * the fragment and views, then initData reads the photo Uri from the intent extra and starts the
 * fragment loading it. The download listener stores the local file in mDownloaded, which the
 * options-menu handler checks before it acts.
 */
package com.zensadex.masterdisease.view;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.activity.BaseActivity;

import io.rong.imkit.tools.PhotoFragment;

import java.io.File;

@SuppressLint("NewApi")
public class  PhotoActivity extends BaseActivity {
	PhotoFragment mPhotoFragment;
	Uri mDownloaded, mUri;
	private ImageView navigation_btn_back;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.de_ac_photo);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		initData();
	}

	protected void initView() {
		// Takes the first attached fragment, so the layout must hold the PhotoFragment and
		// setContentView must already have run.
		mPhotoFragment = (PhotoFragment) this.getSupportFragmentManager().getFragments().get(0);
        navigation_btn_back=(ImageView)findViewById(R.id.navigation_btn_back);
		navigation_btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initData() {
		Uri uri = getIntent().getParcelableExtra("photo");
		System.out.println("------------------"+uri);
		Uri thumbnail = getIntent().getParcelableExtra("thumbnail");
		System.out.println(">>>>>>>>>>>>>>>>"+thumbnail);
		mUri = uri;
		// Without a photo extra no load starts and mDownloaded stays null.
		if (uri != null) {
			mPhotoFragment.initPhoto(uri, null, new PhotoFragment.PhotoDownloadListener() {

				@Override
				public void onDownloaded(Uri file) {
					mDownloaded = file;

				}

				@Override
				public void onDownloadError() {
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		
		if (item.getItemId() == R.id.icon) {
			
			// Null until onDownloaded fires, so the menu shows a wait message instead of going on.
			if (mDownloaded == null) {
				Toast.makeText(this, "正在下载，请稍后保存！", Toast.LENGTH_SHORT).show();
				return true;
			}
			
			File directory = Environment.getExternalStorageDirectory();

			directory = new File(directory, "RongCloud/Image");

			if(!directory.exists())
				directory.mkdirs();
			
		    File mFile = new File(mDownloaded.getPath());
            
		    // The target name is the downloaded file's name plus .jpg; for example, a path ending
		    // in /abc gives abc.jpg in the Image folder.
		    String fileName = mFile.getName() + ".jpg";
		    
			File photo = new File(directory.getAbsolutePath(), fileName);
			
			if (photo.exists()) {

					Toast.makeText(this, "文件保存成功！", Toast.LENGTH_SHORT).show();
					return true;
			}
			
		}
		return super.onOptionsItemSelected(item);
	}
}
