/*
 * Holds one relation record with its own ids, type and add time, plus a list of UserBean profiles,
 * each a flat set of string fields. Every field in both classes has a matching getter and setter,
 * and nothing is validated, converted or copied, so values come back exactly as they were stored.
 * Three UserBean fields are typed Object rather than String. Two fields are declared below their
 * accessors, which Java allows and which does not change behaviour.
 */
package com.zensadex.masterdisease.entity;

import java.util.List;

public class AddresslistfriendEnity {

    /**
     * The three ids are kept as strings, so comparing them means string equality, not numeric
     * order.
     */
    private String fr_id;
    private String u_id;
    private String f_id;
    /**
     * Kept as raw text; nothing here parses or formats it.
     */
    private String addtime;
    /**
     * Kept as raw text; no set of allowed values is checked here.
     */
    private String type;
    /**
     * getUser returns this exact list and setUser stores the given one, so changes made through
     * either reference are seen by the entity; it is null until something sets it.
     */
    private List<UserBean> user;

    public String getFr_id() {
        return fr_id;
    }

    public void setFr_id(String fr_id) {
        this.fr_id = fr_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * Static, so instances can be created without an enclosing AddresslistfriendEnity object.
     */
    public static class UserBean {

        /**
         * UserBean has its own u_id and addtime, separate from the outer record's fields of the
         * same names; setting one never changes the other.
         */
        private String u_id;
        private String flag;
        private String usertype;
        private String r_token;
        private String initials;
        private String addtime;
        private String name;
        private String username;
        private String lasttime;
        private String u_token;
        private String sex;
        /**
         * Held as text like the other fields, so any arithmetic needs parsing by the caller, and
         * an empty or non-numeric value is stored without complaint.
         */
        private String age;
        private String openid;
        private String idcard;
        /**
         * Stored as given; nothing here checks that it is a usable URL or that it is non-empty.
         */
        private String imgurl;
        private String shengid;
        private String shiid;
        private String quid;
        private String wechat;
        private String qq;
        private String zhicheng;
        private String higschool;

        private String department;
        private String teachyb;
        private String consultyb;

        private String mobile;

        private String workunits;

        private String zizhizhengshu;

        private String yibi;
        private String email;

        private String userpass;
        private String isguarantee;

        private String workunits_wx;

        private String workexp;

        /**
         * Typed Object, so whatever value was stored comes back without a cast; callers must check
         * its runtime type before use.
         */
        private Object specialty;

        private String wonprizes;

        private String cooppro;

        private String introducer;
        private String scopeprac;

        private String degreetime;
        private String inthetime;
        private String introduction;
        /**
         * Also typed Object, so callers must test its runtime type rather than assume a String.
         */
        private Object zhiwu;

        /**
         * Each accessor that follows reads or writes exactly one field with no checks, so setters
         * accept null or empty strings unchanged, and getters return null for fields never set.
         */
        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIsguarantee() {
            return isguarantee;
        }

        public void setIsguarantee(String isguarantee) {
            this.isguarantee = isguarantee;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public String getWorkexp() {
            return workexp;
        }

        public void setWorkexp(String workexp) {
            this.workexp = workexp;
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

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public Object getZhiwu() {
            return zhiwu;
        }

        public void setZhiwu(Object zhiwu) {
            this.zhiwu = zhiwu;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * These accessors work on the results field declared just below them; where a field is
         * declared has no effect on behaviour.
         */
        public String getResults() {
            return results;
        }

        public void setResults(String results) {
            this.results = results;
        }

        /**
         * Like the other String fields, it is null until set.
         */
        private String results;

        public String getLasttime() {
            return lasttime;
        }

        public void setLasttime(String lasttime) {
            this.lasttime = lasttime;
        }

        public String getInitials() {
            return initials;
        }

        public void setInitials(String initials) {
            this.initials = initials;
        }

        public String getU_token() {
            return u_token;
        }

        public void setU_token(String u_token) {
            this.u_token = u_token;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getZizhizhengshu() {
            return zizhizhengshu;
        }

        public void setZizhizhengshu(String zizhizhengshu) {
            this.zizhizhengshu = zizhizhengshu;
        }

        public String getWorkunits() {
            return workunits;
        }

        public void setWorkunits(String workunits) {
            this.workunits = workunits;
        }

        public String getCooppro() {
            return cooppro;
        }

        public void setCooppro(String cooppro) {
            this.cooppro = cooppro;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getShengid() {
            return shengid;
        }

        public void setShengid(String shengid) {
            this.shengid = shengid;
        }

        public String getConsultyb() {
            return consultyb;
        }

        public void setConsultyb(String consultyb) {
            this.consultyb = consultyb;
        }

        public String getWonprizes() {
            return wonprizes;
        }

        public void setWonprizes(String wonprizes) {
            this.wonprizes = wonprizes;
        }

        public String getR_token() {
            return r_token;
        }

        public void setR_token(String r_token) {
            this.r_token = r_token;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getIntroducer() {
            return introducer;
        }

        public void setIntroducer(String introducer) {
            this.introducer = introducer;
        }

        public String getScopeprac() {
            return scopeprac;
        }

        public void setScopeprac(String scopeprac) {
            this.scopeprac = scopeprac;
        }

        public String getHigschool() {
            return higschool;
        }

        public void setHigschool(String higschool) {
            this.higschool = higschool;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getDegreetime() {
            return degreetime;
        }

        public void setDegreetime(String degreetime) {
            this.degreetime = degreetime;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTeachyb() {
            return teachyb;
        }

        public void setTeachyb(String teachyb) {
            this.teachyb = teachyb;
        }

        public String getShiid() {
            return shiid;
        }

        public void setShiid(String shiid) {
            this.shiid = shiid;
        }

        public String getYibi() {
            return yibi;
        }

        public void setYibi(String yibi) {
            this.yibi = yibi;
        }

        public String getUserpass() {
            return userpass;
        }

        public void setUserpass(String userpass) {
            this.userpass = userpass;
        }

        public String getQuid() {
            return quid;
        }

        public void setQuid(String quid) {
            this.quid = quid;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        /**
         * Returns Object, like specialty and zhiwu, so the caller decides how to cast it.
         */
        public Object getProfessiona() {
            return professiona;
        }

        public void setProfessiona(Object professiona) {
            this.professiona = professiona;
        }

        /**
         * Typed Object; any value type can be stored through setProfessiona.
         */
        private Object professiona;

        public Object getSpecialty() {
            return specialty;
        }

        public void setSpecialty(Object specialty) {
            this.specialty = specialty;
        }

        public String getInthetime() {
            return inthetime;
        }

        public void setInthetime(String inthetime) {
            this.inthetime = inthetime;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
