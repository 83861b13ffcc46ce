/*
 * Same ordering as PinyinComparator, but for AddressBookBean, comparing the pinyin of the mobile
 * real name and checking only one special tag string.
 */
package com.zenvavex.AiQiuMi.widget.sortlist;

import com.zenvavex.AiQiuMi.HttpClient.bean.AddressBookBean;

import java.util.Comparator;

public class PinyinComparator2 implements Comparator<AddressBookBean> {

	public int compare(AddressBookBean o1, AddressBookBean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())
				&& (o1.getSortLetters().equals("@") || o1.getSortLetters().equals("#"))) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")){
			// Reached when o1 is "#" or o2 is "@", so "#" sorts after everything else and "@"
			// before it.
			return 1;
		}else if (o1.getSortLetters().equals("\u70ed\u95e8\u57ce\u5e02")
				|| o2.getSortLetters().equals("\u70ed\u95e8\u57ce\u5e02")){
			return     PinyinUtils .getPingYin(o1.getMobile_realname()).compareTo( PinyinUtils .getPingYin(o2.getMobile_realname()));
		}else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
