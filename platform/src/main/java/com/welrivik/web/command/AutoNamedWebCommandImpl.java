/*
 * Commands are named by their simple class name, so renaming a subclass changes the name the
 * servlet matches.
 */
package com.welrivik.web.command;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 以类名自动命名的Web命令，由WebCommandServlet按名称调用
 * 
 */
public abstract class AutoNamedWebCommandImpl {

    public String getName() {
        return getClass().getSimpleName();
    }

    public abstract String execute(HttpServletRequest request, HttpServletResponse response)
            throws Exception;
}
