/*
 * Sends SOAP 1.1 requests through ksoap2 to the endpoint held in Url and returns each reply as
 * plain text. CheckLen asks the service how much of a named file it already holds. SetData sends
 * one chunk of file content together with its metadata. Every string argument is Base64-encoded
 * before it is attached. Both methods go through getResource, which builds the request, registers
 * an optional MarshalDate on the envelope, makes the HTTP call and returns the response's
 * toString(). UploadThread in BRITERA_Camera parses the CheckLen reply as a JSON array.
 */
package com.britera.camear;

import android.util.Log;

import com.selberen.ps.common.MD5;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

public class Api {
	/**
	 * Each SoapAction string below starts with this namespace, so the namespace and the actions
	 * must be changed together.
	 */
	static String NameSpace = "http://tempuri.org/";
	/**
	 * Computed once for each Api instance when it is constructed, and every UploadThread builds
	 * its own Api.
	 */
	private String Url = MD5.DeCodeUrl(null, "AppService", "");
	private String SetDATA = "setData";
	private String SoapAction = "http://tempuri.org/IAppService/setData";
	private String CheckLen = "getFileLength";
	private String CheckLenSoapAction = "http://tempuri.org/IAppService/getFileLength";
	
	/**
	 * The name is Base64-encoded from the platform default charset exactly as SetData encodes
	 * fileName, so both calls refer to the same server-side name.
	 */
	public String CheckLen(String filename) throws Exception, XmlPullParserException, SocketTimeoutException,
			ConnectException {
		PropertyInfo filenamePropertyInfo = new PropertyInfo();
		filenamePropertyInfo.setName("fileName");
		filenamePropertyInfo.setValue(Base64.encode(filename.getBytes()));
		filenamePropertyInfo.setType(String.class);

		return getResource(CheckLen, CheckLenSoapAction, filenamePropertyInfo);
	}

	public String SetData(String filename, String state, byte[] FileContent) throws Exception, XmlPullParserException,
			SocketTimeoutException, ConnectException {
		// The content property is typed MarshalDate.DATE_CLASS, so md is handed to getResource,
		// which registers it on the envelope before serialization.
		MarshalDate md = new MarshalDate();

		PropertyInfo UserKey = new PropertyInfo();
		UserKey.setName("key");
		// The key, ProId and saveDsirectory properties all carry the Base64 of the same fixed
		// literal.
		UserKey.setValue(Base64.encode("13800138000".getBytes()));
		UserKey.setType(String.class);
		
		PropertyInfo Phoneinfo= new PropertyInfo();
		Phoneinfo.setName("ProId");
		Phoneinfo.setValue(Base64.encode("13800138000".getBytes()));
		Phoneinfo.setType(String.class);
		
		PropertyInfo dsirectory= new PropertyInfo();
		dsirectory.setName("saveDsirectory");
		dsirectory.setValue(Base64.encode("13800138000".getBytes()));
		dsirectory.setType(String.class);

		PropertyInfo FileName = new PropertyInfo();
		FileName.setName("fileName");
		FileName.setValue(Base64.encode(filename.getBytes()));
		FileName.setType(String.class);
		
		PropertyInfo stateInfo = new PropertyInfo();
		stateInfo.setName("state");
		stateInfo.setValue(Base64.encode(state.getBytes()));
		stateInfo.setType(String.class);
		

		PropertyInfo FileContentInfo = new PropertyInfo();
		FileContentInfo.setName("content");
		// Holds the Base64 text of the chunk bytes; UploadThread sends a one-byte array with state
		// "1" to close a transfer.
		FileContentInfo.setValue(Base64.encode(FileContent));
		FileContentInfo.setType(MarshalDate.DATE_CLASS);
		
		// Properties are added to the request in this argument order.
		return getResource(SetDATA, SoapAction, md, UserKey, Phoneinfo,dsirectory, FileName, stateInfo, FileContentInfo);
	}

	private String getResource(String MethodName, String SOAP_ACTION, MarshalDate md, PropertyInfo... params)
			throws IOException, XmlPullParserException, SocketTimeoutException, ConnectException {
		SoapObject requet = new SoapObject(NameSpace, MethodName);
		for (PropertyInfo p : params) {
			requet.addProperty(p);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// md is null when the request comes through the overload without a marshaller.
		if(md != null) md.register(envelope);

		envelope.setOutputSoapObject(requet);
		Log.w("测试","内容="+requet.toString());
		// Makes ksoap2 format the envelope in the style that .NET SOAP services expect.
		envelope.dotNet = true;
		AndroidHttpTransport transport = new AndroidHttpTransport(Url);
		transport.debug = true;
		transport.call(SOAP_ACTION, envelope);
		// A SOAP fault comes back as an exception from getResponse, not as a returned string, and
		// it propagates to the caller.
		return envelope.getResponse().toString();
	}

	/**
	 * Used by CheckLen, which needs no custom marshaller.
	 */
	private String getResource(String MethodName, String SOAP_ACTION, PropertyInfo... params) throws IOException,
			XmlPullParserException, SocketTimeoutException, ConnectException {
		return getResource(MethodName, SOAP_ACTION, null, params);
	}
}
