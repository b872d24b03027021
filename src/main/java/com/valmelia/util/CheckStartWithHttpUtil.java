/*
 * Turns a path into a full address by prefixing it, unless it already begins with "http".
 */
package com.valmelia.util;

public class CheckStartWithHttpUtil {

    /** 以http开头的地址原样返回，否则拼在前缀后面 */
    public static String isStartHttp(String prefix, String path) {
        return path.startsWith("http") ? path : prefix + path;
    }
}
