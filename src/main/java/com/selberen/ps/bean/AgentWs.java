/*
 * Holds the fields of one agent web service call as untyped values and converts them between three
 * forms. getAgentWsCMD builds a ksoap2 request from a bean, getAgentWsRes turns a SoapObject reply
 * into a JSONObject of strings, and JSONToAgent rebuilds a bean from that JSON. Request building
 * skips empty fields, while reply reading fills absent properties with "0". All three read the
 * same KEY_ constants, and getAgentWsRes also uses literal property names, so a renamed key has to
 * change in every place for the forms to stay in step.
 */
package com.selberen.ps.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class AgentWs {
	public static final String BEAN_NAME="jsonStr";
	/**
	 * An empty string marks a field as unset, and getAgentWsCMD leaves such fields out of the
	 * request. No field may be null, because the request builder calls equals on each stored
	 * value.
	 */
	private Object cmdCode="";
	private Object endTime="";
	private Object hostIp="";
	private Object hostPort="";
	private Object inParaListJsonStr="";
	private Object interfaceUrl="";
	private Object outParaListJsonStr="";
	private Object path="";
	/**
	 * Unlike the other fields, protocalType and sessionId (below) start non-empty. A fresh bean
	 * therefore always sends protocalType "6" and sessionId "ktest" unless they are replaced.
	 */
	private Object protocalType="6";
	private Object randomCode="";
	private Object resultCode="";
	private Object resultDesc="";
	private Object sessionId="ktest";
	private Object soapAction="";
	private Object startTime="";
	private Object serviceType="";
	
	
	
	public static final String KEY_CMDCODE="cmdCode";
	public static final String KEY_ENDTIME="endTime";
	public static final String KEY_HOSTIP="hostIp";
	public static final String KEY_HOSTPORT="hostPort";
	/**
	 * The field is named inParaListJsonStr, but its request and JSON key is "inputMap".
	 * getAgentWsRes reads the reply property by that same literal name.
	 */
	public static final String KEY_INPARALISTJSONSTR="inputMap";
	public static final String KEY_INTERFACEURL="interfaceUrl";
	public static final String KEY_OUTPARALISTJSONSTR="outParaListJsonStr";
	public static final String KEY_PATH="path";
	public static final String KEY_PROTOCALTYPE="protocalType";
	public static final String KEY_RANDOMCODE="randomCode";
	public static final String KEY_RESULTCODE="resultCode";
	public static final String KEY_RESULTDESC="resultDesc";
	public static final String KEY_SESSIONID="sessionId";
	public static final String KEY_SOAPACTION="soapAction";
	public static final String KEY_STARTTIME="startTime";
	public static final String KEY_SERVICETYPE="serviceType";
	
	public static final String KEY_OUTPUTMAP="outputMap";
	
	/**
	 * Builds a request element named cmdName in NameSpace. It adds one property per non-empty
	 * field, in field order, under that field's KEY_ name, and passes the stored object through
	 * unchanged. For a new AgentWs the request holds just two properties, protocalType "6" and
	 * sessionId "ktest". Neither agent nor any of its fields may be null.
	 */
	public static SoapObject getAgentWsCMD(String NameSpace,String cmdName,AgentWs agent){
		SoapObject cmd=new SoapObject(NameSpace, cmdName);
		if(!agent.getCmdCode().equals("")){cmd.addProperty(KEY_CMDCODE, agent.getCmdCode());}
		if(!agent.getEndTime().equals("")){cmd.addProperty(KEY_ENDTIME, agent.getEndTime());}
		if(!agent.getHostIp().equals("")){cmd.addProperty(KEY_HOSTIP, agent.getHostIp());}
		if(!agent.getHostPort().equals("")){cmd.addProperty(KEY_HOSTPORT, agent.getHostPort());}
		if(!agent.getInParaListJsonStr().equals("")){cmd.addProperty(KEY_INPARALISTJSONSTR, agent.getInParaListJsonStr());}
		if(!agent.getInterfaceUrl().equals("")){cmd.addProperty(KEY_INTERFACEURL, agent.getInterfaceUrl());}
		if(!agent.getOutParaListJsonStr().equals("")){cmd.addProperty(KEY_OUTPARALISTJSONSTR, agent.getOutParaListJsonStr());}
		if(!agent.getPath().equals("")){cmd.addProperty(KEY_PATH, agent.getPath());}
		if(!agent.getProtocalType().equals("")){cmd.addProperty(KEY_PROTOCALTYPE, agent.getProtocalType());}
		if(!agent.getRandomCode().equals("")){cmd.addProperty(KEY_RANDOMCODE, agent.getRandomCode());}
		if(!agent.getResultCode().equals("")){cmd.addProperty(KEY_RESULTCODE, agent.getResultCode());}
		if(!agent.getResultDesc().equals("")){cmd.addProperty(KEY_RESULTDESC, agent.getResultDesc());}
		if(!agent.getSessionId().equals("")){cmd.addProperty(KEY_SESSIONID, agent.getSessionId());}
		if(!agent.getSoapAction().equals("")){cmd.addProperty(KEY_SOAPACTION, agent.getSoapAction());}
		if(!agent.getStartTime().equals("")){cmd.addProperty(KEY_STARTTIME, agent.getStartTime());}
		if(!agent.getServiceType().equals("")){cmd.addProperty(KEY_SERVICETYPE, agent.getServiceType());}
		// Logs each added property value in insertion order; the returned object is not changed by
		// this.
		for(int i=0;i<cmd.getPropertyCount();i++){Log.w("soap对象",cmd.getProperty(i)+"");}
		return cmd;
	}
	
	
	/**
	 * Copies 16 named properties of a reply into a JSONObject, converting each value with string
	 * concatenation. A property holding null therefore becomes the text "null", not a missing key.
	 * When isEx is true, the finished object is wrapped one level deeper before it is returned.
	 */
	public static JSONObject getAgentWsRes(SoapObject soap,boolean isEx){
		JSONObject ws=new JSONObject();
		try {
			try {//属性不存在时getProperty抛出RuntimeException，此时记为"0"
				ws.put(KEY_CMDCODE, soap.getProperty("cmdCode")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_CMDCODE, "0");
			}
			try {
				ws.put(KEY_ENDTIME, soap.getProperty("endTime")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_ENDTIME, "0");
			}
			try {
				ws.put(KEY_HOSTIP, soap.getProperty("hostIp")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_HOSTIP, "0");
			}
			try {
				ws.put(KEY_HOSTPORT, soap.getProperty("hostPort")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_HOSTPORT, "0");
			}
			try {
				ws.put(KEY_INPARALISTJSONSTR, soap.getProperty("inputMap")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_INPARALISTJSONSTR, "0");
			}
			try {
				ws.put(KEY_INTERFACEURL, soap.getProperty("interfaceUrl")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_INTERFACEURL, "0");
			}
			try {
				ws.put(KEY_OUTPARALISTJSONSTR, soap.getProperty("outParaListJsonStr")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_OUTPARALISTJSONSTR, "0");
			}
			try {
				ws.put(KEY_PATH, soap.getProperty("path")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_PATH, "0");
			}
			try {
				ws.put(KEY_PROTOCALTYPE, soap.getProperty("protocalType")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_PROTOCALTYPE, "0");
			}
			try {
				ws.put(KEY_RANDOMCODE, soap.getProperty("randomCode")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_RANDOMCODE, "0");
			}
			
			try {
				ws.put(KEY_RESULTCODE, soap.getProperty("resultCode")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_RESULTCODE, "0");
			}
			
			try {
				ws.put(KEY_RESULTDESC, soap.getProperty("resultDesc")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_RESULTDESC, "0");
			}
			try {
				ws.put(KEY_SESSIONID, soap.getProperty("sessionId")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_SESSIONID, "0");
			}
			try {
				ws.put(KEY_SOAPACTION, soap.getProperty("soapAction")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_SOAPACTION, "0");
			}
			try {
				ws.put(KEY_STARTTIME, soap.getProperty("startTime")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_STARTTIME, "0");
			}
			try {
				ws.put(KEY_SERVICETYPE, soap.getProperty("serviceType")+"");
			} catch (RuntimeException e) {
				ws.put(KEY_SERVICETYPE, "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Example: with isEx true, {"cmdCode":"5",...} becomes
		// {"outParaListJsonStr":{"cmdCode":"5",...}}, so callers must read the fields one level
		// down. The inner object still keeps its own outParaListJsonStr entry.
		if(isEx){
			JSONObject newws=new JSONObject();
			try {
				newws.put(KEY_OUTPARALISTJSONSTR,ws);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ws=newws;
		}
		return ws;
	}
	
	/**
	 * Rebuilds a bean from the flat keys written by getAgentWsRes, storing every value as a
	 * String. All reads share one try block, so the first missing key stops the copy and every
	 * later field keeps its default. For example, if "path" is absent, cmdCode through
	 * outParaListJsonStr are set, but protocalType stays "6". A result nested by getAgentWsRes
	 * with isEx true has no top-level cmdCode, so nothing at all is copied.
	 */
	public static AgentWs JSONToAgent(JSONObject object){
		AgentWs ws=new AgentWs();
		try {
			ws.setCmdCode(object.getString(AgentWs.KEY_CMDCODE));
			ws.setEndTime(object.getString(AgentWs.KEY_ENDTIME));
			ws.setHostIp(object.getString(AgentWs.KEY_HOSTIP));
			ws.setHostPort(object.getString(AgentWs.KEY_HOSTPORT));
			ws.setInParaListJsonStr(object.getString(AgentWs.KEY_INPARALISTJSONSTR));
			ws.setInterfaceUrl(object.getString(AgentWs.KEY_INTERFACEURL));
			ws.setOutParaListJsonStr(object.getString(AgentWs.KEY_OUTPARALISTJSONSTR));
			ws.setPath(object.getString(AgentWs.KEY_PATH));
			ws.setProtocalType(object.getString(AgentWs.KEY_PROTOCALTYPE));
			ws.setRandomCode(object.getString(AgentWs.KEY_RANDOMCODE));
			ws.setResultCode(object.getString(AgentWs.KEY_RESULTCODE));
			ws.setResultDesc(object.getString(AgentWs.KEY_RESULTDESC));
			// soapAction is read before sessionId here, unlike the order used elsewhere. This only
			// matters for which of the two gets set when the copy stops early.
			ws.setSoapAction(object.getString(AgentWs.KEY_SOAPACTION));
			ws.setSessionId(object.getString(AgentWs.KEY_SESSIONID));
			ws.setStartTime(object.getString(AgentWs.KEY_STARTTIME));
			ws.setServiceType(object.getString(AgentWs.KEY_SERVICETYPE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placeholder "0" values from a reply are non-empty, so passing this bean to getAgentWsCMD
		// sends them as real properties.
		return ws;
	}
	
	
	/**
	 * Accessors store and return values exactly as given, with no conversion or null check. A null
	 * stored through any setter makes getAgentWsCMD throw NullPointerException.
	 */
	public Object getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(Object cmdCode) {
		this.cmdCode = cmdCode;
	}

	public Object getEndTime() {
		return endTime;
	}

	public void setEndTime(Object endTime) {
		this.endTime = endTime;
	}

	public Object getHostIp() {
		return hostIp;
	}

	public void setHostIp(Object hostIp) {
		this.hostIp = hostIp;
	}

	public Object getHostPort() {
		return hostPort;
	}

	public void setHostPort(Object hostPort) {
		this.hostPort = hostPort;
	}

	public Object getInParaListJsonStr() {
		return inParaListJsonStr;
	}

	public void setInParaListJsonStr(Object inParaListJsonStr) {
		this.inParaListJsonStr = inParaListJsonStr;
	}

	public Object getInterfaceUrl() {
		return interfaceUrl;
	}

	public void setInterfaceUrl(Object interfaceUrl) {
		this.interfaceUrl = interfaceUrl;
	}

	public Object getOutParaListJsonStr() {
		return outParaListJsonStr;
	}

	public void setOutParaListJsonStr(Object outParaListJsonStr) {
		this.outParaListJsonStr = outParaListJsonStr;
	}

	public Object getPath() {
		return path;
	}

	public void setPath(Object path) {
		this.path = path;
	}

	public Object getProtocalType() {
		return protocalType;
	}

	public void setProtocalType(Object protocalType) {
		this.protocalType = protocalType;
	}

	public Object getRandomCode() {
		return randomCode;
	}

	public void setRandomCode(Object randomCode) {
		this.randomCode = randomCode;
	}

	public Object getResultCode() {
		return resultCode;
	}

	public void setResultCode(Object resultCode) {
		this.resultCode = resultCode;
	}

	public Object getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(Object resultDesc) {
		this.resultDesc = resultDesc;
	}

	public Object getSessionId() {
		return sessionId;
	}

	public void setSessionId(Object sessionId) {
		this.sessionId = sessionId;
	}

	public Object getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(Object soapAction) {
		this.soapAction = soapAction;
	}

	public Object getStartTime() {
		return startTime;
	}

	public void setStartTime(Object startTime) {
		this.startTime = startTime;
	}
	
	

	/**
	 * serviceType is read last by JSONToAgent, so it is set only when all fifteen earlier keys are
	 * present.
	 */
	public Object getServiceType() {
		return serviceType;
	}

	public void setServiceType(Object serviceType) {
		this.serviceType = serviceType;
	}
	
}
