/*
 * A single shared SOAP client that uploads file chunks to one web-service operation and returns
 * its reply as a string. ShareInfomation wraps six string parameters, with the file bytes gzipped
 * and Base64-encoded through compress. getResource builds a SOAP 1.1 envelope from those
 * parameters and posts it to Url. A user key is also kept in a static field, with set and get
 * access only.
 */
package com.eltevan.bs.mytools;

import android.util.Log;

import com.rt.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class UAPI {
	/**
	 * The endpoint used by every call. It is public and static, so it can be changed at runtime
	 * for all callers.
	 */
	public static String Url = "http://203.0.113.10:1101/camel/Service1.svc";
	static final String SHAREINFOMATION_SOAP_ACTION = "http://tempuri.org/IuploadService/uploadFile";
	static final String SHAREINFOMATION_METHODNAME = "uploadFile";
	static final String NameSpace = "http://tempuri.org/";

	private static UAPI mApi = null;
	/**
	 * Static, so it is shared process-wide regardless of the instance.
	 */
	private static String user_key = null;

	private UAPI() {

	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized UAPI getInstance() {
		if (mApi == null)
			mApi = new UAPI();
		return mApi;
	}

	public void setKey(String k) {
		user_key = k;
	}

	public String getKey() {
		return user_key;
	}

	/**
	 * 上传文件
	 * 
	 * @param filename
	 *            文件名
	 * @param FileContent
	 *            文件内容
	 * @return
	 * @throws Exception
	 *             XmlPullParserException
	 * @throws ConnectException
	 * @throws SocketTimeoutException
	 */
	public String ShareInfomation(String filename, byte[] FileContent,
			String isend, String CountSize, String UpSize, String FileType)
			throws Exception, XmlPullParserException, SocketTimeoutException,
			ConnectException {
		MarshalDate md = new MarshalDate();
		PropertyInfo FileContentInfo = new PropertyInfo();
		FileContentInfo.setName("FileContent");
		// The bytes travel as text: gzip output, Base64-encoded, with line breaks removed.
		FileContentInfo.setValue(compress(FileContent));
		Log.e("文件压缩", compress(FileContent) + ",");

		FileContentInfo.setType(String.class);
		PropertyInfo FileName = new PropertyInfo();
		FileName.setName("FileName");
		Log.e("测试:", "文件名:" + filename);
		FileName.setValue(filename);
		FileName.setType(String.class);

		PropertyInfo IsOk = new PropertyInfo();
		IsOk.setName("IsOk");
		IsOk.setValue(isend);
		IsOk.setType(String.class);
		Log.e("IsOk", isend);

		PropertyInfo Size = new PropertyInfo();
		Size.setName("CountSize");
		Size.setValue(CountSize);
		Size.setType(String.class);

		PropertyInfo USize = new PropertyInfo();
		USize.setName("UpSize");
		USize.setValue(UpSize);
		USize.setType(String.class);

		PropertyInfo FType = new PropertyInfo();
		FType.setName("FileType");
		FType.setValue(FileType);
		FType.setType(String.class);
		// Parameters are added to the request in the order given here.
		return getResource(SHAREINFOMATION_METHODNAME, SHAREINFOMATION_SOAP_ACTION, md,
				FileContentInfo, FileName, IsOk, Size, USize, FType);
	}

	// 压缩
	public String compress(byte[] data) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
		GZIPOutputStream gzout = new GZIPOutputStream(output);
		gzout.write(data);
		gzout.close();
		String result = new BASE64Encoder().encode(output.toByteArray());
		// Line breaks from the encoder are stripped so the value is sent as one continuous string.
		result = getStringNoBlank(result);
		output.close();
		return result;
	}

	// 去除文字中的回车和换行
	public String getStringNoBlank(String str) {
		// Null or empty input is returned unchanged.
		if (str != null && !"".equals(str)) {
			Pattern p = Pattern.compile("\r|\n");
			Matcher m = p.matcher(str);
			String strNoBlank = m.replaceAll("");
			return strNoBlank;
		} else {
			return str;
		}
	}

	public String getResource(String MethodName, String SOAP_ACTION,
			MarshalDate md, PropertyInfo... params) throws IOException,
			XmlPullParserException, SocketTimeoutException, ConnectException {
		SoapObject requet = new SoapObject(NameSpace, MethodName);
		for (PropertyInfo p : params) {// 添加参数
			requet.addProperty(p);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		Log.w("测试", requet.getPropertyCount() + "");
		envelope.setOutputSoapObject(requet);
		// dotNet makes ksoap2 encode the request the way .NET services expect.
		envelope.dotNet = true;
		AndroidHttpTransport transport = new AndroidHttpTransport(Url);
		transport.debug = true;

		// A blocking network call; transport and parse errors go to the caller.
		transport.call(SOAP_ACTION, envelope);
		// getResponse gives the first value in the response body, converted here to its string
		// form.
		String result = envelope.getResponse().toString();

		return result;
	}

}
