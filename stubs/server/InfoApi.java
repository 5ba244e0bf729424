/*
 * Part of the stand-in for the app's server: medical news, books and shelves, paid surveys, the grassroots drill.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoApi {

    static void register(final StubServer s) {
        s.on("books/category", r -> StubServer.ok(StubServer.page(s.list("book_categories"), r.get("page"), r.get("number"), 0)));
        s.on("books/bookslist", r -> StubServer.ok(StubServer.page(
                search(s.list("books"), r.get("search"), "title", "author", "bc_id", r.get("bc_id")), r.get("page"), r.get("number"), 0)));
        s.on("shop/shoplist", r -> StubServer.ok(StubServer.page(
                search(s.list("shelves"), r.get("search"), "name", "changshang", null, ""), r.get("page"), r.get("number"), 0)));
        s.on("yishenghushi/list", r -> StubServer.ok(StubServer.page(
                search(s.list("yishenghushi"), "", "title", "title", "type", r.get("type")), r.get("page"), "", 1)));
        s.on("wenjuan/list", r -> {
            String u_id = r.user().getString("u_id");
            JSONArray all = new JSONArray();
            for (int i = 0; i < s.list("wenjuan").length(); i++) {
                JSONObject wj = new JSONObject(s.list("wenjuan").getJSONObject(i).toString());
                all.put(wj.put("stuats", answered(wj, u_id) ? "0" : "1"));
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), "", 0));
        });
        // The pages the app's WebActivity opens: a survey, and a news, shelf or drill item (by id),
        // as {html} for the core to send as a web page.
        s.on("wenjuan/wenjuan/wenjuanInfor", r -> {
            JSONObject wj = s.need("wenjuan", "wj_id", r.get("wj_id"), "问卷不存在");
            boolean answered = answered(wj, r.user().getString("u_id"));
            return html(wj.getString("title"), wj.getString("info") + (answered ? "(您已答过该问卷)" : ",奖励" + wj.getString("jiangliyibi") + "医币"));
        });
        s.on("info/page", r -> {
            for (String list : new String[] {"books", "shelves", "yishenghushi"}) {
                JSONObject item = s.find(list, "id", r.get("id"));
                if (item != null) {
                    return html(item.optString("title", item.optString("name")),
                            item.optString("bookdescrip", item.optString("text", item.optString("changshang"))));
                }
            }
            throw new StubServer.Fail("1105", "页面不存在");
        });
    }

    /** The items whose key1 or key2 holds the word ("" = all) and whose key equals value ("" = any). */
    private static JSONArray search(JSONArray all, String word, String key1, String key2, String key, String value)
            throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if ((item.optString(key1).contains(word) || item.optString(key2).contains(word))
                    && (value.isEmpty() || item.optString(key).equals(value))) {
                out.put(item);
            }
        }
        return out;
    }

    private static boolean answered(JSONObject wj, String u_id) throws JSONException {
        JSONArray answered = wj.getJSONArray("answered");
        for (int i = 0; i < answered.length(); i++) {
            if (answered.getString(i).equals(u_id)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject html(String title, String text) throws JSONException {
        return new JSONObject().put("html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>");
    }
}
