/*
 * Declares three void notification hooks, each receiving an ArrayList of string-keyed string maps
 * as its batch of entries.
 */
package kd.ai.gai.mservice;

import java.util.ArrayList;
import java.util.Map;

public interface GaiCallBackService {

    public void llmNotify(ArrayList<Map<String,String>> entries);

    public void embeddingNotify(ArrayList<Map<String,String>> entries);

    public void embeddingStructuredNotify(ArrayList<Map<String,String>> entries);

}
