/*
 * Shared keys and values for the red packet code: field names passed with Rong messages, the send
 * modes 0 for group and 1 for single, and the keys for the merchant number and third-party token.
 */
package com.rentedex.redpacket;

public class RedPacketConcant {
    //融云传递数据
    public static final String REDPACKET_USERIDS = "mUserIds";
    public static final String REDPACKET_USERNAME = "userName";
    public static final String REDPACKET_USERID = "userId";
    public static final String REDPACKET_SUMMARY = "summary";
    public static final String REDPACKET_STATE = "redPacketState";
    public static final String REDPACKET_CONVERSATIONTYPE = "mConversationType";
    public static final String REDPACKET_TARGETID = "mTargetId";
    //发送红包状态
    public static final int SEND_GROUP = 0;
    public static final int SEND_SINGLE = 1;

    public static final String REDPACKET_SUMMARYTEXT = "mSummaryText";

    /**
     * 商户号
     */
    public static final String JRMF_PARTNERID = "jrmf_partnerid";

    /**
     * 三方Token
     */
    public static final String JRMF_TOKEN = "jrmf_token";

}
