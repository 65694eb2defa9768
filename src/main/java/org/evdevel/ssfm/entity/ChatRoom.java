package org.evdevel.ssfm.entity;

/**
 * 聊天室的一条消息：与服务端 org.evdevel.jxss.service.ChatRoom 同样的字段(name, content, time)
 */
public class ChatRoom extends org.evdevel.jxss.service.ChatRoom {
}
