/*
 * Holds the fields describing one event, each set on its own and possibly left unset. It renders
 * them as a single-quoted key list for the event log.
 */
package com.welrivik.event;

/**
 * 事件参数
 * 
 */
public class EventParam {

    private String entityType;
    private String entityTypeName;
    private String projectID;
    private String entityId;
    private String entityName;
    private String entityAction;
    private String context;

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityTypeName(String entityTypeName) {
        this.entityTypeName = entityTypeName;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityAction(String entityAction) {
        this.entityAction = entityAction;
    }

    public void setContext(String context) {
        this.context = context;
    }

    @Override
    public String toString() {
        // Unset fields print as null: with only entityName 'sysadmin' set, the text reads
        // entityType: 'null', ..., entityName: 'sysadmin', and so on. Values are not escaped, so a
        // quote inside one shows as is.
        return String.format("{entityType: '%s', entityTypeName: '%s', projectID: '%s', entityId: '%s', entityName: '%s', entityAction: '%s', context: '%s'}",
                entityType, entityTypeName, projectID, entityId, entityName, entityAction, context);
    }
}
