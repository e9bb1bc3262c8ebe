package com.welrivik.module.user;

import com.welrivik.event.EventParam;

/**
 * 用户增删改事件
 * 
 */
public class UserEventParam extends EventParam {

    /**
     * Constructor
     * @param oid 用户Id
     * @param name 用户名
     * @param action 操作
     * @param context 事件内容
     */
    public UserEventParam(String oid, String name, String action, String context) {
        setEntityType("user");
        setEntityTypeName("用户");
        setProjectID(null);
        setEntityId(oid);
        setEntityName(name);
        setEntityAction(action);
        setContext(context);
    }
}
