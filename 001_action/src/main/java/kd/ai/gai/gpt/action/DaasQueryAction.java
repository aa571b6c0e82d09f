/*
 * Runs a configured gateway API as a GPT action and returns the gateway's JSON reply as a string
 * map. invokeAction takes the gateway credentials out of the inputs, reads the API catalogue from
 * the parameter table through queryCommonParam, and looks up the action's route, headers and
 * parameter defaults. It builds the request body from the remaining inputs plus defaults and
 * client fields, adds signing headers from DaasGwUtil.getHeaders and posts through
 * DaasGwUtil.httpPost. When configuration, credentials or the action entry are missing, or the
 * entry is not a JSON POST, it returns an empty map.
 */
package kd.ai.gai.gpt.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.gpt.IGPTAction;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.StringUtils;

public class DaasQueryAction implements IGPTAction {
    private static final Log logger = LogFactory.getLog(DaasQueryAction.class);

    @Override
    public Map<String, String> invokeAction(String action, Map<String, String> inputs) {
        // The inputs map is changed in place below, so a caller's non-null map loses its three gw*
        // keys.
        inputs = inputs != null ? inputs : new HashMap<>();

        String appId = inputs.get("gwAppId");
        String appName = inputs.get("gwAppName");
        String appSecret = inputs.get("gwAppSecret");

        // Removing the credentials first keeps them out of the input log and out of the request
        // body, which is copied from the inputs.
        inputs.remove("gwAppId");
        inputs.remove("gwAppName");
        inputs.remove("gwAppSecret");
        logger.info("action : {}, input: {}", action, JSONObject.toJSONString(inputs));
        logger.info("appId: " + appId + "  appName: " + appName);
        String domain = "";
        JSONObject apiMetaData = new JSONObject();
        try {
            // The stored value is JSON with a "domain" string and an "apiMetaData" object keyed by
            // action name; an empty or unparsable value ends in an exception that is caught here,
            // leaving domain empty so no request is made.
            String daasApis = queryCommonParam("daasApisConfig");
            JSONObject config = JSON.parseObject(daasApis);
            domain = config.getString("domain");
            apiMetaData = config.getJSONObject("apiMetaData");
            apiMetaData = apiMetaData != null ? apiMetaData : new JSONObject();
        } catch (Exception e) {
            logger.error("DAAS API 配置参数读取异常！");
        }

        Map<String, String> output = new HashMap<>();

        if (action != null && apiMetaData.getJSONObject(action) != null
            && !StringUtils.isEmpty(domain)
            && !StringUtils.isEmpty(appId) && !StringUtils.isEmpty(appSecret) && !StringUtils.isEmpty(appName)) {
            JSONObject routeItem = apiMetaData.getJSONObject(action);

            String apiRoute = routeItem.getString("apiRoute");
            String apiDesc = routeItem.getString("apiDesc");
            String requestMethod = routeItem.getString("requestMethod");
            String responseFormat = routeItem.getString("responseFormat");

            JSONArray params = routeItem.getJSONArray("params");
            JSONArray headers = routeItem.getJSONArray("headers");

            params = params != null ? params : new JSONArray();
            headers = headers != null ? headers : new JSONArray();

            JSONObject configHeaders = new JSONObject();
            // Header objects are merged in array order, so a later entry replaces an earlier one
            // with the same name.
            for (int i = 0; i < headers.size(); i++) {
                configHeaders.putAll(headers.getJSONObject(i));
            }

            String url = domain + apiRoute;

            JSONObject requestBody = new JSONObject();
            requestBody.putAll(inputs);
            // Caller inputs take precedence over defaults: inputs {a:1} with params [{paramKey:a,
            // defaultValue:0}, {paramKey:b, defaultValue:2}] give the body {a:1, b:2}; a param
            // without defaultValue adds nothing.
            for (int i = 0; i < params.size(); i++) {
                JSONObject param = params.getJSONObject(i);
                String paramKey = param.getString("paramKey");
                String defaultValue = param.getString("defaultValue");

                if (requestBody.containsKey(paramKey)) {
                    continue;
                }

                if (defaultValue != null) {
                    requestBody.put(paramKey, defaultValue);
                }
            }

            // Any other method or response format sends nothing and the action returns an empty
            // map.
            if ("POST".equals(requestMethod) && "JSON".equals(responseFormat)) {
                String clientId = "client_id";
                String clientCompanyId = "client_company_id";
                String clientCompanyName = "client_company_name";

                // These puts overwrite same-named caller values already copied into the body;
                // company id and name are then restored from the inputs when non-empty, while
                // client_id is always the app id. Example: input client_company_id "C9" gives
                // client_id = appId and client_company_id = "C9".
                requestBody.put(clientId, appId);
                requestBody.put(clientCompanyId, appId);
                requestBody.put(clientCompanyName, appName);

                String callerCompanyId = inputs.get(clientCompanyId);
                if (!StringUtils.isEmpty(callerCompanyId)) {
                    requestBody.put(clientCompanyId, callerCompanyId);
                }

                String callerCompanyName = inputs.get(clientCompanyName);
                if (!StringUtils.isEmpty(callerCompanyName)) {
                    requestBody.put(clientCompanyName, callerCompanyName);
                }
                logger.info("apiInfo: " + apiDesc);
                logger.info("requestBody:{}", requestBody.toJSONString());

                JSONObject response = new JSONObject();
                try {
                    JSONObject signHeaders = DaasGwUtil.getHeaders(appId,appSecret);
                    JSONObject requestHeaders = new JSONObject();
                    requestHeaders.putAll(configHeaders);
                    // Signing headers are added last, so the x-acgw-* values win over configured
                    // headers of the same name.
                    requestHeaders.putAll(signHeaders);
                    response = DaasGwUtil.httpPost(url,requestHeaders,requestBody);
                    logger.info("response:{}",response);
                } catch (IOException e) {
                    logger.error("发送请求失败:{}",e.getMessage());
                    response.put("status","fail");
                    response.put("message","发送请求失败");
                }
                // An empty reply parses to null and leaves the map empty.
                output = response != null ? response.toJavaObject(Map.class) : output;
            }
        }

        logger.info("action : {}, output: {}", action, JSONObject.toJSONString(output));
        return output;
    }

    /**
     * Loads one gai_n2a_param_config record by name and returns value_tag when it is non-empty,
     * otherwise value; when no record matches it returns an empty string, which invokeAction's
     * config parse then turns into the caught error.
     */
    public static String queryCommonParam(String paramKey) {
        QFilter qFilter = new QFilter("name", "=", paramKey);
        DynamicObject config = BusinessDataServiceHelper.loadSingle("gai_n2a_param_config",
            "name,value,value_tag", new QFilter[] {qFilter});

        if (config != null) {
            String value = config.getString("value");
            String valueTag = config.getString("value_tag");
            return StringUtils.isNotEmpty(valueTag) ? valueTag : value;
        }
        return "";
    }
}
