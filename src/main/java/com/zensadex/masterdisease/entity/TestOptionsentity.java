/*
 * Holds four option strings with getters only. Being Serializable lets it travel inside a
 * serialized question. With no serialVersionUID, any change to the fields alters the default ID.
 */
package com.zensadex.masterdisease.entity;

import java.io.Serializable;

/**
 * 试题的 A-D 四个选项（TestQuestionsentity.content）
 */
public class TestOptionsentity implements Serializable {
	private String A;
	private String B;
	private String C;
	private String D;

	public String getA() {
		return A;
	}

	public String getB() {
		return B;
	}

	public String getC() {
		return C;
	}

	public String getD() {
		return D;
	}

	@Override
	public String toString() {
		// Prints all four option strings, quoted, for logging.
		return "TestOptionsentity{A='" + A + "', B='" + B + "', C='" + C + "', D='" + D + "'}";
	}
}
