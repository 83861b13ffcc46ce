/*
 * Orders SortModel entries by their sort letters: "@" first, "#" last, and any pair involving one
 * of two special tag strings by the pinyin of their names.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		// Two equal "@" or "#" tags tie, so the checks below never have to handle that case.
		if (o1.getSortLetters().equals(o2.getSortLetters())
				&& (o1.getSortLetters().equals("@") || o1.getSortLetters().equals("#"))) {
			return 0;
		}
		if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")){
			return 1;
		}else if (o1.getSortLetters().equals("\u70ed\u95e8\u57ce\u5e02")
				|| o2.getSortLetters().equals("\u70ed\u95e8\u57ce\u5e02")){
			return     PinyinUtils .getPingYin(o1.getName()).compareTo( PinyinUtils .getPingYin(o2.getName()));
		}else if (o1.getSortLetters().equals("\u4e2d\u56fd")
				|| o2.getSortLetters().equals("\u4e2d\u56fd")){
			return     PinyinUtils .getPingYin(o1.getName()).compareTo( PinyinUtils .getPingYin(o2.getName()));
		}
		else {
			// Plain String order, for example "A" before "B".
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
