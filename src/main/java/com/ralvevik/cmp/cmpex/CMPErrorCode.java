package com.ralvevik.cmp.cmpex;

/**
 * 错误信息：错误码、提示信息和详细信息
 */
public class CMPErrorCode {
    private int code;
    private String message;
    private String detail;

    public CMPErrorCode(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
