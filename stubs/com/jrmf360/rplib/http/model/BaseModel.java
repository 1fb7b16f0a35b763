// Stand-in for the red-packet payment service's (jrmf360) basic server answer.
package com.jrmf360.rplib.http.model;

public class BaseModel {
    public String respmsg;
    boolean success;

    public boolean isSuccess() {
        return success;
    }
}
