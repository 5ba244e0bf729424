/*
 * Shows a searchable, paged list that runs in one of two modes, chosen by the "from" intent extra.
 * "LibraryActivity" loads books for the "bc_id" category, and "HomepageFragment" loads info-shelf
 * items. Each mode has a first-page request that builds a fresh adapter and a next-page request
 * that appends to the existing one. Search, pull-to-refresh and load-more all go through these
 * requests and share the page counter and stored keyword. Tapping a row opens WebActivity with
 * that row's URL. The activity also hides the soft keyboard when the user taps outside the focused
 * EditText, and can download a PDF to external storage and hand it to a viewer app.
 */
package com.zensadex.masterdisease.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.adapter.InfoShelvesAdapter;
import com.zensadex.masterdisease.adapter.MyBookAdapter;
import com.zensadex.masterdisease.entity.Bookentity;
import com.zensadex.masterdisease.entity.Shelvesentity;
import com.zensadex.masterdisease.net.VolleyAquire;
import com.zensadex.masterdisease.util.RLog;
import com.zensadex.masterdisease.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * 图书馆列表
 */
public class BookListActivity extends BaseActivity {

    private TextView tv_tittle;
    private MyBookAdapter adapterbook;
    /**
     * First-page book results; RequestBooksBookslist builds a new MyBookAdapter around this list.
     */
    private List<Bookentity> bookdatalist;
    /**
     * Latest next-page book batch, appended to adapterbook (or used to create it when none exists
     * yet).
     */
    private List<Bookentity> bookdatalist2;
    private List<Shelvesentity> shelvesdatalist;//信息货架判断
    /**
     * Latest next-page shelf batch, appended to adapterShelves in the same way as bookdatalist2.
     */
    private List<Shelvesentity> shelvesdatalist2;
    private ListView listView_book;
    private Button search_bar;
    private EditText search__edit;
    private CharSequence tittle;
    private XRefreshView mXRefreshView;
    private InfoShelvesAdapter adapterShelves;
    /**
     * Zero-based page index. It is incremented before each load-more, reset to 0 after a refresh,
     * and decremented when a next-page request fails, so the failed page is asked for again.
     * Example: at page 2 a request for page 3 fails, page returns to 2, and the next load-more
     * requests 3 again.
     */
    private int page = 0;//当前页的页码从0开始)
    /**
     * Last submitted keyword, reused by refresh and load-more so that later pages stay within the
     * same search.
     */
    private String search = "";//搜索关键字
    /**
     * Rows per page, kept as a string because every request takes its paging arguments as strings.
     */
    private String number = "10";//默认每页10

