package com.sohu.focus.fxb.utils;

/**
 * The app keeps its pictures in the same folders as the chat library: this hands out that
 * library's PathUtil.
 */
public class PathUtil {

    public static com.sohu.focus.lib.chat.utils.PathUtil getInstance() {
        return com.sohu.focus.lib.chat.utils.PathUtil.getInstance();
    }
}
