/*
 * Picks a command bean by the name after the leading slash of the path info, runs it, and writes
 * its text as UTF-8 JSON. An unknown name gets a 404.
 */
package com.welrivik.web.command;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 按路径中的名称（/command/名称）调用Spring上下文中的命令，返回Json
 * 
 */
public class WebCommandServlet extends HttpServlet {

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // For /UserAjaxCommand this gives UserAjaxCommand; a missing path info becomes the text
        // null, giving ull, which matches no command.
        String name = String.valueOf(request.getPathInfo()).substring(1);
        for (AutoNamedWebCommandImpl cmd : WebApplicationContextUtils
                .getRequiredWebApplicationContext(getServletContext())
                .getBeansOfType(AutoNamedWebCommandImpl.class).values()) {
            if (cmd.getName().equals(name)) {
                String result;
                try {
                    result = cmd.execute(request, response);
                } catch (Exception e) {
                    // Command failures are rethrown as servlet exceptions before anything is
                    // printed.
                    throw new ServletException(e);
                }
                response.setContentType("application/json;charset=UTF-8");
                response.getWriter().print(result);
                return;
            }
        }
        response.sendError(HttpServletResponse.SC_NOT_FOUND, name);
    }
}
