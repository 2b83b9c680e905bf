/*
 * Gathers SIM, network and device identifiers from the system TelephonyManager and returns them as
 * one JSON string built by JsonUtils. getSimInfos first checks that the SIM state is READY. Only
 * then does it call each getter, and each string getter swaps in a fixed placeholder text when the
 * platform returns null or empty. Otherwise the JSON holds a single "error" entry. Every getter
 * reads the manager that the constructor obtains from the given context.
 */
package com.seldezo;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * SIM卡相关信息处理
 *
 */
public class CTSimManager {

	/**
	 * This field is looked up once in the constructor and shared by all the getters below.
	 */
	TelephonyManager telMgr;
	Context context;
	
	public CTSimManager(Context context) {
		this.context = context;
		this.telMgr = (TelephonyManager) this.context
		.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	/**
	 * The JSON keys mirror the getter names. The two boolean results become "true" or "false"
	 * strings by concatenation with "". Because a HashMap is used, the key order in the output is
	 * not fixed.
	 */
	public String getSimInfos(){
		Map<String,String> map = new HashMap<String,String>();
		if(IsSimReady()){
			map.put("SimSerialNumber", getSimSerialNumber());
			map.put("SimOperator", getSimOperator());
			map.put("SimOperatorName", getSimOperatorName());
			map.put("SimCountryIso", getSimCountryIso());
			map.put("SubscriberId", getSubscriberId());
			map.put("NetworkCountryIso", getNetworkCountryIso());
			map.put("NetworkOperator", getNetworkOperator());
			map.put("NetworkOperatorName", getNetworkOperatorName());
			map.put("DeviceId", getDeviceId());
			map.put("Line1Number", getLine1Number());
			map.put("isNetworkRoaming", isNetworkRoaming()+"");		
			map.put("IsSimNetLock", IsSimNetLock()+"");
			
			// The map is serialized once for standard output and again for the return value, and
			// both give the same text.
			System.out.println(JsonUtils.objectToJson(map));
			return JsonUtils.objectToJson(map);
		}else{
			// Without a ready SIM the result is an object with only the "error" key and none of
			// the identifier keys.
			map.put("error", "没检测到SIM卡!");
			return JsonUtils.objectToJson(map);
		}
	
	}
	
	/**
	 * 获取ICCID
	 * String
	 */
    private String getSimSerialNumber() {
        String iccid;
        // Getters of this shape read the value once to test it and, if it is non-empty, read it
        // again for the result; null or "" yields the placeholder string.
        String strsimser=telMgr.getSimSerialNumber();
        
        if(strsimser!=null && !strsimser.equals(""))iccid=telMgr.getSimSerialNumber();
        else iccid="无法取得";
        
        return iccid;
    }
    
    /**
	 * 获取移动运营商代码
	 * String
	 */
    private String getSimOperator() {
        String SimOperatorcode;
        String strsimoper=telMgr.getSimOperator();
        
        if(strsimoper!=null && !strsimoper.equals(""))SimOperatorcode=telMgr.getSimOperator();
        else SimOperatorcode="无法取得";
        
        return SimOperatorcode;
    }
    
    /**
     * 获取移动运营商名称
     * @return
     */
    String getSimOperatorName() { 
    	String operatorName;
    	String strSimOperatorName = telMgr.getSimOperatorName();
    	
    	if(strSimOperatorName!=null && !strSimOperatorName.equals(""))operatorName = telMgr.getSimOperatorName(); 
        else operatorName="无法取得";
        
        return operatorName;
    }

    /**
	 * 获取SIM国家ISO代码
	 * String
	 */
    private String getSimCountryIso() {

        String Simcountryisocode;
        String strsimcountry=telMgr.getSimCountryIso();
        
        if(strsimcountry!=null && !strsimcountry.equals(""))Simcountryisocode=telMgr.getSimCountryIso();
        else Simcountryisocode="无法取得";
        
        return Simcountryisocode;
    }
    
    /**
     * 获取国际移动用户识别码
     * @return
     */
    public String getSubscriberId() {
        // getSubscriberId, getNetworkOperator, getDeviceId and getLine1Number are public, so
        // callers can reach them directly without the READY check that getSimInfos performs.
        String subscriberid;
        String strsubsid=telMgr.getSubscriberId();
        
        if(strsubsid!=null && !strsubsid.equals(""))subscriberid=telMgr.getSubscriberId();
        else subscriberid="无法取得";
        
        return subscriberid;
    }
    
    /**
	 * 获取网络国家ISO代码
	 * String
	 */
    private String getNetworkCountryIso() {
        String networkcountryiso;
        String strnetworkiso=telMgr.getNetworkCountryIso();
    
        
        if(strnetworkiso!=null && !strnetworkiso.equals(""))networkcountryiso=telMgr.getNetworkCountryIso();
        else networkcountryiso="无法取得";
        
        return networkcountryiso;
    }
    
    /**
     * 获取网络运营商代码
     * String
     */
    public String getNetworkOperator() {
        String networkoperator;
        String strnetopermnc=telMgr.getNetworkOperator();
        
        
        if(strnetopermnc!=null && !strnetopermnc.equals(""))networkoperator=telMgr.getNetworkOperator();
        else networkoperator="无法取得";
       
        return networkoperator;
    }
    
    /**
     * 获取网络运营商名称
     * @return
     */
    String getNetworkOperatorName() {
        String NetworkOperatorName;
        String strnetoperatorName=telMgr.getNetworkOperatorName();
     
        
        if(strnetoperatorName!=null && !strnetoperatorName.equals(""))NetworkOperatorName = telMgr.getNetworkOperatorName();
        else NetworkOperatorName="无法取得";
        
        return NetworkOperatorName;
    }

    /**
     * 获取IMEI
     * @return
     */
    public String getDeviceId() {
        String deviceId;
        String strDeviceId=telMgr.getDeviceId();
        
        if(strDeviceId!=null && !strDeviceId.equals(""))deviceId=telMgr.getDeviceId();
        else deviceId="无法取得";
        
        return deviceId;
    }
    
    public String getLine1Number(){
    	String phoneNO;
    	String strPhoneNO=telMgr.getLine1Number();
    	// This uses the same null-or-empty fallback as the other string getters, so a SIM that
    	// reports no line number produces the placeholder.
    	if(strPhoneNO!=null &&!strPhoneNO.equals(""))phoneNO=telMgr.getLine1Number();
    	else phoneNO="无法取得";
    	return phoneNO;
    }
    
    /**
     * The roaming flag has no placeholder, so the platform's boolean is reported as is.
     */
    private  boolean isNetworkRoaming() { 
	  TelephonyManager tm = telMgr;	
      boolean ret = tm.isNetworkRoaming();
      return ret;
    }
    
	private boolean IsSimReady() {
		// This compares against the single current state, so ABSENT, PIN_REQUIRED, NETWORK_LOCKED
		// and every other non-READY state all count as not ready.
		return TelephonyManager.SIM_STATE_READY == this.telMgr
				.getSimState();
	}
	private boolean IsSimNetLock(){
		return TelephonyManager.SIM_STATE_NETWORK_LOCKED == this.telMgr
				.getSimState();
	}

}
