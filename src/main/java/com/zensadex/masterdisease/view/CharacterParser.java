/*
 * Converts text to lowercase pinyin without tones via pinyin4j, through one instance created up
 * front whose output format is fixed in the private constructor.
 */
package com.zensadex.masterdisease.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），用于列表按拼音过滤。
 */
public class CharacterParser {

    private static CharacterParser characterParser = new CharacterParser();
    /**
     * Every call shares this format, which does not change after construction.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 把一串字转成拼音，汉字取第一个读音，其他字符原样保留，例如 "张三a" 得到 "zhangsana"。
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = null;
            try {
                // Returns null for characters that are not Chinese, and such characters are then
                // appended as they are.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定，不会出现
            }
            if (pinyin != null && pinyin.length > 0) {
                // A character with several readings yields several entries; only the first is
                // kept.
                buffer.append(pinyin[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
