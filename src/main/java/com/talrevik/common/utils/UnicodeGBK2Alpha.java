package com.talrevik.common.utils;

/**
 * Gives the initials of Chinese text.
 */
public class UnicodeGBK2Alpha {

	/**
	 * @return text with every Chinese character replaced by the first letter of its pinyin, other
	 *         characters kept and spaces removed, e.g. "张三A" gives "zsA"
	 */
	public static String toAlpha(String text) {
		StringBuilder builder = new StringBuilder();
		for (HanziToPinyinUtils.Token token : HanziToPinyinUtils.getInstance().get(text)) {
			builder.append(token.type == HanziToPinyinUtils.Token.PINYIN ? token.target.substring(0, 1) : token.source);
		}
		return builder.toString();
	}
}
