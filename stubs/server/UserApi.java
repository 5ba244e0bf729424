/*
 * Part of the stand-in for the app's server: version checks, the home page, sign-in, the account
 * (register, SMS codes, passwords, profile) and the basic data (regions, units, titles, departments).
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

class UserApi {

    static void register(final StubServer s) {
        s.on("home/version_new", r -> StubServer.ok(s.db.getJSONObject("version")));
        s.on("home/version", r -> StubServer.ok(s.db.getJSONObject("version")));
        s.on("home/carousel", r -> StubServer.ok(s.list("carousel")));
        s.on("home/picture", r -> StubServer.ok(s.db.getJSONObject("home_picture")));
        s.on("user/login", r -> {
            JSONObject user = s.find("users", "username", r.get("phone"));
            if (user == null || !user.optString("userpass").equals(r.get("password"))) {
                throw new StubServer.Fail("1105", "账号或密码错误");
            }
            return StubServer.ok("登录成功", signedIn(s, user));
        });
        s.on("user/information", r -> StubServer.ok(signedIn(s, r.user())));
        s.on("user/verificationcode", r -> {
            boolean known = s.find("users", "username", r.get("phone")) != null;
            if (r.get("type").equals("1") && known) {
                throw new StubServer.Fail("1105", "该手机号已注册");
            }
            if (r.get("type").equals("2") && !known) {
                throw new StubServer.Fail("1105", "该手机号未注册");
            }
            String code = s.randomDigits(6);
            s.smsCodes.put(r.get("phone") + "/" + r.get("type"), code);
            // No text message goes out in this stub: the code is only printed to standard output,
            // although the reply still reports it as sent, as a real SMS service would.
            System.out.println("[SMS] " + r.get("phone") + " 验证码 " + code);
            return StubServer.ok("验证码已发送", "");
        });
        s.on("user/register", r -> {
            checkCode(s, r.get("phone"), r.get("code"), "1");
            if (s.find("users", "username", r.get("phone")) != null) {
                throw new StubServer.Fail("1105", "该手机号已注册");
            }
            newUser(s, r);
            return StubServer.ok("注册成功", "");
        });
        s.on("user/thirdpartylogin", r -> {
            String key = r.get("flag").equals("weixin") ? "openid_wx" : "openid_qq";
            JSONObject user = s.find("users", key, r.get("openid"));
            if (user == null && r.get("type").equals("1")) {
                checkCode(s, r.get("phone"), r.get("code"), "1");
                user = s.find("users", "username", r.get("phone"));
                if (user == null) {
                    user = newUser(s, r);
                }
                user.put(key, r.get("openid"));
            }
            if (user == null) {
                throw new StubServer.Fail("1106", "请先注册");
            }
            return StubServer.ok("登录成功", signedIn(s, user));
        });
        s.on("user/forgetpassword", r -> {
            checkCode(s, r.get("phone"), r.get("code"), "2");
            JSONObject user = s.need("users", "username", r.get("phone"), "该手机号未注册");
            user.put("userpass", r.get("password"));
            return StubServer.ok("密码已重置", "");
        });
        s.on("user/changepass", r -> {
            JSONObject user = r.user();
            if (!user.optString("userpass").equals(r.get("oldpassword"))) {
                throw new StubServer.Fail("1105", "原密码错误");
            }
            user.put("userpass", r.get("newpassword"));
            return StubServer.ok("修改成功", "");
        });
        s.on("user/feedback", r -> {
            s.list("feedback").put(new JSONObject().put("u_id", r.user().get("u_id")).put("content", r.get("content")));
            return StubServer.ok("感谢您的反馈", "");
        });
        s.on("user/filldata", r -> {
            JSONObject user = r.user();
            copy(r, user, "name", "name", "shengid", "shengid", "shiid", "shiid", "quid", "quid", "zc_id", "zhicheng",
                    "idcard", "idcard", "danwei", "workunits_name", "keshi", "department_name", "phone", "mobile");
            user.put("zhicheng_name", nameOf(s, "titles", "zc_id", r.get("zc_id")));
            return StubServer.ok("信息提交成功", "");
        });
        s.on("user/updateinformationpatient", r -> {
            JSONObject user = r.user();
            copy(r, user, "phone", "mobile", "imgurl", "imgurl", "name", "name", "age", "age", "idcard", "idcard",
                    "wechat", "wechat", "qq", "qq", "email", "email");
            return StubServer.ok("修改成功", signedIn(s, user));
        });
        s.on("basic/zhichenglist", r -> StubServer.ok(s.list("titles")));
        s.on("basic/shenglist", r -> StubServer.ok(regionTree(s, "0", 1)));
        s.on("basic/basicdata", r -> {
            switch (r.get("type")) {
                case "1":
                    return StubServer.ok(s.list("departments"));
                case "2":
                    return StubServer.ok(s.list("titles"));
                case "5":
                    return StubServer.ok(s.list("specialties"));
                case "4":
                    return StubServer.ok(unitsOf(s, r.get("city_id")));
                default:
                    int level = Integer.parseInt(r.get("level"));
                    if (level > 3) {
                        throw new StubServer.Fail("1105", "没有下级地区");
                    }
                    JSONArray rows = new JSONArray();
                    for (int i = 0; i < s.list("regions").length(); i++) {
                        JSONObject region = s.list("regions").getJSONObject(i);
                        if (region.getString("p_id").equals(r.get("city_id"))) {
                            rows.put(new JSONObject().put("city_id", region.get("city_id")).put("city_name", region.get("city_name")));
                        }
                    }
                    return StubServer.ok(new JSONObject().put("level", String.valueOf(level + 1))
                            .put("stats", level == 3 ? "1" : "0").put("data", rows));
            }
        });
        s.on("basic/add_danwei_fujia", r -> {
            // 注册时还没有登录:只查单位是否存在,附加信息随注册一起保存
            if (s.find("units", "dw_id", r.get("dw_id")) == null) {
                throw new StubServer.Fail("1105", "没有这个单位");
            }
            return StubServer.ok(new JSONObject().put("dw_id", r.get("dw_id")).put("fujia_name", r.get("fujia_name")));
        });
    }

    /** The SMS code last sent to the phone for that use (type), or the call is refused. */
    static void checkCode(StubServer s, String phone, String code, String type) throws StubServer.Fail {
        String sent = s.smsCodes.get(phone + "/" + type);
        if (sent == null || !sent.equals(code)) {
            throw new StubServer.Fail("1105", "验证码错误");
        }
    }

    private static JSONObject newUser(StubServer s, StubServer.Req r) throws JSONException {
        JSONObject user = new JSONObject().put("u_id", s.newId("")).put("username", r.get("phone"))
                .put("mobile", r.get("phone")).put("userpass", r.get("password")).put("name", r.get("name"))
                .put("usertype", r.get("usertype")).put("workunits", r.get("dw_id")).put("workunits_wx", r.get("fujia_name"))
                .put("workunits_name", nameOf(s, "units", "dw_id", r.get("dw_id"))
                        + (r.get("fujia_name").isEmpty() ? "" : "-" + r.get("fujia_name"))).put("zhicheng", r.get("zc_id"))
                .put("zhicheng_name", nameOf(s, "titles", "zc_id", r.get("zc_id"))).put("imgurl", "portrait.png")
                .put("zizhizhengshu", new JSONArray());
        s.list("users").put(user);
        return user;
    }

    /** Copies form fields into the record: pairs of (form key, record key). */
    private static void copy(StubServer.Req r, JSONObject to, String... keys) throws JSONException {
        for (int i = 0; i < keys.length; i += 2) {
            if (r.p.containsKey(keys[i])) {
                to.put(keys[i + 1], r.get(keys[i]));
            }
        }
    }

    static String nameOf(StubServer s, String list, String key, String id) throws JSONException {
        JSONObject item = s.find(list, key, id);
        return item == null ? "" : item.optString("name");
    }

    private static JSONArray unitsOf(StubServer s, String district) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < s.list("units").length(); i++) {
            JSONObject unit = s.list("units").getJSONObject(i);
            if (district.equals("0") || unit.optString("city_id").equals(district) || unit.optString("name").equals("其他")) {
                out.put(unit);
            }
        }
        return out;
    }

    /** Provinces with their cities (city) and each city's districts (town). */
    private static JSONArray regionTree(StubServer s, String parent, int level) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < s.list("regions").length(); i++) {
            JSONObject region = s.list("regions").getJSONObject(i);
            if (region.getString("p_id").equals(parent)) {
                JSONObject node = new JSONObject(region.toString());
                if (level < 3) {
                    node.put(level == 1 ? "city" : "town", regionTree(s, region.getString("city_id"), level + 1));
                }
                out.put(node);
            }
        }
        return out;
    }

    /** The user as the app reads it: no password, with its tokens and the image prefix. */
    static JSONObject signedIn(StubServer s, JSONObject user) throws JSONException {
        String u_id = user.getString("u_id");
        String token = null;
        for (Map.Entry<String, String> e : s.tokens.entrySet()) {
            if (e.getValue().equals(u_id)) {
                token = e.getKey();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
            s.tokens.put(token, u_id);
        }
        JSONObject out = new JSONObject(user.toString());
        out.remove("userpass");
        return out.put("u_token", token).put("r_token", "rt_" + u_id).put("qianzhui", "/files/");
    }
}
