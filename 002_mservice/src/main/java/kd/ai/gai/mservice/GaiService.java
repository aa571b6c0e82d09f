package kd.ai.gai.mservice;

import java.util.Map;

/**
 * Sidebar and chat calls exchange data as strings; appId is a primitive long, so never null.
 */
public interface GaiService {

	/**
	 * Sidebar data arrives as a single string.
	 */
	public void selectProcessInSideBar(long appId,String modelNumber,String sideBarData);

    /**
     * 根据指定参数，在侧边栏中创建流程
     *
     * @param appId
     * @param chatNumber
     * @param args
     */
    public void startProcessInSideBar(final long appId, final String chatNumber, final Map<String, String> args);

    /**
     * 根据指定参数，在侧边栏中创建流程
     *
     * @param appId
     * @param chatNumber
     * @param modelNumber
     * @param args
     */
    public void startProcessInSideBar(final long appId, final String chatNumber, final Map<String, String> args, final String modelNumber);
    /**
     * 对侧边栏进行初始化，将侧边栏信息传入
     * @param modelNumber
     */
    void sideBarInit(String modelNumber, String sideBarData);

    /**
     * 获取助手列表
     */
    String getAssistants(String currentUserId);
    /**
     * 新增会话
     * @param assistantNumber
     */
    String newSession(String assistantNumber);
    /**
     * 进行会话
     * @param chatData
     */
    String chat(String chatData);

    /**
     * Unlike chat, feedback returns nothing, so the caller gets no reply.
     */
    void feedBack(String chatData);

    /**
     * 暂停会话
     * @param assistantData
     */
    String stopChat(String assistantData);

}
