/*
 * Turns a chat message packet into a ChatMessage by serialising it to XML, parsing that with DOM,
 * and reading the root's id and from attributes and the first body element's text. A parse failure
 * is logged, and the message is still returned with whatever was set before the failure.
 */
package com.ralvevik.uc.common;

import com.ralvevik.uc.bean.ChatMessage;
import com.ralvevik.uc.utils.CMPLog;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 用DOM解析聊天(UC)的XMPP消息报文
 */
public class DomXMLReader {

    /**
     * 读出一条新消息：&lt;message id from&gt; 及其 body
     */
    public static ChatMessage readNewOneMessage(org.jivesoftware.smack.packet.Message packet) {
        ChatMessage chatMessage = new ChatMessage();
        // Set before parsing, so even a message whose XML fails to parse carries a time.
        chatMessage.setTime(System.currentTimeMillis());
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(packet.toXML()))).getDocumentElement();
            chatMessage.setId(root.getAttribute("id"));
            chatMessage.setFrom(userName(root.getAttribute("from")));
            chatMessage.setBody(text(root, "body"));
        } catch (Exception e) {
            CMPLog.e("解析聊天消息错误" + e.toString());
        }
        return chatMessage;
    }

    /**
     * JID "name@host/resource" 的 name
     */
    private static String userName(String jid) {
        int at = jid.indexOf('@');
        // Example: "alice@host/res" gives "alice"; a value without '@' comes back whole, and DOM
        // gives "" for a missing attribute.
        return at < 0 ? jid : jid.substring(0, at);
    }

    private static String text(Element root, String tag) {
        NodeList nodes = root.getElementsByTagName(tag);
        // getElementsByTagName searches all descendants in document order, so only the first body
        // counts; no body gives null.
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
    }
}
