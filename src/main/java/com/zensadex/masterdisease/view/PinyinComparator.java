/*
 * Orders PersonalInfoentity items by their initials string: equal initials tie, "@" sorts before
 * everything, "#" sorts after everything, and all other initials compare lexically.
 */
package com.zensadex.masterdisease.view;

import com.zensadex.masterdisease.entity.PersonalInfoentity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PersonalInfoentity> {


	@Override
	public int compare(PersonalInfoentity o1, PersonalInfoentity o2) {
		if (o1.getInitials().equals(o2.getInitials())) {
			return 0;
		} else if (o1.getInitials().equals("@") || o2.getInitials().equals("#")) {
			return -1;
		} else if (o1.getInitials().equals("#") || o2.getInitials().equals("@")) {
			return 1;
		} else {
			return o1.getInitials().compareTo(o2.getInitials());
		}
	}

}
