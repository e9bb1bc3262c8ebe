/*
 * Handles Ajax requests for a user lookup, a full or filtered user list, and password changes. The
 * op request parameter chooses the action, and the result is JSON text built from the user and
 * password services. Each password change sends a user event through EventUtil recording success
 * or failure. Both services must be injected through the setters before execute runs.
 */
package com.welrivik.module.user.internal;

import com.welrivik.common.StringUtility;
import com.welrivik.event.EventUtil;
import com.welrivik.json.ExtFormObject;
import com.welrivik.json.ExtObject;
import com.welrivik.json.ExtObjectCollection;
import com.welrivik.json.ExtResultObject;
import com.welrivik.module.user.PasswordService;
import com.welrivik.module.user.User;
import com.welrivik.module.user.UserEventParam;
import com.welrivik.module.user.UserService;
import com.welrivik.web.command.AutoNamedWebCommandImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 用户查询与密码管理的Ajax命令
 * 
 */
public class UserAjaxCommand extends AutoNamedWebCommandImpl {

    private UserService userService;
    private PasswordService passwordService;

    public String execute(HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        // A missing or unrecognised op falls through to a null response.
        String op = request.getParameter("op");
        String id = request.getParameter("id");

        if ("get".equals(op)) {
            return this.getUser(id).toString();
        } else if ("setpwd".equals(op)) {
            String pwd = request.getParameter("password");
            String oldpassword = request.getParameter("oldpassword");
            // The supplied old password is compared with the stored one. A mismatch sends a
            // failure event and returns an unsuccessful result without changing the password.
            String roldpassword = this.passwordService.getPassword(id);
            if (!oldpassword.equals(roldpassword)) {
                EventUtil.getInstance().sendEvent(
                        new UserEventParam(StringUtility.emptyUUID().toString(), id, "修改密码",
                                "失败"));
                // The event uses the empty UUID as entity id and the login name as entity name.
                return new ExtResultObject(false).toString();
            } else {
                return this.resetUserPassword(id, pwd).toString();
            }
        } else if ("resetpwd".equals(op)) {
            // A reset takes the target name from id1 and the new password from password4, and it
            // skips the old-password check that setpwd performs.
            String username = request.getParameter("id1");
            String password = request.getParameter("password4");
            return this.resetUserPassword(username, password).toString();
        } else if ("list".equals(op)) {
            // A non-empty id acts as search text; a null or empty id lists every user.
            if (!StringUtility.isNullOrEmpty(id)) {
                return this.renderUserList(id).toString();
            } else {
                return this.renderUserList().toString();
            }
        }

        return null;
    }

    /**
     * 显示用户列表。
     * 
     * @return 用户列表的Json表示。
     */
    private ExtObjectCollection renderUserList() {
        ExtObjectCollection col = new ExtObjectCollection();
        for (User u : this.userService.getUsers()) {
            ExtObject item = new ExtObject();
            item.add("id", u.getLoginName());
            item.add("name", u.getName());
            item.add("desc", u.getDescription());
            item.add("orgid", u.getUserOrgId());
            // Login name followed by display name, e.g. login sysadmin with name 管理员 gives
            // sysadmin(管理员).
            item.add("text", String.format("%s(%s)", u.getLoginName(), u.getName()));
            col.add(item);
        }
        return col;
    }

    /**
     * 显示用户列表。
     * 
     * @return 用户列表的Json表示。
     */
    private ExtObjectCollection renderUserList(String keyText) {
        ExtObjectCollection col = new ExtObjectCollection();
        for (User u : this.userService.getUsers()) {
            // Case-insensitive substring match on the login name only, e.g. the key ADM matches
            // sysadmin.
            if (u.getLoginName().toLowerCase().indexOf(keyText.toLowerCase()) != -1) {
                ExtObject item = new ExtObject();
                item.add("id", u.getLoginName());
                item.add("name", u.getName());
                item.add("desc", u.getDescription());
                item.add("orgid", u.getUserOrgId());
                item.add("text", String.format("%s(%s)", u.getLoginName(), u.getName()));
                col.add(item);
            }
        }
        return col;
    }

    /**
     * 重置用户密码
     * 
     * @param id 用户ID
     */
    private ExtResultObject resetUserPassword(String id, String pwd) {
        // The success event is sent whatever setPassword returns; only the returned flag reports
        // the outcome.
        boolean b = this.passwordService.setPassword(id, pwd);
        EventUtil.getInstance().sendEvent(
                new UserEventParam(StringUtility.emptyUUID().toString(), id, "修改密码", "成功"));
        return new ExtResultObject(b);
    }

    /**
     * 获取用户
     * 
     * @param id 用户id
     */
    private ExtFormObject getUser(String id) {
        // Only the login name is copied into the form object.
        User u = this.userService.getByLoginName(id);

        ExtFormObject f = new ExtFormObject();
        f.setId(u.getLoginName());

        return f;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    public void setPasswordService(PasswordService service) {
        this.passwordService = service;
    }
}
