/*
 * Shared constants for the red-packet feature: two int codes that tell group sends from single
 * sends, and string keys for red-packet fields (summary, state, user, conversation type, target,
 * ids) plus the jrmf token and partner id.
 */
package com.ralvevik.redpacket;

public class RedPacketConcant {
    /**
     * The values are 0 for group and 1 for single; callers compare against these codes, not
     * booleans.
     */
    public static final int SEND_GROUP = 0;
    public static final int SEND_SINGLE = 1;
    public static final String REDPACKET_SUMMARY = "summary";
    public static final String REDPACKET_STATE = "redPacketState";
    public static final String REDPACKET_USERID = "userId";
    public static final String REDPACKET_USERNAME = "userName";
    public static final String REDPACKET_CONVERSATIONTYPE = "mConversationType";
    public static final String REDPACKET_TARGETID = "mTargetId";
    public static final String REDPACKET_SUMMARYTEXT = "mSummaryText";
    public static final String REDPACKET_USERIDS = "mUserIds";
    public static final String JRMF_TOKEN = "jrmf_token";
    public static final String JRMF_PARTNERID = "jrmf_partnerid";
}
