/*
 * Declares agent-session calls: four take an agent id and a request string, the callback test
 * takes only a request, and each returns a string.
 */
package kd.ai.gai.mservice;

public interface GaiAgentService {

    //启动智能体会话
    public String agentStart(String agentId, String requestJson);
    //智能体会话中消息交互
    public String runMessage(String agentId, String requestJson);
    //结束智能体会话
    public String agentCancel(String agentId, String requestJson);
    //更新智能体
    public String updateAgent(String agentId, String requestJson);
    //回调测试接口
    public String callbacktest(String requestJson);

}
