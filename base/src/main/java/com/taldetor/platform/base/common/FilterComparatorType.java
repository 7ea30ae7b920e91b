/*
 * Enumerates comparator kinds, each constant holding a fixed class-name string.
 */
package com.taldetor.platform.base.common;

/****
 * 比较器类型
 */
public enum FilterComparatorType {
    /**
     * 常规值
     */
    NONE("NormalValue"),

    /**
     * 正则字符串比较器
     */
    REGEX("RegexStringComparator"),

    /**
     * 二进制前缀比较器
     */
    BINPRE("BinaryPrefixComparator"),

    /**
     * 二进制比较器
     */
    BINARY("BinaryComparator"),

    /**
     * 字符串子串匹配比较器
     */
    SUBSTR("SubstringComparator");

    /**
     * Public and final, so callers read it directly; the constructor sets it once per constant.
     */
    public final String className;

    FilterComparatorType(String className) {
        this.className = className;
    }
}
