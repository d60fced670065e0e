/*
 * Filters contacts by a keyword. A keyword starting with 0, 1 or + is treated as phone-like and
 * matched as plain text inside the phone number or display name. Any other keyword is converted to
 * pinyin and passed through matchContact, which tries an initial-letter prefix match and then a
 * pinyin substring match.
 */
package com.talrevik.experttool.utils;

import android.text.TextUtils;

import com.talrevik.common.utils.HanziToPinyinUtils;
import com.talrevik.common.utils.UnicodeGBK2Alpha;
import com.talrevik.experttool.model.dto.ContactEntity;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 联系人搜索工具
 * 
 */
public class SearchContactUtils {
	public static ArrayList<ContactEntity> searchContacts(String keyword,
			ArrayList<ContactEntity> contacts) {
		ArrayList<ContactEntity> resultList = new ArrayList<ContactEntity>();
		if (keyword.startsWith("0")
				|| keyword.startsWith("1")
				|| keyword.startsWith("+")) {
			for (ContactEntity ce : contacts) {
				// Contacts missing a phone number or a display name are excluded from phone-like
				// searches.
				if (ce.getPhoneNum() != null
						&& ce.getDisplayName() != null
						&& (ce.getPhoneNum().contains(keyword) || ce
								.getDisplayName().contains(keyword))) {
					resultList.add(ce);
				}
			}
		} else {
			// The keyword is replaced by its pinyin form before matching, so matchContact compares
			// pinyin with pinyin.
			keyword = HanziToPinyinUtils.toPinyin(keyword);
			for (ContactEntity ce : contacts) {
				if (matchContact(ce, keyword)) {
					resultList.add(ce);
				}
			}
		}
		return resultList;
	}
	
	/**
	 * 匹配联系人
	 */
	public static boolean matchContact(ContactEntity contact, String query) {
		// An empty display name or query never matches.
		if (TextUtils.isEmpty(contact.getDisplayName()) || TextUtils.isEmpty(query)) {
			return false;
		}
		boolean matched = false;
		// A query shorter than 6 characters is first tried as a case-insensitive prefix of the
		// name's alpha form. quote makes regex characters in the query literal.
		if (query.length() < 6) {
			String alpha = UnicodeGBK2Alpha.toAlpha(contact.getDisplayName());
			matched = Pattern.compile("^" + Pattern.quote(query),
					Pattern.CASE_INSENSITIVE).matcher(alpha).find();
		}
		// If that fails, the query is searched case-insensitively anywhere in the pinyin of the
		// display name.
		if (!matched) {
			matched = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE)
					.matcher(HanziToPinyinUtils.toPinyin(contact.getDisplayName())).find();
		}
		return matched;
	}
}
