// Stand-in for the red-packet payment service's (jrmf360) sent-envelope info.
package com.jrmf360.rplib.bean;

public class EnvelopeBean {
    private final String envelopeId;
    private final String envelopeMessage;
    private final int envelopeType;

    public EnvelopeBean(String envelopeId, String envelopeMessage, int envelopeType) {
        this.envelopeId = envelopeId;
        this.envelopeMessage = envelopeMessage;
        this.envelopeType = envelopeType;
    }

    public String getEnvelopeId() {
        return envelopeId;
    }

    public String getEnvelopeMessage() {
        return envelopeMessage;
    }

    public int getEnvelopeType() {
        return envelopeType;
    }
}