    private Handler handler;
    private String urlpath;
    /**
     * One ProgressDialog is reused as dialog id 1 through onCreateDialog and as the progress
     * display in showPDF.
     */
    private ProgressDialog dialog;
    /**
     * Set to true by showPDF when no app can open the downloaded PDF; read back by loadDataThreah.
     */
    boolean isException = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        init();
        back();
    }

    /**
     * Every branch below calls equals on the "from" extra, so that extra must be present in the
     * launching intent.
     */
    private void init() {

        tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        // The "name" extra becomes the header text, and in library mode it is also passed on as
        // WebActivity's title.
        tittle = getIntent().getStringExtra("name");
        tv_tittle.setText(tittle);

        // Created before any showDialog(1) call, so that onCreateDialog has a dialog to return.
        dialog = new ProgressDialog(this);

        search_bar = (Button) findViewById(R.id.search_bar);
        search_bar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button sends the text as it is, even when empty, unlike the keyboard search
                // action, which rejects an empty box.
                search = search__edit.getText().toString();
                if (getIntent().getStringExtra("from").equals("LibraryActivity")) {
                    RequestBooksBookslist(getIntent().getStringExtra("bc_id"), "0", number, search);
                } else if (getIntent().getStringExtra("from").equals("HomepageFragment")) {
                    RequestShopShopList("0", number, search);
                }
            }
        });
        // Assigned after the button listener is registered; the listener reads this field only
        // when clicked, and by then it is set.
        search__edit = (EditText) findViewById(R.id.search__edit);
        search__edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is consumed; returning false for any other action
                // leaves the EditText's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    if (search__edit.getText().toString().equals("")) {
                        ToastUtil.showToast(BookListActivity.this, "请输入搜索内容！");
                    } else {
                        search = search__edit.getText().toString();
                        if (getIntent().getStringExtra("from").equals("LibraryActivity")) {
                            RLog.i("from",getIntent().getStringExtra("from"));
                            RequestBooksBookslist(getIntent().getStringExtra("bc_id"), "0", number, search__edit.getText().toString());
                        } else if (getIntent().getStringExtra("from").equals("HomepageFragment")) {
                            RLog.i("from",getIntent().getStringExtra("from"));
                            RequestShopShopList("0", number, search__edit.getText().toString());
                            // Only shelf mode shows the loading dialog; RequestShopShopList
                            // dismisses it in both its success and error callbacks.
                            showDialog(1);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        listView_book = (ListView) findViewById(R.id.listView_book);
        mXRefreshView = (XRefreshView) findViewById(R.id.custom_view);


        // Initial load of page 0 in whichever mode the launching screen selected.
        if (getIntent().getStringExtra("from").equals("LibraryActivity")) {
            search__edit.setHint("请输入搜索内容");
            RLog.i("from", getIntent().getStringExtra("from"));
            RequestBooksBookslist(getIntent().getStringExtra("bc_id"), "0", number, search__edit.getText().toString());
        } else if (getIntent().getStringExtra("from").equals("HomepageFragment")) {
            search__edit.setHint("请输入" + getIntent().getStringExtra("name") + "名称");
            RLog.i("from", getIntent().getStringExtra("from"));
            RequestShopShopList("0", number, search__edit.getText().toString());
            showDialog(1);
        }

        // Rows exist only after an adapter has been set, so the adapter for the current mode is
        // non-null when a row is tapped.
        listView_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getIntent().getStringExtra("from").equals("LibraryActivity")) {
                    //不作判断直接跳转
                    RLog.i("from", getIntent().getStringExtra("from"));
                    Bookentity bookentity = (Bookentity) adapterbook.getItem(position);
                    Intent intent = new Intent();
                    intent.setClass(BookListActivity.this, WebActivity.class);
                    intent.putExtra("url", bookentity.getUrl());
                    intent.putExtra("customTitle", tittle);
                    BookListActivity.this.startActivity(intent);

                } else if(getIntent().getStringExtra("from").equals("HomepageFragment")){

                    RLog.i("from", getIntent().getStringExtra("from"));
                    Shelvesentity shelvesentity = (Shelvesentity) adapterShelves.getItem(position);
                    Intent intent = new Intent();
                    intent.setClass(BookListActivity.this, WebActivity.class);
                    intent.putExtra("url", shelvesentity.getUrl());
                    // Shelf mode always opens WebActivity with this fixed title, not the header
                    // text.
                    intent.putExtra("customTitle","医疗保险");
                    BookListActivity.this.startActivity(intent);
                }
            }
        });

        mXRefreshView.setPullRefreshEnable(true);
        mXRefreshView.setPullLoadEnable(true);
        // lastRefreshTime is static, so the last refresh time carries over to later instances of
        // this activity; it is updated after each refresh.
        mXRefreshView.restoreLastRefreshTime(lastRefreshTime);
        mXRefreshView.setAutoRefresh(false);
        mXRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh() {

                // After the 2000 ms delay the first-page request is queued, and stopRefresh runs
                // right away rather than when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        if (getIntent().getStringExtra("from").equals("LibraryActivity")) {
                            RLog.i("from", getIntent().getStringExtra("from"));
                            RequestBooksBookslist(getIntent().getStringExtra("bc_id"), "0", number, search);
                        } else if (getIntent().getStringExtra("from").equals("HomepageFragment")) {
                            RLog.i("from",getIntent().getStringExtra("from"));
                            RequestShopShopList("0", number, search);
                        }

                        RLog.i("刷新执行了", "刷新执行了");
                        mXRefreshView.stopRefresh();
                        lastRefreshTime = mXRefreshView.getLastRefreshTime();
                        // Resetting to 0 makes the next load-more request page 1.
                        page = 0;
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Incremented before the request, so the first load-more after the initial
                        // page 0 asks for page "1".
                        page++;

                        if (getIntent().getStringExtra("from").equals("LibraryActivity")) {
                            RLog.i("from", getIntent().getStringExtra("from"));
                            // RequestBooksBookslist2 returns null, so the else branch is taken;
                            // the new rows reach the adapter later, in that method's response
                            // callback.
                            List<Bookentity> mlist = RequestBooksBookslist2(getIntent().getStringExtra("bc_id"), page + "", number, search);
                            if (mlist != null) {
                                adapterbook.addList(mlist);
                                mXRefreshView.stopLoadMore();
                            }
                            else {
                                mXRefreshView.stopLoadMore();
                            }
                            mXRefreshView.stopLoadMore();
                        } else if (getIntent().getStringExtra("from").equals("HomepageFragment")) {
                            RLog.i("from", getIntent().getStringExtra("from"));
                            // In shelf mode load-more is stopped inside the request
                            // callbacks, on every outcome.
                            RequestShopShopList2(page + "", number, search);
                        }
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
                super.onHeaderMove(headerMovePercent, offsetY);
            }
        });
    }

    /**
     * 信息货架搜索下一页
     */
    private void RequestShopShopList2(String curpage, String row, String depid) {

        // Response code "1000" marks success; on any outcome, load-more is stopped inside these
        // callbacks.
        VolleyAquire.requestShopShopList(curpage, row, depid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("信息货架", js.toString());
                if (js.optString("code").equals("1000")) {

                    // optString yields "" when "data" is absent, and Gson parses that to null,
                    // which the next check catches.
                    shelvesdatalist2 = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<Shelvesentity>>() {
                            }.getType());
                    if (shelvesdatalist2 != null) {

                        // The adapter is null if no first page has loaded; this page then becomes
                        // the adapter's initial content.
                        if (adapterShelves == null) {
                            adapterShelves = new InfoShelvesAdapter(BookListActivity.this, shelvesdatalist2);
                            listView_book.setAdapter(adapterShelves);
                        } else {
                            adapterShelves.addList(shelvesdatalist2);
                        }
                        mXRefreshView.stopLoadMore();
                    } else {
                        mXRefreshView.stopLoadMore();
                    }
                    mXRefreshView.stopLoadMore();
                } else {
                    mXRefreshView.stopLoadMore();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(BookListActivity.this);
                // Rolls back the increment made in onLoadMore, so the same page is requested on
                // the next load-more.
                page--;
                mXRefreshView.stopLoadMore();
            }
        });
    }

    /**
     * 书籍搜索下一页
     */
    private List<Bookentity> RequestBooksBookslist2(String bc_id, String curpage, String row, String depid) {
        // Same paging logic as RequestShopShopList2, but the callbacks do not stop load-more;
        // onLoadMore stops it as soon as the request is queued.
        VolleyAquire.requestBooksBookslist(bc_id, curpage, row, depid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("列表", js.toString());
                if (js.optString("code").equals("1000")) {

                    bookdatalist2 = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<Bookentity>>() {
                            }.getType());
                    if (bookdatalist2 != null) {
                        if (adapterbook == null) {
                            adapterbook = new MyBookAdapter(BookListActivity.this, bookdatalist2);
                            listView_book.setAdapter(adapterbook);
                        } else {
                            adapterbook.addList(bookdatalist2);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(BookListActivity.this);
                // Rolls back the page increment so that the failed page is retried.
                page--;
            }
        });
        // Always returns null; results are delivered only through the adapter in the callback
        // above.
        return null;
    }

    /**
     * 信息货架搜索
     */
    private void RequestShopShopList(String curpage, String row, String depid) {

        // First-page shelf request; it builds a new adapter, so any pages appended earlier are
        // dropped.
        VolleyAquire.requestShopShopList(curpage, row, depid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("信息货架", js.toString());
                if (js.optString("code").equals("1000")) {

                    shelvesdatalist = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<Shelvesentity>>() {
                            }.getType());
                    if (shelvesdatalist != null) {
                        // Replacing the adapter rather than appending keeps a refresh or new
                        // search from stacking results on the old list.
                        adapterShelves = new InfoShelvesAdapter(BookListActivity.this, shelvesdatalist);
                        listView_book.setAdapter(adapterShelves);

                    }
                }
                // Runs for any response code, not only "1000". The error listener dismisses the
                // dialog as well.
                dismissDialog(1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(BookListActivity.this);
                dismissDialog(1);
            }
        });
    }

    /**
     * 书籍搜索
     */
    private void RequestBooksBookslist(String bc_id, String curpage, String row, String depid) {
        // First-page book request, used for the initial load, searches and refresh; it shows no
        // loading dialog.
        VolleyAquire.requestBooksBookslist(bc_id, curpage, row, depid, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject js) {
                RLog.i("列表", js.toString());
                if (js.optString("code").equals("1000")) {

                    bookdatalist = new Gson().fromJson(js.optString("data"),
                            new TypeToken<List<Bookentity>>() {
                            }.getType());
                    if (bookdatalist != null) {
                        adapterbook = new MyBookAdapter(BookListActivity.this, bookdatalist);
                        listView_book.setAdapter(adapterbook);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrrorConnect(BookListActivity.this);
            }
        });
    }

    /**
     * Shared by all instances; restored into the refresh view in init and overwritten after each
     * pull-to-refresh.
     */
    public static long lastRefreshTime;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id gets the same shared ProgressDialog; only id 1 is requested in this
        // class.
        dialog.setMessage("正在加载...");
        return dialog;
    }

    /**
     * 点击本页空白，隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on ACTION_DOWN, once per gesture; the event is then
        // dispatched normally, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its on-screen
     * rectangle. Example: a box at left 20, top 100, width 300, height 50 keeps the keyboard only
     * for 20 < x < 320 and 100 < y < 150. The comparisons are strict, so touches exactly on an
     * edge count as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that is not an EditText never triggers hiding.
        return false;
    }
    /**
     * 下载pdf并打开，没有可打开的应用时返回true
     */
    public boolean showPDF(String urlpath) throws Exception {
        // Each call writes to the same MyMobileDownlod/book.pdf path, replacing the previous
        // download.
        URL u = new URL(urlpath);
        String path = createDir("book.pdf");

        byte[] buffer = new byte[1024 * 8];
        int ava = 0;
        long start = System.currentTimeMillis();

        // 下载http文件.
        try {
            HttpURLConnection urlcon = (HttpURLConnection) u.openConnection();
            // Stored as a double so that the progress division below is done in floating point.
            double fileLength = urlcon.getContentLength();
            // The body is read through u.openStream(), a connection separate from urlcon, which
            // here only supplies the length.
            BufferedInputStream bin = new BufferedInputStream(u.openStream());
            BufferedOutputStream bout = null;
            try {
            bout = new BufferedOutputStream(
                    new FileOutputStream(path));

            int read = 0;
            while ((read = bin.read(buffer)) > -1) {
                bout.write(buffer, 0, read);
                ava += read;
                // Percentage of bytes received. Example: 4096 of 16384 bytes gives floor(0.25 *
                // 100) = 25.
                int a = (int) Math.floor(ava / fileLength * 100);
                dialog.setProgress(a);
                long speed = ava / (System.currentTimeMillis() - start);
                System.out.println("Download: " + ava + " byte(s)"
                        + "    avg speed: " + speed + "  (kb/s)");
            }
            bout.flush();
            } finally {
                bin.close();
                if (bout != null) {
                    bout.close();
                }
            }

            // The saved file is offered to any app that handles "application/pdf"; if none does,
            // ActivityNotFoundException is caught and recorded in isException.
            Uri uri = Uri.fromFile(new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                RLog.i("sdf","异常！");
                isException = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the field, which this method only ever sets to true; an IOException above leaves
        // it unchanged.
        return isException;
    }
    /**
     * Builds a path under MyMobileDownlod on external storage and creates the directory first if
     * it is missing.
     */
    private String createDir(String filename) {

        // 得到Sdcard的目录
        File sdcardDir = Environment.getExternalStorageDirectory();
        String path = sdcardDir.getPath() + "/MyMobileDownlod";
        File path1 = new File(path);
        if (!path1.exists()) {
            path1.mkdirs();
        }
        return path + "/" + filename;

    }
    /**
     * Runs showPDF off the main thread. If no viewer app was found, it sends a message with arg1 =
     * 1, and it then always sends an empty message 0, including after an exception.
     */
    class loadDataThreah extends Thread {
        @Override
        public void run() {
            try {
                isException = showPDF(urlpath);
                if (isException) {
                    Message msg = new Message();
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        }
    }
}
