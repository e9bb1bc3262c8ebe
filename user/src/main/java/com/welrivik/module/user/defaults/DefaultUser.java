/*
 * Immutable user record, filled once through the constructor and read through the User getters.
 * Equality is object identity, since equals is not overridden.
 */
package com.welrivik.module.user.defaults;

import com.welrivik.module.user.User;

/**
 * 用户信息的默认实现
 * 
 */
public class DefaultUser implements User {

    private final String loginName;
    private final String name;
    private final String userNumber;
    private final String userOrgId;
    private final String description;
    /**
     * A Boolean, so validity may be null as well as true or false.
     */
    private final Boolean isValid;

    /**
     * Arguments are stored as given, with no null checks or copying.
     */
    public DefaultUser(String loginName, String name, String userNumber, String userOrgId,
            String description, Boolean isValid) {
        this.loginName = loginName;
        this.name = name;
        this.userNumber = userNumber;
        this.userOrgId = userOrgId;
        this.description = description;
        this.isValid = isValid;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUserNumber() {
        return userNumber;
    }

    @Override
    public String getUserOrgId() {
        return userOrgId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Boolean getIsValid() {
        return isValid;
    }
}
