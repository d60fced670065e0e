/*
 * Turns text into a lowercase syllable per token and does a fuzzy, prefix-based match of a query
 * against such syllable arrays. toPinyinArray splits a string through HanziToPinyinUtils and
 * lowercases each token. matchPinyin walks the query one character at a time across the fields
 * array and consumes a leading run of each field it touches. It returns a MatchResult that holds
 * one Match per touched field, recording the field index and how many leading characters matched.
 */
package com.talrevik.experttool.utils;

import com.talrevik.common.utils.HanziToPinyinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼音工具类
 * 
 */
public class PinyinUtils {
    /**
     * The class holds only static helpers and nested types, so no instance is needed.
     */
    private PinyinUtils() {
        // USE FOR PRIVATE
    }
    
    /**
     * 获取拼音数组
     */
    public static String[] toPinyinArray(String str) {
        // The result has one entry per token, in token order. Tokens of type 2 give their target
        // text, and every other token gives its source text; both are lowercased.
        ArrayList<HanziToPinyinUtils.Token> tokens = HanziToPinyinUtils.getInstance().get(str);
        String[] pinyins = new String[tokens.size()];
        for (int i = 0; i < tokens.size(); i++) {
            HanziToPinyinUtils.Token t = tokens.get(i);
            String pinyin = null;
            if (t.type == 2) {
                pinyin = t.target.toLowerCase();
            } else {
                pinyin = t.source.toLowerCase();
            }
            pinyins[i] = pinyin;
        }
        return pinyins;
    }
    
    /**
     * 模糊查找拼音
     * 
     * @param contiguous 为true时允许匹配的分词之间有间隔
     */
    public static MatchResult matchPinyin(String query, boolean contiguous, String[] fields) {
        // A fresh result is unmatched with null matches, and it is returned unchanged on every
        // failure path.
        MatchResult result = new MatchResult();
        List<Match> matches = new ArrayList<Match>();
        int len = query.length();
        int flen = fields.length;
        // i indexes the query, npos is the current field and pos is the offset inside it. first is
        // the field where the current attempt made its first match, and last is the field matched
        // most recently; -1 means none yet.
        int pos = 0, npos = 0, last = -1, first = -1, i = 0;
        for (; i < len && npos < flen;) {
            char ovc = query.charAt(i);
            
            // A query character can only extend the leading run of the current field. A mismatch
            // never retries later positions in the same field; it moves on to the next field.
            if (pos < fields[npos].length() && ovc == fields[npos].charAt(pos)) {
                if (first == -1) {
                    first = npos;
                }
                // Entering a new field opens a new Match, while further characters in the same
                // field only move its end. end is the count of matched leading characters.
                if (last != npos) {
                    Match match = new Match();
                    match.setIndex(npos);
                    match.setEnd(pos + 1);
                    matches.add(match);
                } else {
                    matches.get(matches.size() - 1).setEnd(pos + 1);
                }
                
                i++;
                pos++;
                last = npos;
            } else {
                // A mismatch on the last field ends the search at once with an unmatched result.
                if (npos == flen - 1) {
                    return result;
                }
                
                npos++;
                // When contiguous is false and moving on leaves an unmatched field between the
                // last matched field and the current one, the attempt restarts. Matches are
                // cleared, the query is rescanned from its start, and fields resume after the
                // attempt's first field. If that first field was already the last, no restart is
                // possible.
                if ((!contiguous) && last > -1 && (npos - last > 1)) {
                    if (first >= flen - 1) {
                        return result;
                    }
                    matches.clear();
                    npos = first + 1;
                    first = -1;
                    i = 0;
                    last = -1;
                }
                pos = 0;
            }
        }
        
        // The result is matched only if the whole query was consumed. For query "zs" and fields
        // ["zhang","san"], 'z' matches field 0 (end 1), 'h' fails against 's' so the scan moves to
        // field 1, and 's' matches there (end 1), giving indexes [0,1]. An empty query matches
        // with no entries.
        if (i == len) {
            result.setMatched(true);
            result.setMatches(matches.toArray(new Match[matches.size()]));
        }
        
        return result;
    }
    
    /**
     * Carries the outcome of matchPinyin. On failure matches stays null.
     */
    public static class MatchResult {
        private boolean matched;
        private Match[] matches;

        /**
         * @return the matches
         */
        public Match[] getMatches() {
            return matches;
        }

        /**
         * @param matches
         *            the matches to set
         */
        public void setMatches(Match[] matches) {
            this.matches = matches;
        }

        /**
         * @return the matched
         */
        public boolean isMatched() {
            return matched;
        }

        /**
         * @param matched
         *            the matched to set
         */
        public void setMatched(boolean matched) {
            this.matched = matched;
        }

        /**
         * Returns the field index of each match in order. It must be called only on a matched
         * result, because on an unmatched one matches is null and reading its length throws.
         */
        public int[] getIndexes() {
            int len = matches.length;
            int[] indexes = new int[len];
            for (int i = 0; i < len; i++) {
                indexes[i] = matches[i].getIndex();
            }
            return indexes;
        }

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("MatchResult [");
            builder.append("match=").append(matched);
            builder.append(", ");
            builder.append("matches=").append(Arrays.toString(matches));
            builder.append("]");
            return builder.toString();
        }
    }
    
    /**
     * index is the position in the fields array. end is the exclusive offset of the matched
     * prefix, so end 2 on "zhang" covers "zh".
     */
    public static class Match {
        private int index;
        private int end;
        
        /**
         * @return the index
         */
        public int getIndex() {
            return index;
        }
        
        /**
         * @param index
         *            the index to set
         */
        public void setIndex(int index) {
            this.index = index;
        }
        
        /**
         * @return the end
         */
        public int getEnd() {
            return end;
        }
        
        /**
         * @param end
         *            the end to set
         */
        public void setEnd(int end) {
            this.end = end;
        }
        
        /*
         * (non-Javadoc)
         *
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Match [index=")
                .append(index)
                .append(", end=")
                .append(end)
                .append("]");
            return builder.toString();
        }
    }
}
