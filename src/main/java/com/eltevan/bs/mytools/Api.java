/*
 * Wraps SOAP 1.1 calls to a .NET-style web service whose host and port are held in static fields.
 * Each public endpoint wraps its single string argument as a property named param and passes it,
 * with a method name and SOAP action, to getResource or getmyResource. Those two build the
 * envelope, post it over HTTP and return the response as text. service_ip and service_port must be
 * set before getInstance, because getInstance rebuilds the base and update URLs from them on every
 * call; the endpoint methods read the two fields directly at call time.
 */
package com.eltevan.bs.mytools;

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

public class Api {
    /**
     * Single shared instance, created lazily inside the synchronized getInstance.
     */
    private static Api mApi = null;
    /**
     * 名字空间
     */
    static final String NameSpace = "http://tempuri.org/";
    /**
     * 登陆 NameSpace
     */
    static final String Login_NameSpace = "http://tempuri.org/";
    /**
     * ACTION_SYSLOGINVALIDATE
     */
    static final String LoginSOAPACTION = Login_NameSpace
            + "Ivalidate/sysLoginValidate";
    /**
     * LOGINMETHOD
     */
    static final String LoginMETHOD = "sysLoginValidate";
    /**
     * 获取基础信息SOAPACTION
     */
    static final String BaseInfoACTION = NameSpace
            + "Ivalidate/getBaseInfo";
    /**
     * 获取基础信息METHOD
     */
    static final String BaseInfo = "getBaseInfo";
    /**
     * 上传基础信息SOAPACTION
     */
    static final String UpLoadBaseInfoACTION = "";
    /**
     * 上传基础信息METHOD
     */
    static final String UpLoadBaseInfo = "";
    /**
     * 数据同步SOAPACTION
     */
    static final String SET_DATA_SOAPACTION = NameSpace
            + "IService1/SetData";
    /**
     * 数据同步METHOD
     */
    static final String SET_DATA_METHOD = "SetData";
    /**
     * 更新序号SOAPACTION
     */
    static final String sysNumberAction = NameSpace + "Ivalidate/sysNumber";
    /**
     * 更新序号METHOD
     */
    static final String sysNumber = "sysNumber";

    /**
     * Server host and port. Nothing in this class assigns them, so callers must set them before
     * building URLs or sending requests.
     */
    public static String service_ip;
    public static String service_port;

    /**
     * 服务器地址
     */
    public static String CommonIP ;
    static {
    	// Runs once, at class load, and captures whatever service_ip and service_port hold at that
    	// moment. Later changes reach CommonIP and the update URLs only through refreshUrls.
    	CommonIP=	"http://" + service_ip + ":" + service_port;
	}
    /**
     * Apk update url
     */
    public static String ApkUpdate_Url = CommonIP + "/Update/UpAPK";
    /**
     * APP Update URL
     */
    public static String AppUpdate_Url = CommonIP + "/Update/UpApp";

    private Api() {

    }

    /**
     * Synchronized on the class, so the instance is created only once. Every call, even after
     * creation, also rebuilds CommonIP as scheme, host, colon and port, then appends /Update/UpAPK
     * and /Update/UpApp for the two update URLs.
     */
    public static synchronized Api getInstance() {
        if (mApi == null) {
            mApi = new Api();
        }
        refreshUrls();
        return mApi;
    }

    /**
     * Has no lock of its own. Its only caller is getInstance, which holds the class lock, so the
     * three fields are always rewritten together.
     */
    private static void refreshUrls() {
        CommonIP = "http://" + service_ip + ":" + service_port;
        ApkUpdate_Url = CommonIP + "/Update/UpAPK";
        AppUpdate_Url = CommonIP + "/Update/UpApp";
    }

