package com.ralvevik.rongyun.fragment;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * 会话界面的融云会话Fragment（消息列表和输入栏），由 ConversationActivity 以会话Uri加载
 */
public class RongConversationFragment extends ConversationFragment {
}
