/*
 * Plain bean wrapping the people chosen in the person picker. orgResult stays null until set; it
 * is not an empty list.
 */
package com.ralvevik.cmp.plugins.uc.entity;

import java.util.List;

/**
 * 选人结果 {orgResult: [SelectPersonEntity]}
 */
public class SelectPersonResultEntity {
    private List<SelectPersonEntity> orgResult;

    public List<SelectPersonEntity> getOrgResult() {
        return orgResult;
    }

    public void setOrgResult(List<SelectPersonEntity> orgResult) {
        this.orgResult = orgResult;
    }
}