    /**
     * @Title: M_Login
     * @Description: 登陆
     */
    public String M_Login(String param) throws IOException, SocketException,
            XmlPullParserException, SocketTimeoutException, ConnectException,
            SoapFault {
        // Wraps the caller's string as one String-typed SOAP property named param; every endpoint
        // in this class sends its argument in this same shape.
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);
        // Built at call time from the current host and port, not from CommonIP, so it picks up
        // changes even if getInstance was never called again.
        String Login_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";
        Log.w("登陆", Login_Url);
        // Goes through getmyResource, so login uses the transport with the 20-second timeout.
        return getmyResource(LoginMETHOD, LoginSOAPACTION, Login_Url,
                projectidInfo);
    }

    /**
     * @Title: getBaseInfo
     * @Description: 获取基础信息
     */
    public String getBaseInfo(String param) throws IOException, SocketException,
            XmlPullParserException, SocketTimeoutException, ConnectException,
            SoapFault {
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);
        String BaseInfo_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";
        Log.w("BaseInfo", BaseInfo_Url);
        // Uses the same service path as login; only the method name and SOAP action differ.
        return getmyResource(BaseInfo, BaseInfoACTION, BaseInfo_Url,
                projectidInfo);
    }

    /**
     * @Title: UpLoadBaseInfo
     * @Description: 上传基础信息
     */
    public String UpLoadBaseInfo(String param) throws IOException, SocketException,
            XmlPullParserException, SocketTimeoutException, ConnectException,
            SoapFault {
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);
        String UpLoad_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";
        Log.w("UpLoadBaseInfo", UpLoad_Url);
        return getmyResource(UpLoadBaseInfo, UpLoadBaseInfoACTION, UpLoad_Url,
                projectidInfo);
    }

    /**
     * @Title: UpdateActionNum
     * @Description: 更新序号
     */
    public String UpdateActionNum(String param) throws IOException,
            XmlPullParserException, SocketTimeoutException, ConnectException,
            SoapFault {
        PropertyInfo projectidInfo = new PropertyInfo();
        projectidInfo.setName("param");
        projectidInfo.setValue(param);
        projectidInfo.setType(String.class);
        String Login_Url = "http://" + service_ip + ":" + service_port
                + "/Service/validate.svc";
        // Unlike the other endpoints, this one uses getResource and the stock
        // AndroidHttpTransport, so the 20-second timeout is not set here, and the response is also
        // printed to standard output.
        return getResource(sysNumber, sysNumberAction, Login_Url,
                projectidInfo);
    }

    public void newLogin(String xml) {

    }

    /**
     *
     * @Title: getResource
     * @Description: 调用接口
     */
    public String getResource(String MethodName, String SOAP_ACTION,
                              String baseUrl, PropertyInfo... params) throws IOException,
            XmlPullParserException, SocketTimeoutException, ConnectException {
        // Passes null for the MarshalDate, so no date marshalling is registered on the envelope.
        return getResource(MethodName, SOAP_ACTION, baseUrl, null, params);
    }

    /**
     *
     * @Title: getmyResource
     * @Description: 调用接口
     */
    public String getmyResource(String MethodName, String SOAP_ACTION,
                                String baseUrl, PropertyInfo... params) throws IOException,
            XmlPullParserException, SocketTimeoutException, ConnectException {
        return getmyResource(MethodName, SOAP_ACTION, baseUrl, null, params);
    }

    /**
     * @Description: 调用接口
     */
    public String getResource(String MethodName, String SOAP_ACTION,
                              String baseUrl, MarshalDate md, PropertyInfo... params)
            throws IOException, XmlPullParserException, SocketTimeoutException,
            ConnectException, SoapFault {
        // The request element takes NameSpace and the method name, and the properties are added in
        // the order they were passed.
        SoapObject requet = new SoapObject(NameSpace, MethodName);
        for (PropertyInfo p : params) {
            requet.addProperty(p);
        }
        final int ENV_VERSION = SoapEnvelope.VER11;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                ENV_VERSION);
        // Registering MarshalDate lets the envelope carry date values; this step is skipped when
        // md is null.
        if (md != null) {
            md.register(envelope);
        }
        envelope.setOutputSoapObject(requet);
        // Switches ksoap2 to the encoding style that .NET services expect.
        envelope.dotNet = true;
        AndroidHttpTransport httpTransport = new AndroidHttpTransport(baseUrl);
        // With debug on, the transport keeps dumps of the request and the response for inspection.
        httpTransport.debug = true;
        httpTransport.call(SOAP_ACTION, envelope);
        System.out.println("response===" + envelope.getResponse().toString());
        // getResponse yields the result from the response body, and toString turns it into the
        // returned text. A fault sent back by the service is thrown as SoapFault rather than
        // returned.
        return envelope.getResponse().toString();
    }

    /**
     * @Description: 调用接口，请求超时20秒
     */
    public String getmyResource(String MethodName, String SOAP_ACTION,
                                String baseUrl, MarshalDate md, PropertyInfo... params)
            throws IOException, XmlPullParserException, SocketTimeoutException,
            ConnectException, SoapFault {
        SoapObject requet = new SoapObject(NameSpace, MethodName);
        for (PropertyInfo p : params) {
            requet.addProperty(p);
        }
        final int ENV_VERSION = SoapEnvelope.VER11;
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                ENV_VERSION);
        if (md != null) {
            md.register(envelope);
        }
        envelope.setOutputSoapObject(requet);
        envelope.dotNet = true;
        // 20 * 1000 = 20000 milliseconds, which is 20 seconds, handed to MyAndroidHttpTransport
        // together with the URL.
        int timeout = 20 * 1000;// 设置请求超时--20s
        MyAndroidHttpTransport httpTransport = new MyAndroidHttpTransport(baseUrl,timeout);
        httpTransport.debug = true;
        httpTransport.call(SOAP_ACTION, envelope);
        return envelope.getResponse().toString();
    }

}
