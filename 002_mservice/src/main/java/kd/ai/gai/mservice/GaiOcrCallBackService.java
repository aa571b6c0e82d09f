/*
 * Declares one void callback that receives its entries as a single string.
 */
package kd.ai.gai.mservice;

public interface GaiOcrCallBackService {

    public void callback(String entries);

}
