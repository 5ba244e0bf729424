/*
 * Image picker that lists every image in external media storage, newest first, in a grid and lets
 * the user tick up to max of them. max is PublicWay.num minus the number of already uploaded
 * attachments passed as zhizhi_all. Each tap flips an item's isSelected flag and keeps the
 * selected list in step. The OK button appends that list to Bimp.tempSelectBitmap and closes the
 * screen; leaving by back adds nothing.
 */
package com.zensadex.masterdisease.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.Bimp;
import com.zensadex.masterdisease.util.ImageItem;
import com.zensadex.masterdisease.util.PublicWay;
import com.zensadex.masterdisease.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图:列出手机里的图片,勾选后点"完成"放入 Bimp.tempSelectBitmap。
 * "zhizhi_all" 是已上传的附件,与本次所选合计不超过 PublicWay.num 张。
 */
public class AlbumActivity extends BaseActivity {

	/**
	 * Holds every image found by loadImages, in grid order, so a grid position is an index into
	 * this list.
	 */
	private final List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * Lists the picked images in tap order and always matches the items whose isSelected is true.
	 */
	private final List<ImageItem> selected = new ArrayList<ImageItem>();
	/**
	 * Counts the slots still free: if num were 9 with 3 uploaded, it would be 6. When it is zero
	 * or below, nothing new can be picked.
	 */
	private int max;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		setCustomTitle("相册");
		List<?> uploaded = (List<?>) getIntent().getSerializableExtra("zhizhi_all");
		max = PublicWay.num - (uploaded == null ? 0 : uploaded.size());
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.nanphoto).showImageOnFail(R.mipmap.nanphoto)
				.cacheInMemory(true).resetViewBeforeLoading(true).build();
		loadImages();
		final AlbumAdapter adapter = new AlbumAdapter();
		GridView grid = (GridView) findViewById(R.id.album_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = images.get(position);
				// Deselecting is always allowed, even when the limit has been reached.
				if (item.isSelected) {
					item.isSelected = false;
					selected.remove(item);
				} else if (selected.size() >= max) {
					// The message names the total PublicWay.num, not the remaining max.
					ToastUtil.showToast(AlbumActivity.this, "最多选择" + PublicWay.num + "张图片");
				} else {
					item.isSelected = true;
					selected.add(item);
				}
				// Redraws the grid so each checkbox shows its item's new state.
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.album_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is appended rather than replacing the list, so images chosen on
				// earlier visits stay in the shared list.
				Bimp.tempSelectBitmap.addAll(selected);
				finish();
			}
		});
	}

	/** 从媒体库读出全部图片,新的在前 */
	private void loadImages() {
		// Only the file path column is read, with rows sorted by date added, newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list, and so the grid, empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.setImagePath(cursor.getString(0));
			images.add(item);
		}
		cursor.close();
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused. The image and check state are set again from the item
			// each time, so a view never keeps another item's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.item_album_grid, parent, false);
			}
			ImageItem item = images.get(position);
			ImageLoader.getInstance().displayImage("file://" + item.getImagePath(),
					(ImageView) convertView.findViewById(R.id.album_image), options);
			((CheckBox) convertView.findViewById(R.id.album_check)).setChecked(item.isSelected);
			return convertView;
		}
	}
}
