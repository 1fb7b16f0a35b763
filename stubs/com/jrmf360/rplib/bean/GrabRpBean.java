// Stand-in for the red-packet payment service's (jrmf360) open/grab result.
package com.jrmf360.rplib.bean;

public class GrabRpBean {
    private final int envelopeStatus;
    private final int hasLeft;
    private final boolean hadGrabRp;

    public GrabRpBean(int envelopeStatus, int hasLeft, boolean hadGrabRp) {
        this.envelopeStatus = envelopeStatus;
        this.hasLeft = hasLeft;
        this.hadGrabRp = hadGrabRp;
    }

    /** 0: nothing happened; other values are states the service reports for the packet. */
    public int getEnvelopeStatus() {
        return envelopeStatus;
    }

    public int getHasLeft() {
        return hasLeft;
    }

    public boolean isHadGrabRp() {
        return hadGrabRp;
    }
}
