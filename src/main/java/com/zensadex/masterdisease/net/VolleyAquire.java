/*
 * Wraps server endpoints in static methods that turn their arguments into a form-field map and
 * hand it to VolleyClient as a POST to a path under index.php. Every wrapper except
 * requestHomeVersion_old goes through the private post helper. That helper pairs the varargs into
 * keys and values, turns null values into empty strings, and adds the u_token stored in DataHelper
 * when one is present. Replies reach the caller's Response.Listener as a JSONObject, and failures
 * reach its ErrorListener. Nothing here parses a reply or keeps state between calls. Array
 * arguments are joined with commas into a single field before posting.
 */
package com.zensadex.masterdisease.net;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zensadex.masterdisease.App.MasterDiseaseApplication;
import com.zensadex.masterdisease.util.DataHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 各接口的请求方法: 每个方法把参数作为表单 POST 到 VolleyClient 的服务器,
 * 已登录用户的 u_token 随每个请求一起发送。数组参数以逗号连接。
 */
public class VolleyAquire {

    /**
     * keysAndValues must alternate key, value. The loop runs only while i + 1 is inside the array,
     * so a trailing key with no value is dropped. Example: ("phone", "123", "password", null)
     * becomes {phone=123, password=""}. If the same key appears twice, the later value overwrites
     * the earlier one in the HashMap.
     */
    private static void post(String path, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // A null value still sends its key, with an empty value, so no wrapper can leave out a
            // field it lists.
            params.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        // The token is read on every call rather than cached, so a newly stored or cleared u_token
        // applies from the next request on. With nothing stored, the default "" is returned.
        String u_token = DataHelper.getInstance(MasterDiseaseApplication.app).getString("u_token", "");
        // An empty token is left out of the form entirely, so a logged-out request has no u_token
        // key. When a token does exist, it replaces any u_token key a caller passed in.
        if (!TextUtils.isEmpty(u_token)) {
            params.put("u_token", u_token);
        }
        // The path is handed over as written, with no leading slash. The listener and error
        // listener are passed through untouched.
        VolleyClient.post(Request.Method.POST, path, params, listener, errorListener);
    }

    /**
     * 有效期检查: 由 VolleyClient.post1 发往验证地址, 回复 {result, tip, expiredate}。
     */
    public static void requestHomeVersion_old(Response.Listener<JSONObject> listener,
                                              Response.ErrorListener errorListener) {
        // Skips the shared helper, so no u_token is added. The three nulls leave the target
        // address and any fields to VolleyClient.post1.
        VolleyClient.post1(Request.Method.POST, null, null, null, listener, errorListener);
    }

    /**
     * Takes no arguments. The only field sent is u_token, and only when one is stored, so a
     * logged-out call posts an empty form.
     */
    public static void requestHomeVersion_new(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/home/version_new", listener, errorListener);
    }

    /**
     * Same shape as requestHomeVersion_new. The two differ only in the path string.
     */
    public static void requestHomeversion(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/home/version", listener, errorListener);
    }

    /**
     * A field-less request. The listener gets the server's JSONObject as is, with no parsing here.
     */
    public static void requestCarousel(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/home/carousel", listener, errorListener);
    }

    /**
     * Posts an empty form, plus any stored u_token. The caller reads the reply itself.
     */
    public static void requestHomePicture(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/home/picture", listener, errorListener);
    }

    /**
     * Phone and password are sent as given. If a u_token is still stored from earlier, it is sent
     * too, because post adds it on every endpoint.
     */
    public static void requestLogin(String phone, String password, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/user/login", listener, errorListener, "phone", phone, "password", password);
    }

