package kd.ai.gai.mservice;

/**
 * 结构化生成知识库 数据操作 API
 *
 */
public interface GaiSKDataService {

    /**
     * 批量增加Triple数据
     */
    void batchAddKnowledge(String dataJson);

    /**
     * 批量删除Triple数据
     */
    void batchDeleteKnowledge(String dataJson);

    /**
     * 批量修改Triple数据
     */
    void batchUpdateKnowledge(String dataJson);

}
