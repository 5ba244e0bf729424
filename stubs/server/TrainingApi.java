/*
 * Part of the stand-in for the app's server: trainings, the classroom (subjects, units, videos, comments) and tests.
 * A training's people are the members of its group (qid "xc..." in "groups"): signing up joins it.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrainingApi {

    /** Page size of the training lists (the app sends no size). */
    private static final String PAGE = "3";

    static void register(final StubServer s) {
        s.on("mytraining/scenetrain", r -> {
            String me = r.user().getString("u_id");
            JSONArray all = new JSONArray();
            for (int i = 0; i < s.list("trainings").length(); i++) {
                JSONObject t = s.list("trainings").getJSONObject(i);
                if (t.optString("isshow").equals("1") && t.optString("title").contains(r.get("titlena"))) {
                    all.put(row(s, t, me));
                }
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), PAGE, 0));
        });
        s.on("mytraining/list", r -> {
            String me = r.user().getString("u_id");
            JSONArray mine = new JSONArray();
            for (int i = 0; i < s.list("trainings").length(); i++) {
                JSONObject t = s.list("trainings").getJSONObject(i);
                if (FriendsApi.contains(members(s, t), me)) {
                    mine.put(row(s, t, me));
                }
            }
            return StubServer.ok(StubServer.page(mine, r.get("page"), PAGE, 0));
        });
        s.on("training/details", r -> StubServer.ok(row(s, training(s, r.get("xc_id")), r.user().getString("u_id"))));
        s.on("training/courseware", r -> {
            JSONArray all = new JSONArray();
            for (int i = 0; i < s.list("courseware").length(); i++) {
                if (s.list("courseware").getJSONObject(i).getString("xc_id").equals(r.get("xc_id"))) {
                    all.put(s.list("courseware").get(i));
                }
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), "10", 0));
        });
        s.on("training/baoming", r -> {
            JSONArray members = members(s, training(s, r.get("xc_id")));
            String me = r.user().getString("u_id");
            if (FriendsApi.contains(members, me)) {
                throw new StubServer.Fail("1106", "您已报名该培训");
            }
            members.put(me);
            return StubServer.ok("报名成功", "");
        });
        s.on("training/sign", r -> {
            JSONObject t = training(s, r.get("xc_id"));
            String me = r.user().getString("u_id");
            if (!FriendsApi.contains(members(s, t), me)) {
                throw new StubServer.Fail("1105", "您还未报名该培训");
            }
            if (signed(s, t, me)) {
                throw new StubServer.Fail("1105", "您已签到");
            }
            // within about 1 km of the training's place (x longitude, y latitude)
            double dx = (Double.parseDouble(r.get("longitude")) - t.getDouble("x")) * 85;
            double dy = (Double.parseDouble(r.get("latitude")) - t.getDouble("y")) * 111;
            if (dx * dx + dy * dy > 1) {
                throw new StubServer.Fail("1105", "您不在培训地点，签到失败");
            }
            s.list("training_signs").put(new JSONObject().put("xc_id", t.get("xc_id")).put("u_id", me));
            return StubServer.ok("签到成功", "");
        });
        s.on("training/member", r -> {
            JSONArray out = new JSONArray();
            JSONArray members = members(s, training(s, r.get("xc_id")));
            for (int i = 0; i < members.length(); i++) {
                JSONObject user = s.find("users", "u_id", members.getString(i));
                out.put(new JSONObject().put("u_id", user.get("u_id")).put("name", user.optString("name"))
                        .put("initials", user.optString("initials")).put("imgurl", "/files/" + user.optString("imgurl")));
            }
            return StubServer.ok(out);
        });

        s.on("video/ketanglist", r -> StubServer.ok(s.list("ketang")));
        s.on("video/kechenglist", r -> {
            String me = r.user().getString("u_id");
            JSONArray out = new JSONArray();
            for (int i = 0; i < s.list("danyuan").length(); i++) {
                JSONObject unit = s.list("danyuan").getJSONObject(i);
                if (unit.getString("nc_id").equals(r.get("nc_id"))) {
                    out.put(new JSONObject(unit.toString()).put("course", courses(s, unit.getString("danyuan_id"), me)));
                }
            }
            return StubServer.ok(out);
        });
        s.on("video/danyuanvideolist", r -> StubServer.ok(courses(s, r.get("danyuan_id"), r.user().getString("u_id"))));
        s.on("video/information", r -> {
            JSONObject v = video(s, r.get("n_id"));
            return StubServer.ok(new JSONObject().put("content", v.optString("content")).put("teintr", v.optString("teintr"))
                    .put("teimg", v.optString("teimg")));
        });
        // "1" the profile lacks what FillPersonalDataActivity asks for, "2" watched before, "0" not yet
        s.on("video/isplaying", r -> {
            JSONObject me = r.user();
            video(s, r.get("n_id"));
            String status = watched(s, me.getString("u_id"), r.get("n_id")) ? "2" : "0";
            for (String key : new String[]{"name", "idcard", "workunits_name", "department_name"}) {
                if (me.optString(key).isEmpty()) {
                    status = "1";
                }
            }
            return StubServer.ok(new JSONObject().put("status", status));
        });
        s.on("video/statuschange", r -> {
            String me = r.user().getString("u_id");
            video(s, r.get("n_id"));
            if (r.get("status").equals("-1") && !watched(s, me, r.get("n_id"))) {
                s.list("watched").put(new JSONObject().put("u_id", me).put("n_id", r.get("n_id")));
            }
            return StubServer.ok("");
        });
        s.on("video/pinglun", r -> {
            String me = r.user().getString("u_id");
            String iswatch = watched(s, me, video(s, r.get("n_id")).getString("n_id")) ? "1" : "0";
            JSONArray all = new JSONArray();
            double stars = 0;
            boolean commented = false;
            for (int i = s.list("video_comments").length() - 1; i >= 0; i--) {
                JSONObject c = s.list("video_comments").getJSONObject(i);
                if (c.getString("n_id").equals(r.get("n_id"))) {
                    all.put(new JSONObject(c.toString()).put("iswatch", iswatch));
                    stars += c.getDouble("starlevel");
                    commented |= c.getString("user_id").equals(me);
                }
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), r.get("num"), 0))
                    .put("starlevel", String.format(java.util.Locale.ROOT, "%.1f", all.length() == 0 ? 0 : stars / all.length()))
                    .put("iswatch", iswatch).put("pinglun", iswatch.equals("1") && !commented ? "1" : "0");
        });
        s.on("video/huifu", r -> {
            JSONObject me = r.user();
            JSONObject comment = s.find("video_comments", "nco_id", r.get("nco_id"));
            if (comment == null || r.get("content").trim().isEmpty()) {
                throw new StubServer.Fail("1105", comment == null ? "没有这条评论" : "请填写回复内容");
            }
            comment.getJSONArray("huifu").put(new JSONObject().put("huifu_id", s.newId("")).put("nco_id", r.get("nco_id"))
                    .put("u_id", me.get("u_id")).put("huifu_username", me.optString("name")).put("content", r.get("content"))
                    .put("addtime", now()));
            return StubServer.ok("回复成功", "");
        });
        s.on("video/commnet", r -> {
            JSONObject me = r.user();
            String n_id = video(s, r.get("n_id")).getString("n_id");
            if (r.get("content").trim().isEmpty()) {
                throw new StubServer.Fail("1105", "请填写评论内容");
            }
            if (!watched(s, me.getString("u_id"), n_id)) {
                throw new StubServer.Fail("1105", "请看完视频后再评论");
            }
            for (int i = 0; i < s.list("video_comments").length(); i++) {
                JSONObject c = s.list("video_comments").getJSONObject(i);
                if (c.getString("n_id").equals(n_id) && c.getString("user_id").equals(me.getString("u_id"))) {
                    throw new StubServer.Fail("1105", "您已评论过该视频");
                }
            }
            s.list("video_comments").put(new JSONObject().put("nco_id", s.newId("")).put("n_id", n_id)
                    .put("user_id", me.get("u_id")).put("pinglunusername", me.optString("name")).put("content", r.get("content"))
                    .put("starlevel", String.valueOf(Float.parseFloat(r.get("starlevel")))).put("addtime", now())
                    .put("huifu", new JSONArray()));
            return StubServer.ok("评价成功", "");
        });

        s.on("video/abilitytest", r -> {
            r.user();
            JSONObject paper = s.need("papers", "nc_id", r.get("nc_id"), "该学科暂无能力测试");
            return StubServer.ok(paper);
        });
        // graded here: mark per right answer, all right 100, pass at the paper's qualified score; a pass earns its credits
        s.on("video/assignment", r -> {
            JSONObject me = r.user();
            JSONObject paper = s.need("papers", "paper_id", r.get("paper_id"), "没有这份试卷");
            JSONArray answers = new JSONArray(r.get("answer"));
            JSONArray questions = paper.getJSONArray("content");
            int right = 0;
            for (int i = 0; i < answers.length(); i++) {
                for (int q = 0; q < questions.length(); q++) {
                    JSONObject question = questions.getJSONObject(q);
                    if (question.getString("cstk_id").equals(answers.getJSONObject(i).optString("cstk_id"))
                            && question.getJSONArray("daan").getString(0).equals(answers.getJSONObject(i).optString("anwser"))) {
                        right++;
                    }
                }
            }
            double score = right == questions.length() ? 100 : right * paper.getDouble("mark");
            boolean passed = score >= paper.getDouble("qualified");
            s.list("assignments").put(new JSONObject().put("paper_id", paper.get("paper_id")).put("u_id", me.get("u_id"))
                    .put("answer", answers).put("score", score).put("chengji", passed ? "1" : "0").put("addtime", now()));
            if (passed) {
                JSONObject subject = s.find("ketang", "nc_id", paper.getString("nc_id"));
                s.list("credits").put(new JSONObject().put("xuefen_id", s.newId("")).put("u_id", me.get("u_id"))
                        .put("paper_id", paper.get("paper_id")).put("xuefen", paper.get("credits")).put("add_xuefen", paper.get("credits"))
                        .put("fenleiname", subject == null ? "" : subject.optString("title")).put("danyuanname", paper.get("title"))
                        .put("time", now()));
            }
            return StubServer.ok("交卷成功", "");
        });
    }

    private static JSONObject training(StubServer s, String xc_id) throws Exception {
        return s.need("trainings", "xc_id", xc_id, "没有这个培训");
    }

    private static JSONArray members(StubServer s, JSONObject t) throws JSONException {
        return s.find("groups", "qid", t.getString("qid")).getJSONArray("members");
    }


    private static boolean signed(StubServer s, JSONObject t, String u_id) throws JSONException {
        for (int i = 0; i < s.list("training_signs").length(); i++) {
            JSONObject sign = s.list("training_signs").getJSONObject(i);
            if (sign.getString("xc_id").equals(t.getString("xc_id")) && sign.getString("u_id").equals(u_id)) {
                return true;
            }
        }
        return false;
    }

    /** A training as the lists and the details read it, with the user's sign-up and sign-in state. */
    private static JSONObject row(StubServer s, JSONObject t, String u_id) throws JSONException {
        boolean joined = FriendsApi.contains(members(s, t), u_id);
        return new JSONObject(t.toString()).put("baoming", joined ? "1" : "0").put("zhuangtai", joined ? "已报名" : "报名中")
                .put("qiandao", signed(s, t, u_id) ? "已签到" : "签到");
    }

    private static JSONObject video(StubServer s, String n_id) throws Exception {
        JSONObject v = s.find("videos", "n_id", n_id);
        if (v == null) {
            throw new StubServer.Fail("1106", "该视频已下架");
        }
        return v;
    }

    private static boolean watched(StubServer s, String u_id, String n_id) throws JSONException {
        for (int i = 0; i < s.list("watched").length(); i++) {
            JSONObject w = s.list("watched").getJSONObject(i);
            if (w.getString("u_id").equals(u_id) && w.getString("n_id").equals(n_id)) {
                return true;
            }
        }
        return false;
    }

    /** A unit's videos, each with whether the user has watched it. */
    private static JSONArray courses(StubServer s, String danyuan_id, String u_id) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < s.list("videos").length(); i++) {
            JSONObject v = s.list("videos").getJSONObject(i);
            if (v.getString("danyuan_id").equals(danyuan_id)) {
                out.put(new JSONObject(v.toString()).put("iswatch", watched(s, u_id, v.getString("n_id")) ? "1" : "0"));
            }
        }
        return out;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
