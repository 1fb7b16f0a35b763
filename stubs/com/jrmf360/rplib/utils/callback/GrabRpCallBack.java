// Stand-in for the red-packet payment service's (jrmf360) open/grab answer callback.
package com.jrmf360.rplib.utils.callback;

import com.jrmf360.rplib.bean.GrabRpBean;

public interface GrabRpCallBack {
    void grabRpResult(GrabRpBean grabRpBean);
}
