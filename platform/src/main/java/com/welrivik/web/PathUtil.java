/*
 * Fixed paths of the logon page, logout address and desktop page, each starting with a slash.
 */
package com.welrivik.web;

/**
 * 系统页面的路径
 * 
 */
public class PathUtil {

    public static String getLogonUrl() {
        return "/logon.jsp";
    }

    public static String getLogoutUrl() {
        return "/logout";
    }

    public static String getDesktopUrl() {
        return "/desktop.jsp";
    }
}
