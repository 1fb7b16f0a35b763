/*
 * Maps the chat configuration to MUcLoginInfo by turning the JSONObject back into text for
 * GsonUtils.
 */
package com.ralvevik.uc.utils;

import com.ralvevik.cmp.utiles.GsonUtils;
import com.ralvevik.uc.entity.common.MUcLoginInfo;

import org.json.JSONObject;

/**
 * 聊天(UC)配置解析
 */
public class UcInfoUtil {
    /**
     * 聊天配置 data 映射为登录信息
     */
    public static MUcLoginInfo getUcInfo(JSONObject data) {
        // data must be non-null, because toString is called on it.
        return GsonUtils.jsonStringToPojo(data.toString(), MUcLoginInfo.class);
    }
}
