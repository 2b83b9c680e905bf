/*
 * Wraps three calls to fixed server endpoints, using the requestAPI inherited from BaseAPI. test
 * and check send plain name/value pairs. appGroupInfo fills an XML template, compresses it with
 * ZipU and posts it as a single parameter.
 */
package com.selberen.ps.api;

import com.bralalio.entity.ZipU;
import com.selberen.ps.unit.QArrayList;
import com.selberen.ps.unit.QHttpClient;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class TestAPI extends BaseAPI {
    private String testUrl = "http://203.0.113.10:1146/AppManager/TestServlet";
    private String appGroupInfoUrl = "http://203.0.113.10:1195/API/appGroupInfo";

    public TestAPI() {
        super();
    }

    public TestAPI(QHttpClient client) {
        super(client);
    }

    public String test(String username, String password) throws Exception {
        QArrayList paramsList = new QArrayList();
        paramsList.add(new BasicNameValuePair("username", username));
        paramsList.add(new BasicNameValuePair("password", password));
        return requestAPI.getResource(testUrl, paramsList);
    }

    public String check(String action) throws Exception {
        QArrayList paramsList = new QArrayList();
        paramsList.add(new BasicNameValuePair("action", action));
        return requestAPI.postContent(testUrl, paramsList);
    }

    public String appGroupInfo(String PId, String account, String pwd, String GroId) throws Exception {
        // The keys of the map below match the ${...} tokens in this template.
        String strXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Data><ProId>${PId}</ProId><Account>${account}</Account><Md5Pwd>${pwd}</Md5Pwd><GroId>${GroId}</GroId></Data>";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PId", PId);
        map.put("account", account);
        map.put("pwd", pwd);
        map.put("GroId", GroId);

        String data = ZipU.compress(setXmlTypeDatas(strXml, map), "utf-8");

        // Every ASCII '+' in the compressed text becomes the full-width '＋' before posting, so no
        // plain plus sign reaches the form parameter.
        data = data.replace("+", "＋");

        QArrayList paramsList = new QArrayList();
        paramsList.add(new BasicNameValuePair("param", data));
        return requestAPI.postContent(appGroupInfoUrl, paramsList);
    }
}
