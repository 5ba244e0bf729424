/*
 * Part of the stand-in for the app's server: family archives, members, illness courses, follow-ups, patients and their doctors.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ArchivesApi {

    /** Page size of the lists whose callers send no number. */
    private static final String PAGE = "5";
    private static final String[] MEMBER = {"name", "sex", "birthday", "idcard", "mobile", "address", "jiuzhenriqi", "qq", "mail", "guanxi", "cenghuanbing"};

    static void register(final StubServer s) {
        // archives of the signed-in doctor's patients (applications agreed), with the patient group
        s.on("archives/list", r -> {
            String me = r.user().getString("u_id");
            JSONArray all = new JSONArray();
            for (JSONObject link : links(s, "yisheng_id", me)) {
                JSONObject archive = archiveOf(s, link.getString("huanzhe_id"));
                all.put(new JSONObject().put("gid", archive.get("gid")).put("title", archive.get("title"))
                        .put("addtime", archive.get("addtime")).put("qid", link.optString("qid")));
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), r.get("number"), 0));
        });
        s.on("archives/detail", r -> StubServer.ok(detail(archive(s, r.get("gid")))));
        s.on("archives/memberdetail", r -> {
            JSONArray bingcheng = new JSONArray();
            for (int i = 0; i < s.list("bingcheng").length(); i++) {
                if (s.list("bingcheng").getJSONObject(i).getString("huanzhe_id").equals(r.get("huanzhe_id"))) {
                    bingcheng.put(s.list("bingcheng").get(i));
                }
            }
            return StubServer.ok(new JSONObject().put("bingcheng", bingcheng));
        });
        s.on("archives/addrecord", r -> {
            JSONArray urls = new JSONArray();
            JSONArray sent = new JSONArray(r.get("imgurl").isEmpty() ? "[]" : r.get("imgurl"));
            for (int i = 0; i < sent.length(); i++) {
                // kept as "/files/x", served back at this server's address
                urls.put(sent.getString(i).replaceFirst("^https?://[^/]+(?=/files/)", ""));
            }
            s.list("bingcheng").put(new JSONObject().put("id", s.newId("bc")).put("huanzhe_id", r.get("huanzhe_id"))
                    .put("yisheng_id", r.user().getString("u_id")).put("startdate", r.get("startdate"))
                    .put("zhengzhuang", r.get("zhengzhuang")).put("zhenduan", r.get("zhenduan")).put("imgurl", urls).put("addtime", now()));
            return StubServer.ok("添加成功", "");
        });
        s.on("archives/addsuifang", r -> {
            r.user();
            archive(s, r.get("gid")).getJSONArray("suifang").put(new JSONObject().put("content", r.get("content")).put("addtime", now()));
            return StubServer.ok("添加成功", "");
        });
        s.on("patient/archivesdetail", r -> {
            JSONObject archive = archiveOf(s, r.user().getString("u_id"));
            return StubServer.ok(detail(archive).put("gid", archive.get("gid")));
        });
        s.on("patient/archivesaddmember", r -> {
            r.user();
            JSONObject member = new JSONObject().put("huanzhe_id", s.newId("m")).put("gid", r.get("gid"));
            for (String key : MEMBER) {
                member.put(key, r.get(key));
            }
            archive(s, r.get("gid")).getJSONArray("chengyuan").put(member);
            return StubServer.ok("添加成功", "");
        });
        s.on("patient/archiveseditmember", r -> {
            r.user();
            JSONArray members = archive(s, r.get("gid")).getJSONArray("chengyuan");
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).getString("huanzhe_id").equals(r.get("huanzhe_id"))) {
                    for (String key : MEMBER) {
                        members.getJSONObject(i).put(key, r.get(key));
                    }
                    return StubServer.ok("修改成功", "");
                }
            }
            throw new StubServer.Fail("1105", "没有这个成员");
        });
        s.on("patient/archiveseditphone", r -> {
            r.user();
            archive(s, r.get("gid")).put("phone", new JSONArray(r.get("phone")));
            return StubServer.ok("提交成功", "");
        });
        s.on("patient/news", r -> news(s, r, "patientnews"));
        s.on("friends/chatnews", r -> news(s, r, "chatnews"));
        s.on("patient/wodedaoshigroupseacher", r -> {
            JSONArray all = new JSONArray();
            for (int i = 0; i < s.list("users").length(); i++) {
                JSONObject user = s.list("users").getJSONObject(i);
                String text = user.optString("name") + " " + user.optString("workunits_name") + " " + user.optString("department_name");
                if (!user.optString("usertype").equals("4") && text.contains(r.get("titlena"))) {
                    all.put(doctor(user));
                }
            }
            return StubServer.ok(StubServer.page(all, r.get("page"), PAGE, 0));
        });
        s.on("patient/doctordetail", r -> {
            JSONObject user = s.need("users", "u_id", r.get("u_id"), "没有这个医生");
            // mentors: the tutors who joined the doctor's own tutor groups (qid "gr", owned by the doctor)
            JSONArray teacher = new JSONArray();
            for (int i = 0; i < s.list("groups").length(); i++) {
                JSONObject group = s.list("groups").getJSONObject(i);
                JSONArray members = group.getJSONArray("members");
                for (int m = 0; group.optString("qid").startsWith("gr") && group.optString("owner").equals(r.get("u_id"))
                        && m < members.length(); m++) {
                    JSONObject tutor = s.find("users", "u_id", members.getString(m));
                    if (tutor != null && tutor != user) {
                        teacher.put(doctor(tutor));
                    }
                }
            }
            return StubServer.ok(doctor(user).put("teacher", teacher));
        });
        s.on("patient/doctorshengqing", r -> {
            JSONObject me = r.user();
            JSONObject doctor = s.need("users", "u_id", r.get("u_id"), "没有这个医生");
            for (int i = 0; i < s.list("shenqing").length(); i++) {
                JSONObject link = s.list("shenqing").getJSONObject(i);
                if (link.getString("huanzhe_id").equals(me.getString("u_id")) && link.getString("yisheng_id").equals(r.get("u_id"))
                        && !link.getString("status").equals("2")) {
                    throw new StubServer.Fail("1105", link.getString("status").equals("1") ? "该医生已是您的医生" : "您已申请，请等待医生同意");
                }
            }
            String gs_id = s.newId("gs");
            s.list("shenqing").put(new JSONObject().put("gs_id", gs_id).put("huanzhe_id", me.getString("u_id"))
                    .put("yisheng_id", r.get("u_id")).put("status", "0"));
            s.list("notices").put(new JSONObject().put("id", s.newId("n")).put("u_id", r.get("u_id")).put("status", "3")
                    .put("title", me.optString("name") + "申请成为您的患者").put("gs_id", gs_id));
            return StubServer.ok("申请成功，请等待医生同意", "");
        });
        s.on("patient/mydoctor", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject link : links(s, "huanzhe_id", r.user().getString("u_id"))) {
                out.put(doctor(s.find("users", "u_id", link.getString("yisheng_id"))));
            }
            return StubServer.ok(out);
        });
        // the doctor answers a patient's application: status "1" agree, "2" refuse; id names the
        // application (gs_id) or its notice (id)
        s.on("friends/huanzhe_xiaoxi", r -> {
            JSONObject me = r.user();
            JSONObject notice = s.find("notices", "gs_id", r.get("id"));
            notice = notice != null ? notice : s.find("notices", "id", r.get("id"));
            JSONObject link = notice == null ? null : s.find("shenqing", "gs_id", notice.optString("gs_id"));
            if (link == null || !link.getString("yisheng_id").equals(me.getString("u_id"))) {
                throw new StubServer.Fail("1105", "没有这个申请");
            }
            FriendsApi.remove(s.list("notices"), notice);
            link.put("status", r.get("status").equals("1") ? "1" : "2");
            JSONObject patient = s.find("users", "u_id", link.getString("huanzhe_id"));
            if (link.getString("status").equals("1")) {
                String qid = s.newId("hz");
                link.put("qid", qid);
                s.list("groups").put(new JSONObject().put("qid", qid).put("title", archiveOf(s, patient.getString("u_id")).get("title"))
                        .put("imgurl", patient.optString("imgurl")).put("owner", me.get("u_id"))
                        .put("members", new JSONArray().put(patient.get("u_id")).put(me.get("u_id"))));
            }
            s.list("patientnews").put(new JSONObject().put("u_id", patient.get("u_id")).put("name", me.optString("name"))
                    .put("imgurl", "/files/" + me.optString("imgurl")).put("addtime", now())
                    .put("content", link.getString("status").equals("1") ? "同意了您的申请" : "拒绝了您的申请"));
            return StubServer.ok("操作成功", "");
        });
        // a patient group's two members: [0] the patient, [1] the doctor
        s.on("friends/huanzhemember", r -> {
            JSONObject group = s.need("groups", "qid", r.get("hz_id"), "没有这个群");
            JSONArray out = new JSONArray();
            for (int i = 0; i < group.getJSONArray("members").length(); i++) {
                JSONObject user = s.find("users", "u_id", group.getJSONArray("members").getString(i));
                out.put(new JSONObject().put("u_id", user.get("u_id")).put("name", user.optString("name"))
                        .put("imgurl", "/files/" + user.optString("imgurl")));
            }
            return StubServer.ok(out);
        });
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }


    /** The agreed applications whose key (huanzhe_id or yisheng_id) is the user. */
    private static java.util.List<JSONObject> links(StubServer s, String key, String u_id) throws JSONException {
        java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
        for (int i = 0; i < s.list("shenqing").length(); i++) {
            JSONObject link = s.list("shenqing").getJSONObject(i);
            if (link.getString(key).equals(u_id) && link.getString("status").equals("1")) {
                out.add(link);
            }
        }
        return out;
    }

    private static JSONObject archive(StubServer s, String gid) throws Exception {
        return s.need("archives", "gid", gid, "没有这个档案");
    }

    /** The patient's family archive, made when first asked for. */
    private static JSONObject archiveOf(StubServer s, String huanzhe_id) throws JSONException {
        JSONObject archive = s.find("archives", "huanzhe_id", huanzhe_id);
        if (archive == null) {
            JSONObject user = s.find("users", "u_id", huanzhe_id);
            archive = new JSONObject().put("gid", s.newId("g")).put("huanzhe_id", huanzhe_id)
                    .put("title", (user == null ? "" : user.optString("name")) + "的家庭").put("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()))
                    .put("chengyuan", new JSONArray()).put("phone", new JSONArray()).put("suifang", new JSONArray());
            s.list("archives").put(archive);
        }
        return archive;
    }

    private static JSONObject detail(JSONObject archive) throws JSONException {
        return new JSONObject().put("chengyuan", archive.get("chengyuan")).put("phone", archive.get("phone")).put("suifang", archive.get("suifang"));
    }

    private static JSONObject doctor(JSONObject user) throws JSONException {
        return new JSONObject().put("u_id", user.get("u_id")).put("name", user.optString("name"))
                .put("imgurl", "/files/" + user.optString("imgurl")).put("danwei", user.optString("workunits_name"))
                .put("keshi", user.optString("department_name")).put("introduction", user.optString("introduction"));
    }

    /** The signed-in user's messages of the list, newest first. */
    private static JSONObject news(StubServer s, StubServer.Req r, String list) throws Exception {
        String me = r.user().getString("u_id");
        JSONArray all = new JSONArray();
        for (int i = s.list(list).length() - 1; i >= 0; i--) {
            if (s.list(list).getJSONObject(i).getString("u_id").equals(me)) {
                all.put(s.list(list).get(i));
            }
        }
        return StubServer.ok(StubServer.page(all, r.get("page"), PAGE, 0));
    }
}
