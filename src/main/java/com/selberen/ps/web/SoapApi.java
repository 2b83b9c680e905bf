/*
 * Calls SOAP services on a server whose host and port come from the static service_ip and
 * service_port fields. Each public call wraps its string argument as a single String parameter
 * named "param" and builds the validate.svc URL from the current host and port. It then hands that
 * URL to getmyResource or getResource, which build a SOAP 1.1 envelope, send it and return the
 * response as text. The update URLs are derived strings that only follow host and port changes
 * when getInstance runs refreshUrls.
 */
package com.selberen.ps.web;

import android.util.Log;

import com.selberen.ps.api.MyAndroidHttpTransport;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class SoapApi {

    public static String service_ip;
    public static String service_port;


    /**
     * Evaluated once at class load from whatever service_ip and service_port hold then; later
     * assignments to those fields leave these three strings stale until refreshUrls runs.
     */
    public static String CommonIP = "http://" + service_ip + ":" + service_port;
    public static String ApkUpdate_Url = CommonIP + "/Update/UpAPK";
    public static String AppUpdate_Url = CommonIP + "/Update/UpApp";

    static final String NameSpace = "http://tempuri.org/";
    static final String SET_DATA_SOAPACTION = NameSpace + "IService1/SetData";
    static final String SET_DATA_METHOD = "SetData";

    // base data init and upload
    static final String BaseInfo = "getBaseInfo";
    static final String BaseInfoACTION = "http://tempuri.org/Ivalidate/"
            + BaseInfo;

    static final String UpLoadBaseInfo = "";
    static final String UpLoadBaseInfoACTION = "";

    static final String Login_NameSpace = "http://tempuri.org/";
    static final String LoginSOAPACTION = Login_NameSpace + "Ivalidate/"
            + "sysLoginValidate";
    static final String LoginMETHOD = "sysLoginValidate";

    static final String sysNumber = "sysNumber";
    static final String sysNumberAction = Login_NameSpace + "Ivalidate/"
            + "sysNumber";

    // -------单例---------
    private SoapApi() {
    }

    private static SoapApi mApi = null;

    /**
     * Always recomputes the URL fields, so callers should set service_ip and service_port before
     * calling this; synchronized keeps two threads from creating separate instances.
     */
    public synchronized static SoapApi getInstance() {
        if (mApi == null) {
            mApi = new SoapApi();
        }
        refreshUrls();

        return mApi;
    }

    private static void refreshUrls() {
        CommonIP = "http://" + service_ip + ":" + service_port;
        ApkUpdate_Url = CommonIP + "/Update/UpAPK";
        AppUpdate_Url = CommonIP + "/Update/UpApp";
    }

    // -------单例---------

    // ----交互方法---- ------------------------------------------
    public String M_Login(String param) throws IOException, SocketException,
            XmlPullParserException, SocketTimeoutException,
            ConnectException, SoapFault {
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);

        // Built from the fields at call time rather than from CommonIP, so it reflects the current
        // host and port even without getInstance.
        String Login_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";
        Log.w("登陆", Login_Url);
        return getmyResource(LoginMETHOD, LoginSOAPACTION, Login_Url,
                projectidInfo);
    }

    public String getBaseInfo(String param) throws IOException,
            SocketException, XmlPullParserException, SocketTimeoutException,
            ConnectException, SoapFault {
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);

        String BaseInfo_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";
        Log.w("BaseInfo", BaseInfo_Url);
        return getmyResource(BaseInfo, BaseInfoACTION, BaseInfo_Url,
                projectidInfo);
    }

    public String UpLoadBaseInfo(String param) throws IOException,
            SocketException, XmlPullParserException, SocketTimeoutException,
            ConnectException, SoapFault {
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);

        String UpLoad_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";
        Log.w("UpLoadBaseInfo", UpLoad_Url);
        return getmyResource(UpLoadBaseInfo, UpLoadBaseInfoACTION,
                UpLoad_Url, projectidInfo);
    }

    public String UpdateActionNum(String param) throws IOException,
            XmlPullParserException, SocketTimeoutException,
            ConnectException, SoapFault {
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);

        String Login_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";

        // Unlike the other calls this goes through getResource, which uses the plain
        // AndroidHttpTransport without the 20000 timeout and prints the response to standard
        // output.
        return getResource(sysNumber, sysNumberAction, Login_Url,
                projectidInfo);
    }

    // ----交互方法---- ------------------------------------------

    /**
     * 通用调接口方法
     */

    public String getResource(String MethodName, String SOAP_ACTION,
                              String baseUrl, PropertyInfo... params) throws IOException,
            XmlPullParserException, SocketTimeoutException,
            ConnectException {
        // The null is taken as the MarshalDate argument of the five-argument overload, so no type
        // mapping is registered on the envelope.
        return getResource(MethodName, SOAP_ACTION, baseUrl, null, params);

    }

    public String getmyResource(String MethodName, String SOAP_ACTION,
                                String baseUrl, PropertyInfo... params) throws IOException,
            XmlPullParserException, SocketTimeoutException,
            ConnectException {
        return getmyResource(MethodName, SOAP_ACTION, baseUrl, null,
                params);

    }

    public String getResource(String MethodName, String SOAP_ACTION,
                              String baseUrl, MarshalDate md, PropertyInfo... params)
            throws IOException, XmlPullParserException,
            SocketTimeoutException, ConnectException, SoapFault {

        // The request element is named by MethodName in the NameSpace namespace, and every
        // PropertyInfo becomes a child in the order given.
        SoapObject requet = new SoapObject(NameSpace, MethodName);
        // 参数赋值
        for (PropertyInfo p : params) {
            requet.addProperty(p);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // Registering MarshalDate lets date values in params be serialised; the String params used
        // here need no mapping.
        if (md != null) {
            // 注册类型映射
            md.register(envelope);
        }
        envelope.setOutputSoapObject(requet);
        // dotNet makes ksoap2 write the request in the form .NET services expect.
        envelope.dotNet = true;
        // 对象实列化使用
        AndroidHttpTransport transport = new AndroidHttpTransport(baseUrl);
        transport.debug = true;
        // 调用方法
        transport.call(SOAP_ACTION, envelope);
        // getResponse is read twice, once for the log line and once for the return value.
        System.out.println("response===" + envelope.getResponse().toString());
        return (String) envelope.getResponse().toString();
    }

    public String getmyResource(String MethodName, String SOAP_ACTION,
                                String baseUrl, MarshalDate md, PropertyInfo... params)
            throws IOException, XmlPullParserException,
            SocketTimeoutException, ConnectException, SoapFault {

        SoapObject requet = new SoapObject(NameSpace, MethodName);
        // 参数赋值
        for (PropertyInfo p : params) {
            requet.addProperty(p);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        if (md != null) {
            // 注册类型映射
            md.register(envelope);
        }
        envelope.setOutputSoapObject(requet);
        envelope.dotNet = true;
        // 对象实列化使用
        int timeout = 20000;
        MyAndroidHttpTransport transport = new MyAndroidHttpTransport(
                baseUrl, timeout);
        transport.debug = true;
        // 调用方法
        transport.call(SOAP_ACTION, envelope);

        return (String) envelope.getResponse().toString();
    }

}
