/*
 * Serializable holder for one user's account and profile values: 49 fields, every one a String
 * except sex, which is an Object. Each getter returns exactly what its setter last stored, or null
 * if it was never set. No method converts values, checks them or keeps related fields in step, and
 * toString prints all 49 in declaration order.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * Fixing the id at 1 keeps Java serialization treating the class as compatible after fields
     * are added or removed. A field new since an instance was written reads back as null, and a
     * field that was dropped is skipped. Changing this number makes every earlier serialized
     * instance fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    //用户id
    private String u_id;
    //用户账号
    private String username;
    //用户密码
    private String userpass;
    //u_token
    private String u_token;
    //r_token
    private String r_token;
    //用户类型
    private String usertype;
    //微信openid
    private String openid_wx;
    //qqopenid
    private String openid_qq;
    //是否补全信息
    private String flag;
    //用户的头像
    private String imgurl;
    //用户名称（真实姓名）
    private String name;
    //用户的姓名的首字母大写
    private String initials;
    //年龄
    private String age;
    //性别
    private Object sex;
    //身份证号
    private String idcard;
    //微信号
    private String wechat;
    //qq号
    private String qq;
    //邮箱
    private String email;
    //手机
    private String mobile;
    //任职单位
    private String workunits;
    //任职单位级别
    private String workunits_wx;
    //职称级别
    private String zhicheng;
    //职务
    private String zhiwu;
    //专长
    private String specialty;
    //科室（临床科室）
    private String department;
    //医生个人简介
    private String introduction;
    //推荐人
    private String introducer;
    //国内外工作成果
    private String results;
    //专业（专业委员会）
    private String professiona;
    //加盟年月
    private String inthetime;
    //高校及系
    private String higschool;
    //学历，学位
    private String degreetime;
    //执业年份
    private String workexp;
    //执业范围
    private String scopeprac;
    //合作户口
    private String cooppro;
    //行业获奖
    private String wonprizes;
    //可点诊治疗的疾病
    private String consultyb;
    //可带教学的疾病
    private String teachyb;
    //省id
    private String shengid;
    //市ID
    private String shiid;
    //区ID
    private String quid;
    //最后更新时间
    private String lasttime;
    //是否有担保人
    private String isguarantee;
    /**
     * Like the addtime fields of the other entities here, it is plain text with no enforced
     * format.
     */
    private String addtime;
    //任职单位名称
    private String workunits_name;
    //职称级别名称
    private String zhicheng_name;
    //科室名称
    private String department_name;
    //专业（专业委员会）名称
    private String professiona_name;
    /**
     * Stored and returned unchanged, and printed last by toString.
     */
    private String qianzhui;

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpass() {
        return userpass;
    }

    public void setUserpass(String userpass) {
        this.userpass = userpass;
    }

    public String getU_token() {
        return u_token;
    }

    /**
     * u_token and r_token are independent; setting one never touches the other, so a caller
     * refreshing both must call both setters.
     */
    public void setU_token(String u_token) {
        this.u_token = u_token;
    }

    public String getR_token() {
        return r_token;
    }

    public void setR_token(String r_token) {
        this.r_token = r_token;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getOpenid_wx() {
        return openid_wx;
    }

    public void setOpenid_wx(String openid_wx) {
        this.openid_wx = openid_wx;
    }

    public String getOpenid_qq() {
        return openid_qq;
    }

    public void setOpenid_qq(String openid_qq) {
        this.openid_qq = openid_qq;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * flag is a String, not a boolean, so callers test its text value.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getName() {
        return name;
    }

    /**
     * Setting name does not recompute initials; the two are stored separately and stay in step
     * only if the caller sets both.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getAge() {
        return age;
    }

    /**
     * age is stored as given and is not derived from idcard; neither setter updates the other.
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns the object exactly as set, whatever its type, so callers must check or cast it.
     * equals depends on that type: the String "1" and the Integer 1 are not equal.
     */
    public Object getSex() {
        return sex;
    }

    /**
     * Accepts any object, including null, and stores it without conversion.
     */
    public void setSex(Object sex) {
        this.sex = sex;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getWorkunits() {
        return workunits;
    }

    public void setWorkunits(String workunits) {
        this.workunits = workunits;
    }

    public String getWorkunits_wx() {
        return workunits_wx;
    }

    public void setWorkunits_wx(String workunits_wx) {
        this.workunits_wx = workunits_wx;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getZhiwu() {
        return zhiwu;
    }

    public void setZhiwu(String zhiwu) {
        this.zhiwu = zhiwu;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getResults() {
        return results;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public String getProfessiona() {
        return professiona;
    }

    public void setProfessiona(String professiona) {
        this.professiona = professiona;
    }

    public String getInthetime() {
        return inthetime;
    }

    public void setInthetime(String inthetime) {
        this.inthetime = inthetime;
    }

    public String getHigschool() {
        return higschool;
    }

    public void setHigschool(String higschool) {
        this.higschool = higschool;
    }

    public String getDegreetime() {
        return degreetime;
    }

    public void setDegreetime(String degreetime) {
        this.degreetime = degreetime;
    }

    public String getWorkexp() {
        return workexp;
    }

    public void setWorkexp(String workexp) {
        this.workexp = workexp;
    }

    public String getScopeprac() {
        return scopeprac;
    }

    public void setScopeprac(String scopeprac) {
        this.scopeprac = scopeprac;
    }

    public String getCooppro() {
        return cooppro;
    }

    public void setCooppro(String cooppro) {
        this.cooppro = cooppro;
    }

    public String getWonprizes() {
        return wonprizes;
    }

    public void setWonprizes(String wonprizes) {
        this.wonprizes = wonprizes;
    }

    public String getConsultyb() {
        return consultyb;
    }

    public void setConsultyb(String consultyb) {
        this.consultyb = consultyb;
    }

    public String getTeachyb() {
        return teachyb;
    }

    public void setTeachyb(String teachyb) {
        this.teachyb = teachyb;
    }

    /**
     * shengid, shiid and quid are three independent Strings; nothing checks that a quid belongs to
     * the shiid or the shiid to the shengid.
     */
    public String getShengid() {
        return shengid;
    }

    public void setShengid(String shengid) {
        this.shengid = shengid;
    }

    public String getShiid() {
        return shiid;
    }

    public void setShiid(String shiid) {
        this.shiid = shiid;
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getIsguarantee() {
        return isguarantee;
    }

    /**
     * isguarantee is text, not a boolean, so callers compare its string value.
     */
    public void setIsguarantee(String isguarantee) {
        this.isguarantee = isguarantee;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * workunits_name is kept separately from workunits; setting one never updates the other, so
     * the caller must keep an id and its name matching.
     */
    public String getWorkunits_name() {
        return workunits_name;
    }

    public void setWorkunits_name(String workunits_name) {
        this.workunits_name = workunits_name;
    }

    /**
     * Same as workunits_name: zhicheng_name is not looked up from zhicheng.
     */
    public String getZhicheng_name() {
        return zhicheng_name;
    }

    public void setZhicheng_name(String zhicheng_name) {
        this.zhicheng_name = zhicheng_name;
    }

    /**
     * department_name and department are set independently.
     */
    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    /**
     * professiona_name and professiona are set independently.
     */
    public String getProfessiona_name() {
        return professiona_name;
    }

    public void setProfessiona_name(String professiona_name) {
        this.professiona_name = professiona_name;
    }

    public String getQianzhui() {
        return qianzhui;
    }

    public void setQianzhui(String qianzhui) {
        this.qianzhui = qianzhui;
    }

    @Override
    public String toString() {
        // The prefix is UserInfoEntity, not the class name, so searching output for UserInfo{
        // finds nothing. Every String field is quoted, so an unset field prints as name='null'.
        // sex is unquoted and printed through its own toString, so a null sex shows as sex=null.
        return "UserInfoEntity{"
                + "u_id='" + u_id + '\''
                + ", username='" + username + '\''
                + ", userpass='" + userpass + '\''
                + ", u_token='" + u_token + '\''
                + ", r_token='" + r_token + '\''
                + ", usertype='" + usertype + '\''
                + ", openid_wx='" + openid_wx + '\''
                + ", openid_qq='" + openid_qq + '\''
                + ", flag='" + flag + '\''
                + ", imgurl='" + imgurl + '\''
                + ", name='" + name + '\''
                + ", initials='" + initials + '\''
                + ", age='" + age + '\''
                + ", sex=" + sex
                + ", idcard='" + idcard + '\''
                + ", wechat='" + wechat + '\''
                + ", qq='" + qq + '\''
                + ", email='" + email + '\''
                + ", mobile='" + mobile + '\''
                + ", workunits='" + workunits + '\''
                + ", workunits_wx='" + workunits_wx + '\''
                + ", zhicheng='" + zhicheng + '\''
                + ", zhiwu='" + zhiwu + '\''
                + ", specialty='" + specialty + '\''
                + ", department='" + department + '\''
                + ", introduction='" + introduction + '\''
                + ", introducer='" + introducer + '\''
                + ", results='" + results + '\''
                + ", professiona='" + professiona + '\''
                + ", inthetime='" + inthetime + '\''
                + ", higschool='" + higschool + '\''
                + ", degreetime='" + degreetime + '\''
                + ", workexp='" + workexp + '\''
                + ", scopeprac='" + scopeprac + '\''
                + ", cooppro='" + cooppro + '\''
                + ", wonprizes='" + wonprizes + '\''
                + ", consultyb='" + consultyb + '\''
                + ", teachyb='" + teachyb + '\''
                + ", shengid='" + shengid + '\''
                + ", shiid='" + shiid + '\''
                + ", quid='" + quid + '\''
                + ", lasttime='" + lasttime + '\''
                + ", isguarantee='" + isguarantee + '\''
                + ", addtime='" + addtime + '\''
                + ", workunits_name='" + workunits_name + '\''
                + ", zhicheng_name='" + zhicheng_name + '\''
                + ", department_name='" + department_name + '\''
                + ", professiona_name='" + professiona_name + '\''
                + ", qianzhui='" + qianzhui + '\''
                + '}';
    }
}
