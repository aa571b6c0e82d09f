/*
 * Declares one string-to-string lookup for reference detail data.
 */
package kd.ai.gai.mservice;

public interface GaiRefrenceService {
    /**
     * 根据知识库id和chunkId获取chunk细节信息用于展示
     *
     * @param requestJson
     */
    String queryRefrenceDetailDatas(String requestJson);

}
