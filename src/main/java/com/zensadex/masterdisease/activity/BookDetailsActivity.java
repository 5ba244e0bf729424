/*
 * Shows one book's cover, title, author and description, taken from a serializable Bookentity in
 * the "entity" intent extra. onCreate sets the layout, title text and back button, then init reads
 * the extra and fills the views. The cover image is loaded asynchronously through Universal Image
 * Loader's singleton with this screen's display options.
 */
package com.zensadex.masterdisease.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.entity.Bookentity;

public class BookDetailsActivity extends BaseActivity {
	private ImageView item_book;
	private TextView name_book;
	private TextView book_author;
	private TextView book_informatian;


    /**
     * Resource id 0 is passed for the empty, failed and loading images. The image is cached in
     * memory and on disk, and the view is cleared before each load so a previous image does not
     * linger.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(0)
    .showImageOnFail(0)
    .showImageOnLoading(0)
    .cacheInMemory(true)
    .cacheOnDisc(true)
    .resetViewBeforeLoading(true)
    .build();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_details);
		setCustomTitle("图书详情");
		back();
		init();
		
	}

	private void init() {
		// The extra must be present; a missing entity makes the first getter below throw.
		Bookentity entity = (Bookentity) getIntent().getSerializableExtra("entity");
		item_book = (ImageView) findViewById(R.id.item_book);
		name_book = (TextView) findViewById(R.id.name_book);
		book_author = (TextView) findViewById(R.id.book_author);
		book_informatian = (TextView) findViewById(R.id.book_informatian);
		
		ImageLoader.getInstance().displayImage(entity.getImgurl(), item_book,options);	
		// The labels come from string resources and are joined directly to the values with no
		// separator.
		name_book.setText(getString(R.string.title)+entity.getTitle());
		book_author.setText(getString(R.string.comefrom)+entity.getAuthor());
		book_informatian.setText(entity.getBookdescrip());
	}

}
