/*
 * Carries an error's prompt text to CMPResultCallback.onError; CMPToJsErrorEntityUtile.getCMPError
 * builds one from a JS error object.
 */
package com.ralvevik.cmp.cmpex;

/**
 * 错误信息：调用方给出错误码、提示信息和详细信息，只有提示信息被读取
 */
public class CMPErrorCode {
    private String message;

    public CMPErrorCode(int code, String message, String detail) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
