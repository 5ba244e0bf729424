/*
 * Part of the stand-in for the app's server: tutors and experts: groups, applications, consultations, conclusions, ratings, comments.
 * A tutor group (qid "gr...") is owned by the doctor who invited the tutors; "states" keeps each invited
 * tutor's answer ("1" refused, "2" joined, "3" waiting). A consultation's wb_id is also the id of its
 * group (owner the asker, members asker and expert), made when the expert agrees.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class TeacherApi {

    /** Comments per page. */
    private static final String PAGE = "5";

    static void register(final StubServer s) {
        s.on("wodedaoshi/groupsearch", r -> search(s, r, "2", "teachyb"));
        s.on("wenbing/groupsearch", r -> search(s, r, "3", "consultyb"));
        s.on("teacher/detail", r -> StubServer.ok(profile(s, r.get("t_id"))));
        s.on("wenbing/teacher", r -> StubServer.ok(profile(s, r.get("t_id"))));
        s.on("wodedaoshi/pinglun", r -> comments(s, "teacher_comments", r));
        s.on("wenbing/pinglun", r -> comments(s, "expert_comments", r));
        s.on("wodedaoshi/huifu", r -> reply(s, "teacher_comments", "te_id", r.get("te_id"), r));
        s.on("wenbing/huifu", r -> reply(s, "expert_comments", "zjp_id", r.get("zjp_id"), r));
        s.on("wodedaoshi/iapply", r -> apply(s, r, "teacher", "teachyb"));
        s.on("wenbing/iapply", r -> apply(s, r, "expert", "consultyb"));
        s.on("teacher/apply", r -> {
            JSONObject me = r.user();
            String qid = s.newId("gr");
            JSONObject group = new JSONObject().put("qid", qid).put("title", me.optString("name") + "的导师群")
                    .put("imgurl", "group.png").put("owner", me.get("u_id"))
                    .put("members", new JSONArray().put(me.get("u_id"))).put("states", new JSONObject());
            invite(s, me, group, r.get("u_id"));
            s.list("groups").put(group);
            return StubServer.ok("申请已发送，请等待导师回复", "");
        });
        s.on("teacher/apply1", r -> {
            JSONObject me = r.user();
            invite(s, me, ownGroup(s, me, r.get("gr_id")), r.get("u_id"));
            return StubServer.ok("邀请已发送，请等待导师回复", "");
        });
        s.on("friends/daoshixiaoxi", r -> {
            String me = r.user().getString("u_id");
            JSONObject group = s.find("groups", "qid", r.get("gr_id"));
            if (group == null || !dropNotice(s, me, "gr_id", r.get("gr_id"))) {
                throw new StubServer.Fail("1105", "该邀请不存在");
            }
            boolean agree = r.get("status").equals("2");
            if (agree && !FriendsApi.contains(group.getJSONArray("members"), me)) {
                group.getJSONArray("members").put(me);
            }
            states(group).put(me, agree ? "2" : "1");
            return StubServer.ok(agree ? "已加入" : "已拒绝", "");
        });
        s.on("wodedaoshi/group_member", r -> {
            r.user();
            JSONObject group = FriendsApi.group(s, r.get("gr_id"));
            JSONObject states = states(group);
            JSONArray members = group.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                if (!members.getString(i).equals(group.optString("owner")) && !states.has(members.getString(i))) {
                    states.put(members.getString(i), "2");
                }
            }
            JSONArray rows = new JSONArray();
            for (java.util.Iterator<String> ids = states.keys(); ids.hasNext(); ) {
                String id = ids.next();
                JSONObject u = s.find("users", "u_id", id);
                if (u != null) {
                    rows.put(new JSONObject().put("u_id", id).put("name", u.optString("name"))
                            .put("imgurl", FriendsApi.img(u.optString("imgurl"))).put("status", states.get(id)).put("gr_id", group.get("qid")));
                }
            }
            return StubServer.ok(rows);
        });
        s.on("friends/deldaoshimember", r -> {
            JSONObject group = ownGroup(s, r.user(), r.get("gr_id"));
            String id = r.get("u_id");
            states(group).remove(id);
            FriendsApi.remove(group.getJSONArray("members"), id);
            dropNotice(s, id, "gr_id", group.getString("qid"));
            return StubServer.ok("删除成功", "");
        });
        s.on("wodedaoshi/group", r -> {
            String me = r.user().getString("u_id");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < s.list("groups").length(); i++) {
                JSONObject g = s.list("groups").getJSONObject(i);
                if (g.optString("qid").startsWith("gr") && FriendsApi.contains(g.getJSONArray("members"), me)) {
                    String status = "已通过";
                    if (me.equals(g.optString("owner")) && g.getJSONArray("members").length() < 2) {
                        status = states(g).toString().contains("\"3\"") ? "等待验证" : "未通过";
                    }
                    rows.put(new JSONObject().put("qid", g.get("qid")).put("title", g.optString("title"))
                            .put("imgurl", FriendsApi.img(g.optString("imgurl"))).put("status", status)
                            .put("type", me.equals(g.optString("owner")) ? "1" : "2"));
                }
            }
            return StubServer.ok(StubServer.page(rows, r.get("page"), "10", 0));
        });
        s.on("wenbing/check", r -> {
            JSONObject me = r.user();
            JSONArray fujian = new JSONArray(r.get("fujian").isEmpty() ? "[]" : r.get("fujian"));
            if (r.get("u_id").isEmpty() || fujian.length() == 0) {
                throw new StubServer.Fail("1105", "请选择专家并上传附件");
            }
            for (String expert : r.get("u_id").split(",")) {
                if (s.find("users", "u_id", expert) == null) {
                    throw new StubServer.Fail("1105", "没有这位专家");
                }
                String wb_id = s.newId("wb");
                s.list("consultations").put(new JSONObject().put("wb_id", wb_id).put("u_id", me.get("u_id")).put("t_id", expert)
                        .put("bingli", r.get("bingli")).put("content", r.get("jianjie")).put("title", r.get("zixun"))
                        .put("fujian", fujian).put("status", "等待回复").put("addtime", now()));
                s.list("notices").put(notice(s, expert, "2", me.optString("name") + "向您发起咨询：" + r.get("zixun"), "", wb_id));
            }
            return StubServer.ok("咨询已发送，请等待专家回复", "");
        });
        s.on("wenbing/group", r -> {
            String me = r.user().getString("u_id");
            JSONArray rows = new JSONArray();
            int count = 0;
            for (int i = 0; i < s.list("consultations").length(); i++) {
                JSONObject c = s.list("consultations").getJSONObject(i);
                boolean mine = c.getString("u_id").equals(me);
                if (mine || c.getString("t_id").equals(me)) {
                    count += mine ? 1 : 0;
                    JSONObject other = s.find("users", "u_id", c.getString(mine ? "t_id" : "u_id"));
                    rows.put(new JSONObject().put("qid", c.get("wb_id")).put("title", c.optString("title"))
                            .put("imgurl", FriendsApi.img(other == null ? "" : other.optString("imgurl")))
                            .put("status", c.get("status")).put("type", mine ? "1" : "2"));
                }
            }
            return StubServer.ok(StubServer.page(rows, r.get("page"), "10", 0)).put("count", String.valueOf(count));
        });
        s.on("friends/wenbingbingli", r -> {
            JSONObject me = r.user();
            JSONObject c = consultation(s, r.get("wb_id"), me, "t_id");
            JSONArray fujian = new JSONArray();
            for (int i = 0; i < c.getJSONArray("fujian").length(); i++) {
                fujian.put(FriendsApi.img(c.getJSONArray("fujian").getString(i)));
            }
            return StubServer.ok(new JSONObject().put("bingli", c.optString("bingli")).put("content", c.optString("content"))
                    .put("title", c.optString("title")).put("qid", c.get("wb_id")).put("fujian", fujian));
        });
        s.on("friends/wenbing_xiaoxi", r -> {
            JSONObject me = r.user();
            JSONObject c = consultation(s, r.get("wb_id"), me, "t_id");
            if (!c.getString("status").equals("等待回复")) {
                throw new StubServer.Fail("1105", "该咨询已处理");
            }
            dropNotice(s, me.getString("u_id"), "wb_id", c.getString("wb_id"));
            if (!r.get("status").equals("2")) {
                c.put("status", "未通过");
                return StubServer.ok("已拒绝", "");
            }
            c.put("status", "已通过");
            s.list("groups").put(new JSONObject().put("qid", c.get("wb_id")).put("title", c.optString("title")).put("imgurl", "group.png")
                    .put("owner", c.get("u_id")).put("members", new JSONArray().put(c.get("u_id")).put(c.get("t_id"))));
            return StubServer.ok("已同意", "");
        });
        s.on("wenbing/jielun", r -> {
            JSONObject c = consultation(s, r.get("wb_id"), r.user(), "t_id");
            JSONObject jielun = new JSONObject().put("z_id", c.has("jielun") ? c.getJSONObject("jielun").get("z_id") : s.newId("z"))
                    .put("addtime", now());
            for (String key : new String[]{"zhenduan", "zhiliao", "yufang", "kangfu"}) {
                if (r.get(key).isEmpty()) {
                    throw new StubServer.Fail("1105", "请填写完整的结论");
                }
                jielun.put(key, r.get(key));
            }
            c.put("jielun", jielun);
            return StubServer.ok("结论已提交", "");
        });
        s.on("wenbing/jielunlist", r -> {
            JSONObject me = r.user();
            JSONObject c = s.find("consultations", "wb_id", r.get("wb_id"));
            if (c == null || !(c.getString("u_id").equals(me.getString("u_id")) || c.getString("t_id").equals(me.getString("u_id")))) {
                throw new StubServer.Fail("1105", "该咨询不存在");
            }
            if (!c.has("jielun")) {
                throw new StubServer.Fail("1105", "专家尚未给出结论");
            }
            return StubServer.ok(c.getJSONObject("jielun"));
        });
        s.on("wenbing/jieshu", r -> {
            consultation(s, r.get("wb_id"), r.user(), "t_id").put("status", "已结束");
            return StubServer.ok("咨询已结束", "");
        });
        s.on("wodedaoshi/pingjia", r -> {
            JSONObject me = r.user();
            JSONObject c = null;
            for (int i = 0; i < s.list("consultations").length(); i++) {
                JSONObject one = s.list("consultations").getJSONObject(i);
                if (one.has("jielun") && one.getJSONObject("jielun").getString("z_id").equals(r.get("z_id"))) {
                    c = one;
                }
            }
            if (c == null || !c.getString("u_id").equals(me.getString("u_id"))) {
                throw new StubServer.Fail("1105", "专家尚未给出结论，暂不能评价");
            }
            if (c.has("pingjia")) {
                throw new StubServer.Fail("1105", "您已评价过");
            }
            c.put("pingjia", r.get("z_id"));
            s.list("expert_comments").put(new JSONObject().put("zjp_id", s.newId("zjp")).put("t_id", c.get("t_id"))
                    .put("name", me.optString("name")).put("content", r.get("content")).put("starlevel", r.get("starlevel"))
                    .put("addtime", String.valueOf(System.currentTimeMillis() / 1000)).put("huifu", new JSONArray()));
            return StubServer.ok("评价成功", "");
        });
    }

    /** Tutors (usertype 2, 5) or experts (3, 5) matching the filters; unset filters are "". */
    private static JSONObject search(StubServer s, StubServer.Req r, String type, String fee) throws Exception {
        r.user();
        JSONArray rows = new JSONArray();
        for (int i = 0; i < s.list("users").length(); i++) {
            JSONObject u = s.list("users").getJSONObject(i);
            String city = r.get("city_id");
            if ((u.optString("usertype").equals(type) || u.optString("usertype").equals("5"))
                    && (r.get("ks_id").isEmpty() || r.get("ks_id").equals(u.optString("department")))
                    && (r.get("dw_id").isEmpty() || r.get("dw_id").equals(u.optString("workunits")))
                    && (r.get("zc_id").isEmpty() || r.get("zc_id").equals(u.optString("zhicheng")))
                    && (city.isEmpty() || city.equals(u.optString("shengid")) || city.equals(u.optString("shiid")) || city.equals(u.optString("quid")))
                    && u.optString("name").contains(r.get("name"))) {
                rows.put(new JSONObject().put("u_id", u.get("u_id")).put("name", u.optString("name"))
                        .put("imgurl", FriendsApi.img(u.optString("imgurl"))).put("introduction", u.optString("introduction"))
                        .put("teachyb", fee(u, "teachyb")).put("consultyb", fee(u, "consultyb")));
            }
        }
        return StubServer.ok(rows);
    }

    private static String fee(JSONObject u, String key) {
        return u.optString(key).isEmpty() ? "0" : u.optString(key);
    }

    /** A tutor's or expert's profile as the introduction tabs read it. */
    private static JSONObject profile(StubServer s, String u_id) throws Exception {
        JSONObject u = s.need("users", "u_id", u_id, "没有这位老师");
        JSONObject out = new JSONObject(u.toString());
        out.remove("userpass");
        JSONArray certificates = new JSONArray();
        JSONArray names = u.optJSONArray("zizhizhengshu");
        for (int i = 0; names != null && i < names.length(); i++) {
            certificates.put(FriendsApi.img(names.getString(i)));
        }
        return out.put("imgurl", FriendsApi.img(u.optString("imgurl"))).put("zizhizhengshu", certificates)
                .put("teachyb", fee(u, "teachyb")).put("consultyb", fee(u, "consultyb"));
    }

    /** One page of the comments on t_id, with their average rating as the top-level starlevel. */
    private static JSONObject comments(StubServer s, String list, StubServer.Req r) throws Exception {
        JSONArray all = new JSONArray();
        float sum = 0;
        for (int i = 0; i < s.list(list).length(); i++) {
            JSONObject c = s.list(list).getJSONObject(i);
            if (c.getString("t_id").equals(r.get("t_id"))) {
                all.put(c);
                sum += Float.parseFloat(c.optString("starlevel", "0"));
            }
        }
        String star = String.format(Locale.US, "%.1f", all.length() == 0 ? 0 : sum / all.length());
        return StubServer.ok(StubServer.page(all, r.get("page"), PAGE, 0)).put("starlevel", star);
    }

    private static JSONObject reply(StubServer s, String list, String key, String id, StubServer.Req r) throws Exception {
        JSONObject me = r.user();
        JSONObject c = s.find(list, key, id);
        if (c == null || r.get("content").isEmpty()) {
            throw new StubServer.Fail("1105", "回复失败");
        }
        c.getJSONArray("huifu").put(new JSONObject().put("name", me.optString("name")).put("content", r.get("content")));
        return StubServer.ok("回复成功", "");
    }

    /** An application to become a tutor or an expert, with the fee asked; one at a time. */
    private static JSONObject apply(StubServer s, StubServer.Req r, String role, String fee) throws Exception {
        JSONObject me = r.user();
        if (r.get("yibi").isEmpty()) {
            throw new StubServer.Fail("1105", "请输入医币数量");
        }
        for (int i = 0; i < s.list("applications").length(); i++) {
            JSONObject a = s.list("applications").getJSONObject(i);
            if (a.get("u_id").equals(me.get("u_id")) && a.getString("role").equals(role)) {
                throw new StubServer.Fail("1105", "您已提交过申请，请等待审核");
            }
        }
        s.list("applications").put(new JSONObject().put("u_id", me.get("u_id")).put("role", role).put(fee, r.get("yibi")).put("addtime", now()));
        return StubServer.ok("申请已提交，请等待审核", "");
    }

    /** Invites the tutors (comma-joined ids) into the group: state "3" and a notice each. */
    private static void invite(StubServer s, JSONObject me, JSONObject group, String ids) throws Exception {
        if (ids.isEmpty()) {
            throw new StubServer.Fail("1105", "请至少选择一位老师");
        }
        for (String id : ids.split(",")) {
            if (s.find("users", "u_id", id) == null) {
                throw new StubServer.Fail("1105", "没有这位老师");
            }
            if (!FriendsApi.contains(group.getJSONArray("members"), id) && !"3".equals(states(group).optString(id))) {
                states(group).put(id, "3");
                s.list("notices").put(notice(s, id, "1", me.optString("name") + "邀请您加入" + group.optString("title"), group.getString("qid"), ""));
            }
        }
    }

    private static JSONObject ownGroup(StubServer s, JSONObject me, String qid) throws Exception {
        JSONObject group = FriendsApi.group(s, qid);
        if (!me.getString("u_id").equals(group.optString("owner"))) {
            throw new StubServer.Fail("1105", "只有群主可以管理成员");
        }
        return group;
    }

    private static JSONObject states(JSONObject group) throws JSONException {
        if (!group.has("states")) {
            group.put("states", new JSONObject());
        }
        return group.getJSONObject("states");
    }

    /** The consultation, if the user is its asker or expert as `role` ("u_id" or "t_id") says. */
    private static JSONObject consultation(StubServer s, String wb_id, JSONObject me, String role) throws Exception {
        JSONObject c = s.find("consultations", "wb_id", wb_id);
        if (c == null || !c.getString(role).equals(me.getString("u_id"))) {
            throw new StubServer.Fail("1105", "该咨询不存在");
        }
        return c;
    }

    private static JSONObject notice(StubServer s, String to, String status, String title, String gr_id, String wb_id) throws JSONException {
        return new JSONObject().put("id", s.newId("n")).put("u_id", to).put("status", status).put("title", title)
                .put("gr_id", gr_id).put("wb_id", wb_id).put("gs_id", "").put("fr_id", "");
    }

    /** Removes the user's notice naming that group or consultation; false when there is none. */
    private static boolean dropNotice(StubServer s, String u_id, String key, String id) throws JSONException {
        JSONArray notices = s.list("notices");
        for (int i = notices.length() - 1; i >= 0; i--) {
            if (notices.getJSONObject(i).optString("u_id").equals(u_id) && notices.getJSONObject(i).optString(key).equals(id)) {
                notices.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
