/*
 * Reads a map entry as a string, falling back to a default when the map or the value is missing.
 */
package com.taldetor.platform.base.common;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ParamsUtil {

    public static String nullDeal(Map params, String key, String defaultValue) {
        if (params != null && params.get(key) != null) {

            return String.valueOf(params.get(key));
        } else {
            // A blank default such as "   " becomes the empty string, so this branch never returns
            // null.
            if (StringUtils.isNotBlank(defaultValue)) {
                return defaultValue;
            }
            return "";
        }
    }

}
