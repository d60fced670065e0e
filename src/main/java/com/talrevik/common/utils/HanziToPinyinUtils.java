package com.talrevik.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Converts Chinese text to pinyin (lowercase, without tones, with "v" for "ü"), using pinyin4j.
 * A character with several readings gives its first one.
 */
public class HanziToPinyinUtils {

	/**
	 * One piece of the input: a run of latin characters, one Chinese character with its pinyin, or
	 * one other character. For the last two kinds source is that single character.
	 */
	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	private static final HanziToPinyinUtils instance = new HanziToPinyinUtils();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private HanziToPinyinUtils() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static HanziToPinyinUtils getInstance() {
		return instance;
	}

	/**
	 * Splits input into tokens; spaces only separate tokens. "张三 ab" gives PINYIN 张/zhang,
	 * PINYIN 三/san and LATIN ab/ab.
	 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<>();
		StringBuilder latin = new StringBuilder();
		for (char c : input.toCharArray()) {
			String pinyin = pinyinOf(c);
			if (pinyin == null && c < 256 && c != ' ') {
				latin.append(c);
				continue;
			}
			addLatin(tokens, latin);
			if (pinyin != null) {
				tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
			} else if (c != ' ') {
				tokens.add(new Token(Token.UNKNOWN, String.valueOf(c), String.valueOf(c)));
			}
		}
		addLatin(tokens, latin);
		return tokens;
	}

	/**
	 * @return input with every Chinese character replaced by its pinyin and spaces removed, e.g.
	 *         "张三A" gives "zhangsanA"
	 */
	public static String toPinyin(String input) {
		StringBuilder builder = new StringBuilder();
		for (Token token : instance.get(input)) {
			builder.append(token.target);
		}
		return builder.toString();
	}

	private static void addLatin(ArrayList<Token> tokens, StringBuilder latin) {
		if (latin.length() > 0) {
			tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
			latin.setLength(0);
		}
	}

	private String pinyinOf(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return readings == null || readings.length == 0 ? null : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
