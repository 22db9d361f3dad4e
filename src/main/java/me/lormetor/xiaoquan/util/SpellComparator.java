/*
 * Sorts users by show name in GB2312 byte order, which follows pinyin order for common Chinese
 * characters.
 */
package me.lormetor.xiaoquan.util;

import java.util.Comparator;

import me.lormetor.xiaoquan.model.dbmodel.User;

public class SpellComparator implements Comparator {
	public int compare(Object arg0, Object arg1) {
		int compareResult = 0;
		try {
			User user1 = (User) arg0;
			User user2 = (User) arg1;
			// Encoding to GB2312 and decoding as ISO-8859-1 maps each byte to one char, so
			// compareTo compares the raw bytes.
			String pinyin1 = new String(user1.getShowName().getBytes("GB2312"), "ISO-8859-1");
			String pinyin2 = new String(user2.getShowName().getBytes("GB2312"), "ISO-8859-1");
			compareResult = pinyin1.compareTo(pinyin2);
		} catch (Exception exception) {
			// A null user or name, or a failed encoding, is caught here and the pair compares as
			// equal.
			exception.printStackTrace();
		}
		return compareResult;
	}
}
