// Stand-in for the red-packet payment service's (jrmf360) request callback.
package com.jrmf360.tools.http;

public abstract class OkHttpModelCallBack<T> {
    public abstract void onSuccess(T model);

    public abstract void onFail(String msg);
}
