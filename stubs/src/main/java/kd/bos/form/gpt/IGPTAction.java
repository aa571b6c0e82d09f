// Stand-in for the host platform: the call that the platform makes on a GPT action plug-in.
package kd.bos.form.gpt;

import java.util.Map;

public interface IGPTAction {

    Map<String, String> invokeAction(String action, Map<String, String> inputs);
}
