/*
 * Declares knowledge-repository calls that each return a string-keyed map of objects;
 * whole-repository lookups and deletes take a numeric repository id, while creation, file changes,
 * search and the structured group operations take a single string.
 */
package kd.ai.gai.mservice;

import java.util.Map;

public interface GaiRagService {
    /**
     * 创建知识库
     *
     * @param repoJson
     */
    Map<String, Object> createRepo(String repoJson);

    /**
     * 根据知识库id获取知识库信息
     *
     * @param repoId
     */
    Map<String, Object> queryRepoInfo(long repoId);

    Map<String, Object> queryRepoFilesInfo(long repoId);

    /**
     * Takes no argument, unlike every other method here.
     */
    Map<String, Object> queryIndexMethod();

    Map<String, Object> addRepoFiles(String filesJson);

    Map<String, Object> deleteRepoById(long repoId);

    Map<String, Object> deleteRepoFiles(String filesJson);

    Map<String, Object> search(String searchJson);

    // ------------------结构化知识库接口---------------------
    Map<String, Object> createDBRepo(String repoJson);

    Map<String, Object> queryDBRepoGroupDatas(long repoId);

    Map<String, Object> addDBRepoGroupDatas(String dataJson);

    Map<String, Object> addDBRepoGroupChunks(String dataJson);

    Map<String, Object> delDBRepoGroupDatas(String dataJson);

    Map<String, Object> delDBRepoChunkDatas(String dataJson);
}
