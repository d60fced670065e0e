/*
 * Country entry for an indexed picker. getIndexLetter files the entry under the upper-cased first
 * character of names[0], or under "#". splitSegments breaks a name into runs of letters and single
 * non-letter characters.
 */
package com.talrevik.experttool.model;

import com.talrevik.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryCode {
    public String code;
    public String name;
    public String indexLetter;
    public String[] segments;
    public String[] names;

    /**
     * Computed once and cached in indexLetter, so later calls ignore the letters passed in; names
     * must hold a non-empty first element. E.g. names[0] "brazil" with "B" among the letters gives
     * "B", while "1st" gives "#".
     */
    public String getIndexLetter(String[] letters) {
        if (indexLetter == null) {
            boolean isLetter = false;
            String c = names[0].substring(0, 1).toUpperCase();
            for (int i = 0; i < letters.length; i++) {
                if (letters[i].equals(c)) {
                    isLetter = true;
                    break;
                }
            }
            if (!isLetter) { //first character is not one of the given letters, use '#'
                indexLetter = "#";
            } else {
                indexLetter = c;
            }
        }
        return indexLetter;
    }

    /**
     * Splits the argument, not the name field, and stores the result in segments. Each run of
     * characters that StringUtils.isLetter accepts becomes one segment, and every other character
     * becomes its own; if it accepts ASCII letters, "New Zealand" becomes ["New", " ", "Zealand"].
     */
    public void splitSegments(String name){
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for(int i=0; i<name.length(); i++){
            String c = String.valueOf(name.charAt(i));
            if(StringUtils.isLetter(c))
                builder.append(c);
            else {
                if(builder.length()>0) {
                    list.add(builder.toString());
                    builder.delete(0,builder.length());
                }
                list.add(c);
            }
        }
        // Emits the trailing run, which the loop only flushes when it meets a non-letter.
        if(builder.length()>0) {
            list.add(builder.toString());
        }
        segments = new String[list.size()];
        list.toArray(segments);
    }
}
