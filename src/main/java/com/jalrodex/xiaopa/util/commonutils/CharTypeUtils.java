/*
 * Turns text into pinyin with pinyin4j, one character at a time.
 */
package com.jalrodex.xiaopa.util.commonutils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharTypeUtils {

    /**
     * 汉字转成小写无声调的拼音，其他字符原样保留，如 "张a" → "zhanga"
     */
    public static String converterToSpell(String chines) {
        // Lowercase, no tone marks, and ü written as v, so 绿 becomes lv.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder spell = new StringBuilder();
        // chines must not be null, since toCharArray would throw.
        for (char c : chines.toCharArray()) {
            String[] pinyins = null;
            try {
                // Characters without a pinyin reading give null here and are kept as they are.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A character with several readings uses only the first one the library returns.
            spell.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
        }
        return spell.toString();
    }
}
