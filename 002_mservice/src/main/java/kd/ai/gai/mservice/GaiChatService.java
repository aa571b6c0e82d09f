/*
 * Declares chat calls keyed by a session id; each also takes one string and returns a string,
 * including the message list lookup.
 */
package kd.ai.gai.mservice;

public interface GaiChatService {
    /**
     * 获取当前会话列表
     */
    public String getMessageList(String sessionId, String oOrgType);

    /**
     * 转发会话信息给AI服务平台
     * @param param
     */
    public String sendMsg(String sessionId, String param);
    /**
     * 推送AI服务平台响应消息到CHAT中间层
     * @param callbackMsg
     */
    public String pushCallbackMsg(String sessionId, String callbackMsg);
}
