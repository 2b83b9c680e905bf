/*
 * Builds requests for two remote endpoints and sends them through the inherited requestAPI.
 * appInfo fills an XML template with the app id, account and password, compresses it with ZipU and
 * posts it as a single "param" form field. CheckVer sends three plain query parameters as a GET
 * request. Both return the response body as a string.
 */
package com.selberen.ps.api;

import com.bralalio.entity.ZipU;
import com.selberen.ps.unit.QArrayList;
import com.selberen.ps.unit.QHttpClient;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/*
 *移动平台
 *FGroup 获得项目的功能组
 *appInfo 应用软件信息
 * 
 * **/
public class AppDownAPI extends BaseAPI {
	/**
	 * Endpoint that appInfo posts the compressed XML to.
	 */
	private String appinfoUrl = "http://203.0.113.10:1195/API/appInfo"; // 取应用软件信息
	/**
	 * Endpoint that CheckVer queries with a GET request.
	 */
	private String appCheckUrl = "http://203.0.113.10:1195/FuncMobile/FGroup"; // 取项目的功能组
	
	/**
	 * Passes the client to BaseAPI, which provides the requestAPI used by both calls.
	 */
	public AppDownAPI(QHttpClient qHttpClient) {
		super(qHttpClient);
	}
	
	public AppDownAPI() {
	}
	
	public String appInfo(String appid, String account, String password)
			throws Exception {
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		// Each ${name} placeholder matches a key put into paramsMap below. The password is
		// inserted exactly as the caller passes it.
		String strXml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<Data>"
				+ "<AppId>${appid}</AppId>" + "<Account>${account}</Account>"
				+ "<Md5Pwd>${pwd}</Md5Pwd>" + "</Data>";

		paramsMap.put("appid", appid);
		paramsMap.put("account", account);
		paramsMap.put("pwd", password);

		// setXmlTypeDatas from BaseAPI returns the template with its placeholders filled from the
		// map.
		strXml = setXmlTypeDatas(strXml, paramsMap);
		// XML格式封装压缩
		String urlP = ZipU.compress(strXml, "utf-8").replace("+", "＋");
		// 提交参数合并
		QArrayList paramsList = new QArrayList();
		// The whole request travels as this one form field. Before that, each '+' in the
		// compressed text is swapped for the full-width plus sign.
		paramsList.add(new BasicNameValuePair("param", urlP));

		return requestAPI.postContent(appinfoUrl, paramsList);
	}
	
	/**
	 * 检测系统版本
	 * @param platformid 平台型号
	 * @param projectid 项目编号
	 * @param appid 软件标识
	 * @return
	 * @throws Exception
	 */
	public String CheckVer(String platformid,String projectid,String appid)throws Exception{
		
		// The three values are sent as query parameters in the order they are added.
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("platformid", platformid));
		paramsList.add(new BasicNameValuePair("projectid", projectid));
		paramsList.add(new BasicNameValuePair("appid", appid));
		return requestAPI.getResource(appCheckUrl,paramsList);

		
	}
}