    /**
     * Unlike the overload below, this one always sends fujia_name, as an empty string when null is
     * passed.
     */
    public static void requestThirdPartyLogin(String openid, String flag, String type, String phone,
            String password, String code, String usertype, String name, String dw_id, String zc_id,
            String fujia_name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/user/thirdpartylogin", listener, errorListener, "openid", openid, "flag", flag,
                "type", type, "phone", phone, "password", password, "code", code, "usertype", usertype,
                "name", name, "dw_id", dw_id, "zc_id", zc_id, "fujia_name", fujia_name);
    }

    /**
     * Ten-field variant with no fujia_name key at all. The overload above sends that key even for
     * null.
     */
    public static void requestThirdPartyLogin(String openid, String flag, String type, String phone,
            String password, String code, String usertype, String name, String dw_id, String zc_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/user/thirdpartylogin", listener, errorListener, "openid", openid, "flag", flag,
                "type", type, "phone", phone, "password", password, "code", code, "usertype", usertype,
                "name", name, "dw_id", dw_id, "zc_id", zc_id);
    }

    /**
     * type is forwarded untouched, so the caller chooses its value. Either field becomes an empty
     * string if null.
     */
    public static void requestVerificationcode(String phone, String type,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/user/verificationcode", listener, errorListener, "phone", phone, "type", type);
    }

    /**
     * Registration that includes fujia_name. Every other field matches the seven-field overload
     * below.
     */
    public static void requestRegister(String phone, String password, String code, String usertype,
            String name, String dw_id, String zc_id, String fujia_name,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/user/register", listener, errorListener, "phone", phone, "password", password,
                "code", code, "usertype", usertype, "name", name, "dw_id", dw_id, "zc_id", zc_id,
                "fujia_name", fujia_name);
    }

    /**
     * Seven-field registration that leaves fujia_name out of the form instead of sending it blank.
     */
    public static void requestRegister(String phone, String password, String code, String usertype,
            String name, String dw_id, String zc_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/user/register", listener, errorListener, "phone", phone, "password", password,
                "code", code, "usertype", usertype, "name", name, "dw_id", dw_id, "zc_id", zc_id);
    }

    /**
     * phone, code and password go out together in one request. Neither code nor password is
     * checked on this side.
     */
    public static void requestForgetPassword(String phone, String code, String password,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/user/forgetpassword", listener, errorListener, "phone", phone, "code", code,
                "password", password);
    }

    /**
     * Both passwords are sent as entered. Only the stored u_token ties the request to an account,
     * so a logged-out call carries just the two passwords.
     */
    public static void requestUserChangepass(String oldpassword, String newpassword,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/user/changepass", listener, errorListener, "oldpassword", oldpassword,
                "newpassword", newpassword);
    }

    /**
     * Sends no explicit fields, so the request depends on u_token alone. Without a stored token
     * the form is empty.
     */
    public static void requestUserInformation(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/user/information", listener, errorListener);
    }

    /**
     * All eight keys are sent on every call, so no field can be left out here. A null argument
     * still sends its key with an empty value.
     */
    public static void requestUpdateUserInformationPatient(String phone, String imgurl, String name,
            String age, String idcard, String wechat, String qq, String email,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/user/updateinformationpatient", listener, errorListener, "phone", phone,
                "imgurl", imgurl, "name", name, "age", age, "idcard", idcard, "wechat", wechat, "qq", qq,
                "email", email);
    }

    /**
     * shengid, shiid and quid go as three separate fields alongside the rest. All nine keys are
     * sent on every call.
     */
    public static void sendFillData(String name, String shengid, String shiid, String quid, String zc_id,
            String idcard, String danwei, String keshi, String phone, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/user/filldata", listener, errorListener, "name", name, "shengid", shengid,
                "shiid", shiid, "quid", quid, "zc_id", zc_id, "idcard", idcard, "danwei", danwei,
                "keshi", keshi, "phone", phone);
    }

    /**
     * Sends a single content field. Null or empty content is still posted, since no length check
     * is made here.
     */
    public static void requestFeedBack(String content, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/user/feedback", listener, errorListener, "content", content);
    }

    /**
     * Token-only request, like requestUserInformation.
     */
    public static void requestUserQianbao(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/user/qianbao", listener, errorListener);
    }

    /**
     * Token-only request. A logged-out call posts an empty form.
     */
    public static void requestMyMark(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/user/mymark", listener, errorListener);
    }

    /**
     * Parameterless lists still go through post, so they carry u_token whenever one is stored.
     */
    public static void requestShengList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/basic/shenglist", listener, errorListener);
    }

    /**
     * Same field-less form as requestShengList, sent to the title-list path.
     */
    public static void requestZhichengList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/basic/zhichenglist", listener, errorListener);
    }

    /**
     * type, level and city_id are all sent. Pass null for any of them to send that field blank.
     */
    public static void requestBasicBasicdata(String type, String level, String city_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/basic/basicdata", listener, errorListener, "type", type, "level", level,
                "city_id", city_id);
    }

    /**
     * Pairs dw_id with fujia_name. Both are plain strings, forwarded unchecked.
     */
    public static void requestBasicAdd_danwei_fujia(String dw_id, String fujia_name,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/basic/add_danwei_fujia", listener, errorListener, "dw_id", dw_id,
                "fujia_name", fujia_name);
    }

    /**
     * Sends xc_id as the only explicit field.
     */
    public static void requestTrainingDetails(String xc_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/training/details", listener, errorListener, "xc_id", xc_id);
    }

    /**
     * page is text, so the caller formats the number. A null page sends an empty page field.
     */
    public static void requestTrainingCourseware(String xc_id, String page,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/training/courseware", listener, errorListener, "xc_id", xc_id, "page", page);
    }

    /**
     * Same single xc_id field as requestTrainingDetails, on the baoming path.
     */
    public static void requestTrainingBaoming(String xc_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/training/baoming", listener, errorListener, "xc_id", xc_id);
    }

    /**
     * longitude and latitude are already Strings, so the caller decides their number format and
     * precision before this call.
     */
    public static void requestTrainingSign(String xc_id, String longitude, String latitude,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/training/sign", listener, errorListener, "xc_id", xc_id, "longitude", longitude,
                "latitude", latitude);
    }

    /**
     * titlena is sent even when null, as an empty field, alongside page.
     */
    public static void requestMyTrainingScenetrain(String page, String titlena,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/mytraining/scenetrain", listener, errorListener, "page", page, "titlena", titlena);
    }

    /**
     * The only explicit field is page. The user comes from u_token.
     */
    public static void requestMyTrainingList(String page, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/mytraining/list", listener, errorListener, "page", page);
    }

    /**
     * Token-only request with no explicit fields.
     */
    public static void requestKeTangList(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/video/ketanglist", listener, errorListener);
    }

    /**
     * nc_id selects the entry on the server. It is forwarded as text.
     */
    public static void requestKeChengList(String nc_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/video/kechenglist", listener, errorListener, "nc_id", nc_id);
    }

    /**
     * Uses the same nc_id field as requestKeChengList, on a different path.
     */
    public static void requestAbilityTest(String nc_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/video/abilitytest", listener, errorListener, "nc_id", nc_id);
    }

    /**
     * n_id is the only explicit field.
     */
    public static void requestIsPlaying(String n_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/video/isplaying", listener, errorListener, "n_id", n_id);
    }

    /**
     * status is sent as the caller's string. No set of allowed values is enforced here.
     */
    public static void requestVideoStatusChange(String n_id, String status,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/video/statuschange", listener, errorListener, "n_id", n_id, "status", status);
    }

    /**
     * Same single n_id field as requestIsPlaying.
     */
    public static void requestVideoInformation(String n_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/video/information", listener, errorListener, "n_id", n_id);
    }

    /**
     * danyuan_id is forwarded as text. Null becomes an empty field.
     */
    public static void requestDanyuanVideoList(String danyuan_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/video/danyuanvideolist", listener, errorListener, "danyuan_id", danyuan_id);
    }

    /**
     * page and num together control paging. Both are strings the caller formats.
     */
    public static void requestPinglun(String n_id, String page, String num,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/video/pinglun", listener, errorListener, "n_id", n_id, "page", page, "num", num);
    }

    /**
     * nco_id with content. Empty content is still posted.
     */
    public static void requestHuiFu(String nco_id, String content, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/video/huifu", listener, errorListener, "nco_id", nco_id, "content", content);
    }

    /**
     * starlevel is text, so the caller converts the rating to a string. All three fields are sent
     * on every call.
     */
    public static void requestCommnet(String n_id, String content, String starlevel,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/video/commnet", listener, errorListener, "n_id", n_id, "content", content,
                "starlevel", starlevel);
    }

    /**
     * answer and chengji are sent exactly as prepared. Any packing of several answers into one
     * string happens before this call.
     */
    public static void requestAssignment(String paper_id, String answer, String chengji,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/video/assignment", listener, errorListener, "paper_id", paper_id, "answer", answer,
                "chengji", chengji);
    }

    /**
     * keyword and type are sent even when null, as empty fields, next to page.
     */
    public static void requestStudyStudyList(String page, String type, String keyword,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/study/studylist", listener, errorListener, "page", page, "type", type,
                "keyword", keyword);
    }

    /**
     * sid is the only explicit field.
     */
    public static void requestStudyDetail(String sid, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/study/detail", listener, errorListener, "sid", sid);
    }

    /**
     * Paging uses page and num, the same pair requestPinglun uses.
     */
    public static void requestStudyEvaluatelist(String sid, String page, String num,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/study/evaluatelist", listener, errorListener, "sid", sid, "page", page, "num", num);
    }

    /**
     * The reply text is sent under the key replycontent, not content as in the other reply calls.
     */
    public static void requestStudyHuifu(String eid, String replycontent,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/study/huifu", listener, errorListener, "eid", eid, "replycontent", replycontent);
    }

    /**
     * The text goes under the key comment, with starlevel and sid.
     */
    public static void requestStudyEvaluate(String sid, String starlevel, String comment,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/study/evaluate", listener, errorListener, "sid", sid, "starlevel", starlevel,
                "comment", comment);
    }

    /**
     * Eight text fields, including price and payway. The amount is sent in whatever string form
     * the caller builds.
     */
    public static void requestStudyApply(String sid, String name, String mobile, String idcard, String mail,
            String content, String price, String payway, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/study/apply", listener, errorListener, "sid", sid, "name", name, "mobile", mobile,
                "idcard", idcard, "mail", mail, "content", content, "price", price, "payway", payway);
    }

    /**
     * page is the only explicit field. The group list depends on the stored token.
     */
    public static void requestWodedaoshigroup(String page, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wodedaoshi/group", listener, errorListener, "page", page);
    }

    /**
     * All five filter keys are sent on every call. An unused filter goes as an empty string when
     * passed null.
     */
    public static void requestWodedaoshiGroupsearch(String ks_id, String dw_id, String zc_id, String city_id,
            String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wodedaoshi/groupsearch", listener, errorListener, "ks_id", ks_id, "dw_id", dw_id,
                "zc_id", zc_id, "city_id", city_id, "name", name);
    }

    /**
     * gr_id is forwarded as text.
     */
    public static void requestWodedaoshiGroup_member(String gr_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wodedaoshi/group_member", listener, errorListener, "gr_id", gr_id);
    }

    /**
     * yibi is a string, so the caller formats the amount.
     */
    public static void requestWodedaoshiIapply(String yibi, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wodedaoshi/iapply", listener, errorListener, "yibi", yibi);
    }

    /**
     * t_id with page, both as text.
     */
    public static void requestWodedaoshiPinglun(String t_id, String page,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wodedaoshi/pinglun", listener, errorListener, "t_id", t_id, "page", page);
    }

    /**
     * te_id with content. Empty content is not blocked here.
     */
    public static void requestWodedaoshiHuifu(String te_id, String content,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wodedaoshi/huifu", listener, errorListener, "te_id", te_id, "content", content);
    }

    /**
     * Same content and starlevel pair as requestCommnet, keyed by z_id.
     */
    public static void requestWodedaoshiPingjia(String z_id, String content, String starlevel,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wodedaoshi/pingjia", listener, errorListener, "z_id", z_id, "content", content,
                "starlevel", starlevel);
    }

    /**
     * The u_id items are comma-joined into one field. For example, {"12","40"} becomes "12,40",
     * and an empty array gives "".
     */
    public static void requestTeacherApply(String[] u_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/teacher/apply", listener, errorListener, "u_id", TextUtils.join(",", u_id));
    }

    /**
     * Same comma-joined u_id as requestTeacherApply, plus gr_id as a separate field.
     */
    public static void requestTeacherApply1(String[] u_id, String gr_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/teacher/apply1", listener, errorListener, "u_id", TextUtils.join(",", u_id),
                "gr_id", gr_id);
    }

    /**
     * t_id is the only explicit field.
     */
    public static void requestTeacherDetail(String t_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/teacher/detail", listener, errorListener, "t_id", t_id);
    }

    /**
     * page is the only explicit field.
     */
    public static void requestWenbingGroup(String page, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wenbing/group", listener, errorListener, "page", page);
    }

    /**
     * Takes the same five filter keys as requestWodedaoshiGroupsearch, sent to the wenbing path.
     */
    public static void requestWenbingGroupsearch(String ks_id, String dw_id, String zc_id, String city_id,
            String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wenbing/groupsearch", listener, errorListener, "ks_id", ks_id, "dw_id", dw_id,
                "zc_id", zc_id, "city_id", city_id, "name", name);
    }

    /**
     * t_id is forwarded as text.
     */
    public static void requestWenbingTeacher(String t_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wenbing/teacher", listener, errorListener, "t_id", t_id);
    }

    /**
     * t_id and page, as in requestWodedaoshiPinglun but on the wenbing path.
     */
    public static void requestWenbingPinglun(String t_id, String page, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wenbing/pinglun", listener, errorListener, "t_id", t_id, "page", page);
    }

    /**
     * zjp_id with content. Null content becomes an empty field.
     */
    public static void requestWenbingHuifu(String zjp_id, String content,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wenbing/huifu", listener, errorListener, "zjp_id", zjp_id, "content", content);
    }

    /**
     * u_id is comma-joined as in requestTeacherApply. The four text fields go through unchanged.
     */
    public static void requestWenbingCheck(String[] u_id, String bingli, String jianjie, String zixun,
            String fujian, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wenbing/check", listener, errorListener, "u_id", TextUtils.join(",", u_id),
                "bingli", bingli, "jianjie", jianjie, "zixun", zixun, "fujian", fujian);
    }

    /**
     * yibi is a string amount, as in requestWodedaoshiIapply.
     */
    public static void requestWenbingIapply(String yibi, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wenbing/iapply", listener, errorListener, "yibi", yibi);
    }

    /**
     * wb_id is the only explicit field.
     */
    public static void requestWenbingjielunlist(String wb_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wenbing/jielunlist", listener, errorListener, "wb_id", wb_id);
    }

    /**
     * All four text parts are sent with wb_id, each blank when null.
     */
    public static void requestWenbingJielun(String wb_id, String zhenduan, String zhiliao, String yufang,
            String kangfu, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/wenbing/jielun", listener, errorListener, "wb_id", wb_id, "zhenduan", zhenduan,
                "zhiliao", zhiliao, "yufang", yufang, "kangfu", kangfu);
    }

    /**
     * wb_id alone is sent.
     */
    public static void requestWenbingJieshu(String wb_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wenbing/jieshu", listener, errorListener, "wb_id", wb_id);
    }

    /**
     * name_phone is a single search field with page and number for paging.
     */
    public static void requestFriendsSearch(String name_phone, String page, String number,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/search", listener, errorListener, "name_phone", name_phone, "page", page,
                "number", number);
    }

    /**
     * Token-only request.
     */
    public static void requestFriendsXiaoxi(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/xiaoxi", listener, errorListener);
    }

    /**
     * f_id is the only explicit field.
     */
    public static void requestFriendsAdd_friends(String f_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/add_friends", listener, errorListener, "f_id", f_id);
    }

    /**
     * Sends the key u_id here, while requestFriendsAdd_friends uses f_id.
     */
    public static void requestFriendDel_friends(String u_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/del_friends", listener, errorListener, "u_id", u_id);
    }

    /**
     * Token-only request.
     */
    public static void requestFriendsFriends_list(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/friends_list", listener, errorListener);
    }

    /**
     * Token-only request.
     */
    public static void requestFriendsGroup(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/group", listener, errorListener);
    }

    /**
     * Token-only request.
     */
    public static void requestFriendsDaoshi(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/daoshi", listener, errorListener);
    }

    /**
     * Token-only request.
     */
    public static void requestFriendsZixun(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/zixun", listener, errorListener);
    }

    /**
     * Token-only request.
     */
    public static void requestFriendsHuanzhe(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/huanzhe", listener, errorListener);
    }

    /**
     * Token-only request.
     */
    public static void requestFriendsUser_scenetrain(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/user_scenetrain", listener, errorListener);
    }

    /**
     * qid is the only explicit field.
     */
    public static void requestFriendsGroup_member(String qid, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/group_member", listener, errorListener, "qid", qid);
    }

    /**
     * Sends only qid, with no member ids.
     */
    public static void requestFriendsDel_group_member(String qid, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/del_group_member", listener, errorListener, "qid", qid);
    }

    /**
     * qid with the new title. A null title sends an empty one.
     */
    public static void requestFriendsUp_group(String qid, String title,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/up_group", listener, errorListener, "qid", qid, "title", title);
    }

    /**
     * qid is forwarded as text.
     */
    public static void requestFriendsQunXinxi(String qid, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/qunxinxi", listener, errorListener, "qid", qid);
    }

    /**
     * The members are comma-joined into u_id. No qid is sent, unlike
     * requestFriendsAdd_group_member1.
     */
    public static void requestFriendsAdd_group_member(String[] u_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/add_group_member", listener, errorListener,
                "u_id", TextUtils.join(",", u_id));
    }

    /**
     * qid plus the comma-joined u_id, for example {"5"} becomes "5".
     */
    public static void requestFriendsAdd_group_member1(String qid, String[] u_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/add_group_member1", listener, errorListener, "qid", qid,
                "u_id", TextUtils.join(",", u_id));
    }

    /**
     * status goes with gr_id. The value of status is the caller's choice.
     */
    public static void requestFriendsDaoshiXiaoxi(String status, String gr_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/daoshixiaoxi", listener, errorListener, "status", status, "gr_id", gr_id);
    }

    /**
     * Same status pattern, keyed by a field named id.
     */
    public static void requestFriendsHuanzhe_xiaoxi(String status, String id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/huanzhe_xiaoxi", listener, errorListener, "status", status, "id", id);
    }

    /**
     * status with fr_id.
     */
    public static void requestFriendsFriends_xiaoxi(String status, String fr_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/friends_xiaoxi", listener, errorListener, "status", status, "fr_id", fr_id);
    }

    /**
     * wb_id is the only explicit field.
     */
    public static void requestFriendsWenbingBingli(String wb_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/wenbingbingli", listener, errorListener, "wb_id", wb_id);
    }

    /**
     * status with wb_id, following the other xiaoxi calls.
     */
    public static void requestFriendsWenbing_xiaoxi(String status, String wb_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/wenbing_xiaoxi", listener, errorListener, "status", status, "wb_id", wb_id);
    }

    /**
     * u_id is a single value here, not a joined array.
     */
    public static void requestFriendsYongHu(String u_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/yonghu", listener, errorListener, "u_id", u_id);
    }

    /**
     * gr_id and u_id go as two separate fields. u_id is not joined.
     */
    public static void requestFriendsDeldaoshimember(String gr_id, String u_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/friends/deldaoshimember", listener, errorListener, "gr_id", gr_id, "u_id", u_id);
    }

    /**
     * hz_id is forwarded as text.
     */
    public static void requestFriendsHuanzheMember(String hz_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/huanzhemember", listener, errorListener, "hz_id", hz_id);
    }

    /**
     * Only page is sent.
     */
    public static void requestFriendsChatNews(String page, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/friends/chatnews", listener, errorListener, "page", page);
    }

    /**
     * page and number control paging.
     */
    public static void requestArchiveslist(String page, String number, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/archives/list", listener, errorListener, "page", page, "number", number);
    }

    /**
     * gid is the only explicit field.
     */
    public static void requestArchivesDetail(String gid, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/archives/detail", listener, errorListener, "gid", gid);
    }

    /**
     * huanzhe_id is forwarded as text.
     */
    public static void requestArchivesMemberDetail(String huanzhe_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/archives/memberdetail", listener, errorListener, "huanzhe_id", huanzhe_id);
    }

    /**
     * startdate is a string, so the caller formats the date. imgurl is sent as given.
     */
    public static void requestArchivesAddRecord(String huanzhe_id, String startdate, String zhengzhuang,
            String zhenduan, String imgurl, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/archives/addrecord", listener, errorListener, "huanzhe_id", huanzhe_id,
                "startdate", startdate, "zhengzhuang", zhengzhuang, "zhenduan", zhenduan, "imgurl", imgurl);
    }

    /**
     * Uses the same huanzhe_id field as requestArchivesMemberDetail, on the patient path.
     */
    public static void requestPatientArchivesDetail(String huanzhe_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/patient/archivesdetail", listener, errorListener, "huanzhe_id", huanzhe_id);
    }

    /**
     * Twelve keys, all sent on every call. Nulls become empty strings, and dates are
     * caller-formatted text.
     */
    public static void requestPatientArchivesAddMember(String gid, String sex, String name, String mobile,
            String birthday, String idcard, String mail, String qq, String address, String jiuzhenriqi,
            String guanxi, String cenghuanbing, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/patient/archivesaddmember", listener, errorListener, "gid", gid, "sex", sex,
                "name", name, "mobile", mobile, "birthday", birthday, "idcard", idcard, "mail", mail,
                "qq", qq, "address", address, "jiuzhenriqi", jiuzhenriqi, "guanxi", guanxi,
                "cenghuanbing", cenghuanbing);
    }

    /**
     * The twelve fields of requestPatientArchivesAddMember, plus huanzhe_id as a thirteenth key.
     */
    public static void requestPatientArchivesEditMember(String gid, String sex, String name, String mobile,
            String birthday, String idcard, String mail, String qq, String address, String jiuzhenriqi,
            String guanxi, String cenghuanbing, String huanzhe_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/patient/archiveseditmember", listener, errorListener, "gid", gid, "sex", sex,
                "name", name, "mobile", mobile, "birthday", birthday, "idcard", idcard, "mail", mail,
                "qq", qq, "address", address, "jiuzhenriqi", jiuzhenriqi, "guanxi", guanxi,
                "cenghuanbing", cenghuanbing, "huanzhe_id", huanzhe_id);
    }

    /**
     * gid with the new phone.
     */
    public static void requestPatientArchivesEditPhone(String gid, String phone,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/patient/archiveseditphone", listener, errorListener, "gid", gid, "phone", phone);
    }

    /**
     * Only page is sent.
     */
    public static void requestPatientNews(String page, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/patient/news", listener, errorListener, "page", page);
    }

    /**
     * titlena comes before page in the signature. Both are forwarded as text.
     */
    public static void requestPatientWodedaoshiGroupSeacher(String titlena, String page,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/patient/wodedaoshigroupseacher", listener, errorListener, "titlena", titlena,
                "page", page);
    }

    /**
     * u_id is a single value, forwarded as text.
     */
    public static void requestPatientDoctorDetail(String u_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/patient/doctordetail", listener, errorListener, "u_id", u_id);
    }

    /**
     * Same single u_id field as requestPatientDoctorDetail.
     */
    public static void requestPatientDoctorShengqing(String u_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/patient/doctorshengqing", listener, errorListener, "u_id", u_id);
    }

    /**
     * Token-only request.
     */
    public static void requestPatientMyDoctor(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/patient/mydoctor", listener, errorListener);
    }

    /**
     * page and number for paging.
     */
    public static void requestBooksCategory(String page, String number,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/books/category", listener, errorListener, "page", page, "number", number);
    }

    /**
     * search is sent even when null, as an empty field, with bc_id and the paging pair.
     */
    public static void requestBooksBookslist(String bc_id, String page, String number, String search,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/books/bookslist", listener, errorListener, "bc_id", bc_id, "page", page,
                "number", number, "search", search);
    }

    /**
     * page, number and search, without a category field.
     */
    public static void requestShopShopList(String page, String number, String search,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/shop/shoplist", listener, errorListener, "page", page, "number", number,
                "search", search);
    }

    /**
     * Only page is sent.
     */
    public static void requestWenjuan(String page, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wenjuan/list", listener, errorListener, "page", page);
    }

    /**
     * type with page, both as text.
     */
    public static void requestYishengHushiList(String type, String page,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/yishenghushi/list", listener, errorListener, "type", type, "page", page);
    }

    /**
     * Token-only request.
     */
    public static void requestMarketKinds(Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/market/kinds", listener, errorListener);
    }

    /**
     * b_category_id with page and number for paging.
     */
    public static void requestMarketList(String b_category_id, String page, String number,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/market/list", listener, errorListener, "b_category_id", b_category_id, "page", page, "number", number);
    }

    /**
     * b_id is the only explicit field.
     */
    public static void requestMarketDetails(String b_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/market/details", listener, errorListener, "b_id", b_id);
    }

    /**
     * b_qix is forwarded as text.
     */
    public static void requestMarketGetTime(String b_qix, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/market/gettime", listener, errorListener, "b_qix", b_qix);
    }

    /**
     * phone and code are sent together. The code is not checked on this side.
     */
    public static void requestMarketCheckCode(String phone, String code,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/market/checkcode", listener, errorListener, "phone", phone, "code", code);
    }

    /**
     * b_id with b_idcard. The id number is sent unchecked.
     */
    public static void requestCheckIdCard(String b_id, String b_idcard,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/market/checkidcard", listener, errorListener, "b_id", b_id, "b_idcard", b_idcard);
    }

    /**
     * Ten text fields, all sent on every call. payway, b_fangan_id and b_id are the caller's
     * strings.
     */
    public static void requestMarketToubao(String name, String idcard, String mobile, String email,
            String code, String bname, String bidcard, String payway, String b_fangan_id, String b_id,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/market/toubao", listener, errorListener, "name", name, "idcard", idcard,
                "mobile", mobile, "email", email, "code", code, "bname", bname, "bidcard", bidcard,
                "payway", payway, "b_fangan_id", b_fangan_id, "b_id", b_id);
    }

    /**
     * Four fields keyed by b_id. Null contact becomes an empty field.
     */
    public static void requestMarketZixun(String b_id, String title, String content, String contact,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("index.php/market/zixun", listener, errorListener, "b_id", b_id, "title", title,
                "content", content, "contact", contact);
    }

    /**
     * page and number, as in the other paged calls.
     */
    public static void requestPersonCost(String page, String number, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/market/personcost", listener, errorListener, "page", page, "number", number);
    }

    /**
     * price and payway as strings. The amount format is left to the caller.
     */
    public static void requestPayAddOrder(String price, String payway, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/pay/addorder", listener, errorListener, "price", price, "payway", payway);
    }

    /**
     * borderid is the only explicit field.
     */
    public static void requestWxPayBxsc(String borderid, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wxpay/bxsc", listener, errorListener, "borderid", borderid);
    }

    /**
     * order_number alone is sent.
     */
    public static void requestWxPayGrcz(String order_number, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wxpay/grcz", listener, errorListener, "order_number", order_number);
    }

    /**
     * Same order_number field as requestWxPayGrcz, on the jxyd path.
     */
    public static void requestWxPayJxyd(String order_number, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/wxpay/jxyd", listener, errorListener, "order_number", order_number);
    }

    /**
     * xc_id is the only explicit field.
     */
    public static void requestTrainingMember(String xc_id, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/training/member", listener, errorListener, "xc_id", xc_id);
    }

    /**
     * gid with content. Empty content is still posted.
     */
    public static void requestArchivesAddSuifang(String gid, String content, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener) {
        post("index.php/archives/addsuifang", listener, errorListener, "gid", gid, "content", content);
    }
}
