// The example doing the host's part: it creates the action plug-in class named by the first argument,
// as the platform does with the class configured for an action, calls it with the action name from
// the second argument and the remaining key=value arguments as inputs, and prints the reply as JSON.
package kd.bos.form.gpt;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class GPTActionHost {

    public static void main(String[] args) throws Exception {
        IGPTAction plugin = (IGPTAction) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        Map<String, String> inputs = new HashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            inputs.put(pair[0], pair[1]);
        }
        System.out.println(JSON.toJSONString(plugin.invokeAction(args[1], inputs)));
    }
}
