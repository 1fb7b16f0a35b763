/*
 * Plain bean for one person picked in the person picker. SelectPersonResultEntity holds a list of
 * these.
 */
package com.ralvevik.cmp.plugins.uc.entity;

/**
 * 选人界面的一个节点（人员），Gson 序列化为 {type, id}
 */
public class SelectPersonEntity {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
