/*
 * Declares a single call that takes one string and returns a string.
 */
package kd.ai.gai.mservice;

public interface GaiToolService {
    public String call(String llmJson);

}
