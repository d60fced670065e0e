/*
 * Holds one reminder setting, a type with an optional related object id and a 0 or 1 status, and
 * defines equality so that settings can be found in collections by type and object.
 */
package com.talrevik.experttool.model.dto;

/**
 * 消息提醒
 */
public class RemindItemConfig {
    public RemindItemConfig() {}
    
    /**
     * Maps isOpen to status 1 for true and 0 for false, and leaves objectId at 0.
     */
    public RemindItemConfig(int type, boolean isOpen) {
        this.type = type;
        this.status = isOpen ? 1 : 0;
    }
    
    public RemindItemConfig(int type, int objectId, int status) {
        this.type = type;
        this.objectId = objectId;
        this.status = status;
    }

    public int type;
    public int objectId;// 关联对象ID
    public int status; // 0:无效 1:有效

    /**
     * Only type and objectId are compared and status is ignored, so two settings that differ only
     * in status are treated as the same entry in a set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        RemindItemConfig that = (RemindItemConfig) o;

        if (type != that.type)
            return false;
        if (objectId != that.objectId)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; for example, type 2 and objectId 7 give 31 * 2 + 7 =
        // 69.
        return 31 * type + objectId;
    }
    
}
