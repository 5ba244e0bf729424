/*
 * Walks the library from its categories to a paged book list with load-more, search and refresh,
 * and then into a book's web page and details screen. The second test accepts the pledge screen,
 * which stores a Guarantee flag of "1" and opens a shelf. The shelf's second row opens a page with
 * its own title.
 */
package com.zensadex.masterdisease.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.AppRunner;
import com.zensadex.masterdisease.R;
import com.zensadex.masterdisease.util.DataHelper;

import org.junit.Test;

public class LibraryActivityTest extends AppRunner {

    @Test
    public void categoriesBooksSearchAndDetails() throws Exception {
        LibraryActivity library = start(LibraryActivity.class, new Intent());
        ListView categories = (ListView) library.findViewById(R.id.listView_library);
        // There are three categories. The first opens a list of ten books, and load-more adds one
        // more for 11.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 3);
        categories.performItemClick(null, 0, 0);
        BookListActivity books = start(BookListActivity.class, shadowOf(library).getNextStartedActivity());
        ListView list = (ListView) books.findViewById(R.id.listView_book);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        XRefreshView refresh = (XRefreshView) books.findViewById(R.id.custom_view);
        refresh.notifyLoadMore();
        waitUntil(() -> list.getAdapter().getCount() == 11);

        EditText search = (EditText) books.findViewById(R.id.search__edit);
        // An empty search is refused with a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitToast("请输入搜索内容！");
        search.setText("第11");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search term matches exactly one of the 11 books.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // The current adapter is kept so the refresh can be detected by a new adapter, which must
        // still show only the one search result.
        android.widget.ListAdapter found = list.getAdapter();
        refresh.startRefresh();
        waitUntil(() -> list.getAdapter() != found);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        // Tapping a book hands the web screen a title and a page url that ends in the book's id.
        Intent web = shadowOf(books).getNextStartedActivity();
        assertEquals("临床指南", web.getStringExtra("customTitle"));
        assertEquals("http://www.api-host.example/index.php/info/page?id=bk11", web.getStringExtra("url"));
        // The details screen is given the adapter's own item as its entity extra.
        BookDetailsActivity details = start(BookDetailsActivity.class,
                new Intent().putExtra("entity", (java.io.Serializable) list.getAdapter().getItem(0)));
        assertEquals("第11册:常见病诊疗规范", ((TextView) details.findViewById(R.id.book_informatian)).getText().toString());
    }

    @Test
    public void pledgeStoresItsFlagAndOpensTheShelf() throws Exception {
        GuaranteeActivity pledge = start(GuaranteeActivity.class, new Intent());
        click(pledge, R.id.agree_button);
        assertEquals("1", DataHelper.getInstance(MasterDiseaseApplication.app).getString("Guarantee", ""));
        BookListActivity shelf = start(BookListActivity.class, shadowOf(pledge).getNextStartedActivity());
        ListView list = (ListView) shelf.findViewById(R.id.listView_book);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertEquals("医疗保险", shadowOf(shelf).getNextStartedActivity().getStringExtra("customTitle"));
    }
}
