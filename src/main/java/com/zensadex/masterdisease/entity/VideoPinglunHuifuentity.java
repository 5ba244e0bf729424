/*
 * Serializable holder for one reply: ten String fields, declared in scattered groups and each with
 * a plain getter and setter. toString prints only the six declared first. username, score, te_id
 * and name are stored and returned the same way but never printed. Both TeacherappraiseEnity and
 * VideoPinglunentity hold lists of this type.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 视频回复
 */

public class VideoPinglunHuifuentity implements Serializable {
	private String content;//内容
	private String huifu_id;//回复人id
	private String huifu_username;//回复人昵称
	private String addtime;//时间
	private String u_id;//回复给谁id
	private String nco_id;//表id

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Declared mid-class after its accessors; position does not matter to Java, and like every
	 * field here it starts as null.
	 */
	private String username;

	public String getScore() {
		return score;
	}

	public String getTe_id() {
		return te_id;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTe_id(String te_id) {
		this.te_id = te_id;
	}

	/**
	 * score and te_id share their names with fields of TeacherappraiseEnity, whose huifu list
	 * holds this type; both stay plain text.
	 */
	private String score;
	private String te_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String name;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHuifu_id() {
        return huifu_id;
    }

    public void setHuifu_id(String huifu_id) {
        this.huifu_id = huifu_id;
    }

    public String getHuifu_username() {
        return huifu_username;
    }

    public void setHuifu_username(String huifu_username) {
        this.huifu_username = huifu_username;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getNco_id() {
        return nco_id;
    }

    public void setNco_id(String nco_id) {
        this.nco_id = nco_id;
    }

    @Override
    public String toString() {
        // Omits username, score, te_id and name, so two replies that differ only in those print
        // identically.
        return "VideoPinglunHuifuentity{" +
                "content='" + content + '\'' +
                ", huifu_id='" + huifu_id + '\'' +
                ", huifu_username='" + huifu_username + '\'' +
                ", addtime='" + addtime + '\'' +
                ", u_id='" + u_id + '\'' +
                ", nco_id='" + nco_id + '\'' +
                '}';
    }
}
