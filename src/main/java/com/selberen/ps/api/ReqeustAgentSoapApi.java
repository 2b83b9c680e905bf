/*
 * Sends an agent request through WebRequestApi, built from an encrypted request description.
 * ReqeustAgentSoap2 has getCipherts turn the description into a URL, a function name and a
 * parameter string. RequestAgentService2 then merges the stored user id and password into those
 * parameters and passes them to getSessionIdAgent. The callback is kept in a field, so overlapping
 * calls on one instance replace each other's callback.
 */
package com.selberen.ps.api;

import android.content.Context;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.RequestBean;
import com.selberen.ps.common.DES;
import com.selberen.ps.common.MD5;
import com.selberen.ps.common.Methods;
import com.selberen.ps.listener.RequsetCallback;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqeustAgentSoapApi {

    RequsetCallback requsetCallback;

    Methods methods;
    WebRequestApi api;

    Context context;
    AppContext appContext;

    /**
     * The application context must be an AppContext, or the cast throws ClassCastException.
     */
    public ReqeustAgentSoapApi(Context context) {
        this.context = context;
        methods = new Methods();
        appContext = (AppContext) context.getApplicationContext();
    }

    public void ReqeustAgentSoap2(String method, String ciphertext,
                                  RequsetCallback requsetCallback, String urlNode) {
        try {
            this.requsetCallback = requsetCallback;


            // A parse or read error is only printed, and requsetCallback is then never called.
            String[] params = getCipherts(ciphertext, urlNode);
            if (params != null) {
                // Passes on the first five entries: URL, function name, parameter string, platform
                // id and project id.
                RequestAgentService2(method, params[0], params[1], params[2], params[3], params[4], urlNode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private String[] getCipherts(String ciphertext, String  urlNode) throws JSONException, IOException {
        JSONObject object = new JSONObject(ciphertext);
        // Both keys must be present, otherwise a JSONException is thrown
        object.getString("appid");
        object.getString("number");
        // urlDatas, paramDatas and functionName must also be present, or JSONException aborts the
        // request.
        String urldata = object.getString("urlDatas");
        String paramdata = object.getString("paramDatas");
        String functionName = object.getString("functionName");
        RequestBean requestBean = new RequestBean();
        requestBean.setUrl(urlNode);
        // This template is combined with paramdata by DES.replaeData to build the parameter
        // string.
        requestBean.setData("{userName:'#0#',passWord:'#1#'}");
        requestBean.setPlatFormId(AppContext.PlatformID);
        requestBean.setProjectId(AppContext.projectID);
        // The request URL comes from MD5.DeCodeUrl applied to urlNode and the encrypted urldata.
        String url = MD5.DeCodeUrl(AppContext.appContext,
                requestBean.getUrl(), urldata);
        String param = getRequestParamData(requestBean.getData(), paramdata);

        return new String[]{url, functionName, param,
                requestBean.getPlatFormId(), requestBean.getProjectId(), requestBean.getUrl()};

    }

    private void RequestAgentService2(String soapaction, String url, String methodnName, String params, String platForm,
                                      String proJect, String urlNode) {
        String UserId = MD5.DeCodeUrl(AppContext.appContext, "UserId", "");
        // The auth password is read once and cached in the static AppContext.AuthPassWord for all
        // later calls.
        if (AppContext.AuthPassWord == null) {
            AppContext.AuthPassWord = MD5.DeCodeUrl(AppContext.appContext, "AuthPassword", "");
        }

        JSONObject jparams = null;
        // Null or empty params start from an empty object; unparseable text leaves jparams null
        // before merging.
        if (params != null && !params.equals("")) {
            try {
                jparams = new JSONObject(params);
            } catch (JSONException e) {

            }
        } else {
            jparams = new JSONObject();
        }


        try {
            jparams = Methods.MergeAuthParams(jparams, UserId,
                    AppContext.AuthPassWord, platForm, AppContext.projectID);
            // One WebRequestApi is created lazily and reused by later calls on this instance.
            if (api == null) {
                api = new WebRequestApi(context);
            }
            api.isShowPro(1);
            api.isSessionID(1);
            api.getSessionIdAgent(url, methodnName, jparams.toString(), "", requsetCallback, "0", urlNode);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String getRequestParamData(String passContent,
                                              String parmsdata) {
        return DES.replaeData(passContent, parmsdata);
    }

}
