package kd.ai.gai.mservice;

/**
 * 结构化生成知识库服务接口类
 */
public interface GaiSKService {

    /**
     * 保存表结构信息
     */
    String saveSchema(String schemaJson);

    /**
     * 根据表结构主键判断表结构是否存在
     */
    boolean schemaExist(String schemaNumber);

    /**
     * 删除表结构
     */
    void delSchema(String schemaNumber);

    /**
     * 添加字段到表结构中
     */
    void addFieldToSchema(String fieldJson);

    /**
     * 根据表结构主键获取表结构信息
     */
    String getSchemaBySchemaNumber(String schemaNumber);

    /**
     * 根据知识库id获取所有Schema
     */
    String getSchemaByRepoId(Long repoId);

    /**
     * 根据知识库编码获取Schema信息
     */
    String getSchemaByRepoNumber(String repoNumber);
    /**
     * 检索
     */
    String search(String searchJson);

    /**
     * 向量检索
     * @param requestJson
     */
    String vectorSearch(String requestJson);

    /**
     * 关键词检索
     * @param requestJson
     */
    String keywordSearch(String requestJson);

    /**
     * 混合检索
     * @param requestJson
     */
    String hybridSearch(String requestJson);
}
