/*
 * Part of the stand-in for the app's server: contacts: friends, friend requests, notices, groups and members.
 */
package server;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class FriendsApi {

    static void register(final StubServer s) {
        s.on("friends/search", r -> {
            String me = r.user().getString("u_id");
            String text = r.get("name_phone");
            JSONArray found = new JSONArray();
            JSONArray users = s.list("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (!u.getString("u_id").equals(me) && !text.isEmpty()
                        && (u.optString("name").contains(text) || u.optString("username").equals(text))) {
                    found.put(userRow(u));
                }
            }
            return StubServer.ok(StubServer.page(found, r.get("page"), r.get("number"), 0));
        });
        s.on("friends/add_friends", r -> {
            JSONObject user = r.user();
            String me = user.getString("u_id");
            JSONObject other = s.find("users", "u_id", r.get("f_id"));
            if (other == null || me.equals(r.get("f_id"))) {
                throw new StubServer.Fail("1105", "不能添加该用户");
            }
            JSONObject old = friendship(s, me, r.get("f_id"));
            if (old != null) {
                throw new StubServer.Fail("1105", old.getString("status").equals("1") ? "你们已经是好友" : "已发送过好友请求，请等待验证");
            }
            String fr_id = s.newId("fr");
            s.list("friendships").put(new JSONObject().put("fr_id", fr_id).put("u_id", me).put("f_id", r.get("f_id"))
                    .put("status", "0").put("addtime", now()));
            s.list("notices").put(new JSONObject().put("id", s.newId("n")).put("u_id", r.get("f_id")).put("status", "4")
                    .put("title", user.optString("name") + "请求添加您为好友").put("fr_id", fr_id));
            return StubServer.ok("好友请求已发送", "");
        });
        s.on("friends/friends_xiaoxi", r -> {
            String me = r.user().getString("u_id");
            JSONObject asked = s.find("friendships", "fr_id", r.get("fr_id"));
            if (asked == null || !asked.getString("f_id").equals(me) || !asked.getString("status").equals("0")) {
                throw new StubServer.Fail("1105", "该好友请求不存在");
            }
            if (r.get("status").equals("1")) {
                asked.put("status", "1").put("addtime", now());
            } else {
                remove(s.list("friendships"), asked);
            }
            JSONArray notices = s.list("notices");
            for (int i = notices.length() - 1; i >= 0; i--) {
                if (notices.getJSONObject(i).optString("fr_id").equals(r.get("fr_id"))) {
                    notices.remove(i);
                }
            }
            return StubServer.ok(r.get("status").equals("1") ? "已添加好友" : "已拒绝", "");
        });
        s.on("friends/xiaoxi", r -> {
            String me = r.user().getString("u_id");
            JSONArray mine = new JSONArray();
            JSONArray notices = s.list("notices");
            for (int i = 0; i < notices.length(); i++) {
                if (notices.getJSONObject(i).optString("u_id").equals(me)) {
                    mine.put(notices.getJSONObject(i));
                }
            }
            return StubServer.ok(mine);
        });
        s.on("friends/friends_list", r -> {
            String me = r.user().getString("u_id");
            JSONArray rows = new JSONArray();
            JSONArray all = s.list("friendships");
            for (int i = 0; i < all.length(); i++) {
                JSONObject f = all.getJSONObject(i);
                String other = f.getString("u_id").equals(me) ? f.getString("f_id") : f.getString("f_id").equals(me) ? f.getString("u_id") : null;
                JSONObject u = other == null ? null : s.find("users", "u_id", other);
                if (u != null && f.getString("status").equals("1")) {
                    rows.put(new JSONObject().put("fr_id", f.get("fr_id")).put("u_id", me).put("f_id", other)
                            .put("addtime", f.optString("addtime")).put("type", "1").put("user", new JSONArray().put(userRow(u))));
                }
            }
            return StubServer.ok(rows);
        });
        s.on("friends/del_friends", r -> {
            JSONObject f = friendship(s, r.user().getString("u_id"), r.get("u_id"));
            if (f == null || !f.getString("status").equals("1")) {
                throw new StubServer.Fail("1105", "对方不是您的好友");
            }
            remove(s.list("friendships"), f);
            return StubServer.ok("删除成功", "");
        });
        s.on("friends/yonghu", r -> {
            r.user();
            JSONObject u = s.need("users", "u_id", r.get("u_id"), "用户不存在");
            return StubServer.ok(new JSONObject().put("u_id", u.get("u_id")).put("user_id", u.get("u_id"))
                    .put("name", u.optString("name")).put("imgurl", img(u.optString("imgurl"))));
        });
        s.on("friends/group", r -> StubServer.ok(groupsOf(s, r.user().getString("u_id"), "pg")));
        s.on("friends/daoshi", r -> StubServer.ok(groupsOf(s, r.user().getString("u_id"), "gr")));
        s.on("friends/zixun", r -> StubServer.ok(groupsOf(s, r.user().getString("u_id"), "wb")));
        s.on("friends/huanzhe", r -> StubServer.ok(groupsOf(s, r.user().getString("u_id"), "hz")));
        s.on("friends/user_scenetrain", r -> StubServer.ok(groupsOf(s, r.user().getString("u_id"), "xc")));
        s.on("friends/qunxinxi", r -> {
            r.user();
            JSONObject g = group(s, r.get("qid"));
            return StubServer.ok(new JSONObject().put("qid", g.get("qid")).put("title", g.optString("title"))
                    .put("imgurl", img(g.optString("imgurl"))));
        });
        s.on("friends/group_member", r -> {
            r.user();
            JSONArray members = group(s, r.get("qid")).getJSONArray("members");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < members.length(); i++) {
                JSONObject u = s.find("users", "u_id", members.getString(i));
                if (u != null) {
                    rows.put(new JSONObject().put("u_id", u.get("u_id")).put("name", u.optString("name"))
                            .put("title", u.optString("name")).put("imgurl", img(u.optString("imgurl"))));
                }
            }
            return StubServer.ok(rows);
        });
        s.on("friends/del_group_member", r -> {
            JSONArray members = group(s, r.get("qid")).getJSONArray("members");
            if (!remove(members, r.user().getString("u_id"))) {
                throw new StubServer.Fail("1105", "您不在该群中");
            }
            return StubServer.ok("已退出该群", "");
        });
        s.on("friends/up_group", r -> {
            r.user();
            group(s, r.get("qid")).put("title", r.get("title"));
            return StubServer.ok("修改成功", "");
        });
        s.on("friends/add_group_member", r -> {
            JSONObject user = r.user();
            JSONArray members = new JSONArray().put(user.getString("u_id"));
            StringBuilder title = new StringBuilder(user.optString("name"));
            for (String id : r.get("u_id").split(",")) {
                JSONObject u = s.find("users", "u_id", id);
                if (u != null && !contains(members, id)) {
                    members.put(id);
                    title.append("、").append(u.optString("name"));
                }
            }
            if (members.length() < 2) {
                throw new StubServer.Fail("1105", "请至少选择一名好友");
            }
            String qid = s.newId("pg");
            s.list("groups").put(new JSONObject().put("qid", qid).put("title", title.toString()).put("imgurl", "group.png")
                    .put("owner", user.getString("u_id")).put("members", members));
            return StubServer.ok("创建成功", new JSONObject().put("qid", qid).put("title", title.toString()));
        });
        s.on("friends/add_group_member1", r -> {
            r.user();
            JSONArray members = group(s, r.get("qid")).getJSONArray("members");
            for (String id : r.get("u_id").split(",")) {
                if (s.find("users", "u_id", id) != null && !contains(members, id)) {
                    members.put(id);
                }
            }
            return StubServer.ok("添加成功", "");
        });
    }

    /** The user as a friend row (PersonalInfoentity): u_id and f_id are the user's own id. */
    static JSONObject userRow(JSONObject u) throws JSONException {
        JSONObject row = new JSONObject().put("u_id", u.get("u_id")).put("f_id", u.get("u_id"))
                .put("imgurl", img(u.optString("imgurl"))).put("initials", initials(u));
        for (String key : new String[]{"name", "usertype", "username", "email", "age", "introduction"}) {
            row.put(key, u.optString(key));
        }
        return row;
    }

    /** The user's initials, else the upper-case pinyin initial of the name ("#" when it has none). */
    static String initials(JSONObject u) {
        String stored = u.optString("initials");
        return stored.isEmpty() ? initial(u.optString("name")) : stored;
    }

    static String initial(String text) {
        if (text.isEmpty()) {
            return "#";
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(text.charAt(0));
        String letter = (pinyin != null && pinyin.length > 0 ? pinyin[0] : text).substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /** A stored image: a name under /files/ or an address. */
    static String img(String name) {
        return name.isEmpty() ? "/files/portrait.png" : name.startsWith("/") || name.startsWith("http") ? name : "/files/" + name;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The friendship (asked or made) between two users, either way round, or null. */
    static JSONObject friendship(StubServer s, String a, String b) throws JSONException {
        JSONArray all = s.list("friendships");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (f.getString("u_id").equals(a) && f.getString("f_id").equals(b)
                    || f.getString("u_id").equals(b) && f.getString("f_id").equals(a)) {
                return f;
            }
        }
        return null;
    }

    static JSONObject group(StubServer s, String qid) throws JSONException, StubServer.Fail {
        JSONObject g = s.need("groups", "qid", qid, "该群不存在");
        if (!g.has("members")) {
            g.put("members", new JSONArray());
        }
        return g;
    }

    /** The user's groups of one kind (qid prefix); type "1" where the user owns it, else "2". */
    static JSONArray groupsOf(StubServer s, String me, String prefix) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray all = s.list("groups");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.optString("qid").startsWith(prefix) && g.optJSONArray("members") != null && contains(g.getJSONArray("members"), me)) {
                rows.put(new JSONObject().put("qid", g.get("qid")).put("title", g.optString("title"))
                        .put("imgurl", img(g.optString("imgurl"))).put("initials", initial(g.optString("title")))
                        .put("type", me.equals(g.optString("owner")) ? "1" : "2"));
            }
        }
        return rows;
    }

    static boolean contains(JSONArray list, Object item) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i).equals(item)) {
                return true;
            }
        }
        return false;
    }

    static boolean remove(JSONArray list, Object item) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i).equals(item)) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }
}
