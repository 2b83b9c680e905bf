/*
 * Carries one message record as plain public fields: strings that start empty, two int
 * confirmation fields that start at 0, and a JSON string that starts null. Each field also has a
 * getter and setter that read or store it directly, with no checks or conversion, so both routes
 * always see the same value. Numbers and times are kept as text, and nothing here parses or
 * validates them. toString prints every instance field in declaration order, which is what
 * MessageDialog's log lines show when they print a list of these.
 */
package org.elderen.client;

import java.io.Serializable;

public class MessageInfo implements Serializable{
	/**
	 * The fixed id keeps earlier serialized forms readable after compatible field changes; on
	 * reading, fields absent from the stream get Java defaults (null or 0), because a Serializable
	 * class's own field initialisers do not run during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Empty-string defaults mean a freshly built instance prints and concatenates without the text
	 * null, unless a setter later stores null.
	 */
	public  String PlatformId = ""; //平台id
	public  String ProId = "";
	public  String MState = "";     	//消息状态
	public  String MAuditId = "";   	//审核id
	public  String MAuditTime = ""; 	//审核时间
	public  String MCreateId = "";  	//创建人
	public  String Mtype = "";      	//消息类型
	public  String MSendTimeE = ""; 	//发送时间段
	public  String MSendTime = "";  	//发送时间
	/**
	 * An identifier held as text, so it is compared as a string, not as a number.
	 */
	public  String MId = "";        		//消息id
	public  String MCreateTime = ""; 	//创建时间
	public  String Mcaption = "";   	//消息标题
	public  String Minfo = "";      	//消息内容
	public  String MEvent = "";     	//消息结束事件
	public  String NoticeShow = ""; 	//消息提醒
	public  String NoticeEvent = "";	//消息提醒事件
	public  String AnnouncementShow = "";	//消息公告显示方式
	public  String AnnouncementEvent= "";	//消息公告事件
	public  String BoxShow = "";        	//消息对话框显示方式
	public  String BoxShowSys = "";     	//消息对话框系统类型
	/**
	 * The button label and its two related fields are independent strings, so setting one leaves
	 * the other two unchanged.
	 */
	public  String BoxButton1 = ""; 		//消息对话框按钮1
	public  String BoxButton1C = "";    	//消息对话框按钮1事件
	public  String BoxButton1E = "";    	//消息对话框按钮1事件参数
	public  String BoxButton2 = ""; 		//消息对话框按钮2
	public  String BoxButton2C = "";    	//消息对话框按钮2事件
	public  String BoxButton2E = "";    	//消息对话框按钮2事件参数
	public  String AdShow = ""; 			//消息广告显示方式
	public  String AdEvent = "";    		//消息广告事件
	public  String AdPic = "";      		//消息广告图片
	public  String SendObj = "";    		//发送用户
	public  String SendDeviceObj = ""; 	//发送设备
	public  String SendAppVer = ""; 		//发送应用版本
	public  String SendDevice = ""; 		//发送设备分组
	public  String SendUser = "";   		//发送用户分组
	public  String SendSourceId = "";
	public  String SendWay = "";                                	//发送方式
	public  String SendAdminUser = "";           	//管理用户
	public  String SendErrNum = "";                    //发送错误次数
	public  String SendErrSet = "";                    //发送错误设置
	public  String SendSourceMethods = "";     	//平台API设置
	public  String SMSShow = "";            //短信发送内容
	public  String EMailShow = "";          //电子邮件发送内容
	public  String SendTimeout = "";        //发送超时
	public  String OtherInfo = "";          //其他信息
	public  String NoticeConfirm = "";      //消息提醒确认人
	/**
	 * Unlike NoticeConfirm and AdConfirm, which are strings, these two are ints that start at 0,
	 * and toString prints them as numbers.
	 */
	public int AnnouncementConfirm;   //消息公告确认
	public int BoxConfirm;        //消息对话框确认
	public  String AdConfirm = "";          //广告信息确认
	public  String AdShowTimeB = "";        //广告显示开始时间
	public  String AdShowTimeE= "";         //广告显示结束时间	
	public  String QueueTask = "";         //任务

	
	/**
	 * The only field without an initialiser, so it stays null until setToStringJson runs.
	 */
	public  String ToStringJson ;                   //消息json

	/**
	 * Returns the stored reference as is, which is null on a fresh instance.
	 */
	public String getToStringJson() {
		return ToStringJson;
	}
	/**
	 * Stores the argument unchanged; no JSON parsing or checking happens here.
	 */
	public void setToStringJson(String toStringJson) {
		ToStringJson = toStringJson;
	}
	/**
	 * QueueTask appears in toString after AdShowTimeE, just before the JSON field.
	 */
	public String getQueueTask() {
		return QueueTask;
	}
	public void setQueueTask(String queueTask) {
		QueueTask = queueTask;
	}
	public String getPlatformId() {
		return PlatformId;
	}
	/**
	 * Setters take the value as given, including null, which replaces the empty-string default and
	 * later prints as null in toString.
	 */
	public void setPlatformId(String platformId) {
		this.PlatformId = platformId;
	}
	public String getProId() {
		return ProId;
	}
	public void setProId(String proId) {
		this.ProId = proId;
	}
	public String getMState() {
		return MState;
	}
	/**
	 * Writing here or to the public field directly has the same effect, since no extra state
	 * depends on it.
	 */
	public void setMState(String mState) {
		this.MState = mState;
	}
	public String getMAuditId() {
		return MAuditId;
	}
	public void setMAuditId(String mAuditId) {
		this.MAuditId = mAuditId;
	}
	public String getMAuditTime() {
		return MAuditTime;
	}
	public void setMAuditTime(String mAuditTime) {
		this.MAuditTime = mAuditTime;
	}
	public String getMCreateId() {
		return MCreateId;
	}
	public void setMCreateId(String mCreateId) {
		this.MCreateId = mCreateId;
	}
	public String getMtype() {
		return Mtype;
	}
	public void setMtype(String mtype) {
		this.Mtype = mtype;
	}
	public String getMSendTimeE() {
		return MSendTimeE;
	}
	public void setMSendTimeE(String mSendTimeE) {
		this.MSendTimeE = mSendTimeE;
	}
	public String getMSendTime() {
		return MSendTime;
	}
	public void setMSendTime(String mSendTime) {
		this.MSendTime = mSendTime;
	}
	public String getMId() {
		return MId;
	}
	/**
	 * Nothing checks for duplicates, so two records can carry the same MId.
	 */
	public void setMId(String mId) {
		this.MId = mId;
	}
	public String getMCreateTime() {
		return MCreateTime;
	}
	public void setMCreateTime(String mCreateTime) {
		this.MCreateTime = mCreateTime;
	}
	public String getMcaption() {
		return Mcaption;
	}
	public void setMcaption(String mcaption) {
		this.Mcaption = mcaption;
	}
	public String getMinfo() {
		return Minfo;
	}
	/**
	 * The body text is stored without trimming or length limits.
	 */
	public void setMinfo(String minfo) {
		this.Minfo = minfo;
	}
	public String getMEvent() {
		return MEvent;
	}
	public void setMEvent(String mEvent) {
		this.MEvent = mEvent;
	}
	public String getNoticeShow() {
		return NoticeShow;
	}
	public void setNoticeShow(String noticeShow) {
		this.NoticeShow = noticeShow;
	}
	public String getNoticeEvent() {
		return NoticeEvent;
	}
	public void setNoticeEvent(String noticeEvent) {
		this.NoticeEvent = noticeEvent;
	}
	public String getAnnouncementShow() {
		return AnnouncementShow;
	}
	public void setAnnouncementShow(String announcementShow) {
		this.AnnouncementShow = announcementShow;
	}
	public String getAnnouncementEvent() {
		return AnnouncementEvent;
	}
	public void setAnnouncementEvent(String announcementEvent) {
		this.AnnouncementEvent = announcementEvent;
	}
	public String getBoxShow() {
		return BoxShow;
	}
	public void setBoxShow(String boxShow) {
		this.BoxShow = boxShow;
	}
	public String getBoxShowSys() {
		return BoxShowSys;
	}
	public void setBoxShowSys(String boxShowSys) {
		this.BoxShowSys = boxShowSys;
	}
	public String getBoxButton1() {
		return BoxButton1;
	}
	public void setBoxButton1(String boxButton1) {
		this.BoxButton1 = boxButton1;
	}
	public String getBoxButton1C() {
		return BoxButton1C;
	}
	public void setBoxButton1C(String boxButton1C) {
		this.BoxButton1C = boxButton1C;
	}
	public String getBoxButton1E() {
		return BoxButton1E;
	}
	public void setBoxButton1E(String boxButton1E) {
		this.BoxButton1E = boxButton1E;
	}
	public String getBoxButton2() {
		return BoxButton2;
	}
	public void setBoxButton2(String boxButton2) {
		this.BoxButton2 = boxButton2;
	}
	public String getBoxButton2C() {
		return BoxButton2C;
	}
	public void setBoxButton2C(String boxButton2C) {
		this.BoxButton2C = boxButton2C;
	}
	public String getBoxButton2E() {
		return BoxButton2E;
	}
	public void setBoxButton2E(String boxButton2E) {
		this.BoxButton2E = boxButton2E;
	}
	public String getAdShow() {
		return AdShow;
	}
	public void setAdShow(String adShow) {
		this.AdShow = adShow;
	}
	public String getAdEvent() {
		return AdEvent;
	}
	public void setAdEvent(String adEvent) {
		this.AdEvent = adEvent;
	}
	public String getAdPic() {
		return AdPic;
	}
	/**
	 * Stored as plain text; nothing here loads or checks the picture it names.
	 */
	public void setAdPic(String adPic) {
		this.AdPic = adPic;
	}
	public String getSendObj() {
		return SendObj;
	}
	public void setSendObj(String sendObj) {
		this.SendObj = sendObj;
	}
	public String getSendDeviceObj() {
		return SendDeviceObj;
	}
	public void setSendDeviceObj(String sendDeviceObj) {
		this.SendDeviceObj = sendDeviceObj;
	}
	public String getSendAppVer() {
		return SendAppVer;
	}
	public void setSendAppVer(String sendAppVer) {
		this.SendAppVer = sendAppVer;
	}
	public String getSendDevice() {
		return SendDevice;
	}
	public void setSendDevice(String sendDevice) {
		this.SendDevice = sendDevice;
	}
	public String getSendUser() {
		return SendUser;
	}
	public void setSendUser(String sendUser) {
		this.SendUser = sendUser;
	}
	public String getSendSourceId() {
		return SendSourceId;
	}
	public void setSendSourceId(String sendSourceId) {
		this.SendSourceId = sendSourceId;
	}
	public String getSendWay() {
		return SendWay;
	}
	public void setSendWay(String sendWay) {
		this.SendWay = sendWay;
	}
	public String getSendAdminUser() {
		return SendAdminUser;
	}
	public void setSendAdminUser(String sendAdminUser) {
		this.SendAdminUser = sendAdminUser;
	}
	public String getSendErrNum() {
		return SendErrNum;
	}
	/**
	 * Kept as a string, so callers must convert it before any arithmetic.
	 */
	public void setSendErrNum(String sendErrNum) {
		this.SendErrNum = sendErrNum;
	}
	public String getSendErrSet() {
		return SendErrSet;
	}
	public void setSendErrSet(String sendErrSet) {
		this.SendErrSet = sendErrSet;
	}
	public String getSendSourceMethods() {
		return SendSourceMethods;
	}
	public void setSendSourceMethods(String sendSourceMethods) {
		this.SendSourceMethods = sendSourceMethods;
	}
	public String getSMSShow() {
		return SMSShow;
	}
	public void setSMSShow(String sMSShow) {
		this.SMSShow = sMSShow;
	}
	public String getEMailShow() {
		return EMailShow;
	}
	public void setEMailShow(String eMailShow) {
		this.EMailShow = eMailShow;
	}
	public String getSendTimeout() {
		return SendTimeout;
	}
	public void setSendTimeout(String sendTimeout) {
		this.SendTimeout = sendTimeout;
	}
	public String getOtherInfo() {
		return OtherInfo;
	}
	public void setOtherInfo(String otherInfo) {
		this.OtherInfo = otherInfo;
	}
	public String getNoticeConfirm() {
		return NoticeConfirm;
	}
	public void setNoticeConfirm(String noticeConfirm) {
		this.NoticeConfirm = noticeConfirm;
	}
	/**
	 * Returns 0 until a setter runs, since the int field has no initialiser.
	 */
	public int getAnnouncementConfirm() {
		return AnnouncementConfirm;
	}
	public void setAnnouncementConfirm(int announcementConfirm) {
		this.AnnouncementConfirm = announcementConfirm;
	}
	public int getBoxConfirm() {
		return BoxConfirm;
	}
	/**
	 * Any int is accepted, including negative values.
	 */
	public void setBoxConfirm(int boxConfirm) {
		this.BoxConfirm = boxConfirm;
	}
	public String getAdConfirm() {
		return AdConfirm;
	}
	public void setAdConfirm(String adConfirm) {
		this.AdConfirm = adConfirm;
	}
	public String getAdShowTimeB() {
		return AdShowTimeB;
	}
	public void setAdShowTimeB(String adShowTimeB) {
		this.AdShowTimeB = adShowTimeB;
	}
	public String getAdShowTimeE() {
		return AdShowTimeE;
	}
	/**
	 * Start and end display times are separate strings, and nothing here checks that one comes
	 * before the other.
	 */
	public void setAdShowTimeE(String adShowTimeE) {
		this.AdShowTimeE = adShowTimeE;
	}
	/**
	 * ArrayList.toString calls this for each element, so MessageDialog's printed lists show one
	 * such block per message.
	 */
	@Override
	public String toString() {
		// A fresh instance after setMId("7") yields text containing ", MId=7, " and ending ",
		// QueueTask=, ToStringJson=null]", because the strings start empty and the JSON field
		// starts null.
		return "MessageInfo [PlatformId=" + PlatformId + ", ProId=" + ProId
				+ ", MState=" + MState + ", MAuditId=" + MAuditId
				+ ", MAuditTime=" + MAuditTime + ", MCreateId=" + MCreateId
				+ ", Mtype=" + Mtype + ", MSendTimeE=" + MSendTimeE
				+ ", MSendTime=" + MSendTime + ", MId=" + MId + ", MCreateTime="
				+ MCreateTime + ", Mcaption=" + Mcaption + ", Minfo=" + Minfo
				+ ", MEvent=" + MEvent + ", NoticeShow=" + NoticeShow
				+ ", NoticeEvent=" + NoticeEvent + ", AnnouncementShow="
				+ AnnouncementShow + ", AnnouncementEvent=" + AnnouncementEvent
				+ ", BoxShow=" + BoxShow + ", BoxShowSys=" + BoxShowSys
				+ ", BoxButton1=" + BoxButton1 + ", BoxButton1C=" + BoxButton1C
				+ ", BoxButton1E=" + BoxButton1E + ", BoxButton2=" + BoxButton2
				+ ", BoxButton2C=" + BoxButton2C + ", BoxButton2E=" + BoxButton2E
				+ ", AdShow=" + AdShow + ", AdEvent=" + AdEvent + ", AdPic="
				+ AdPic + ", SendObj=" + SendObj + ", SendDeviceObj="
				+ SendDeviceObj + ", SendAppVer=" + SendAppVer + ", SendDevice="
				+ SendDevice + ", SendUser=" + SendUser + ", SendSourceId="
				+ SendSourceId + ", SendWay=" + SendWay + ", SendAdminUser="
				+ SendAdminUser + ", SendErrNum=" + SendErrNum + ", SendErrSet="
				+ SendErrSet + ", SendSourceMethods=" + SendSourceMethods
				+ ", SMSShow=" + SMSShow + ", EMailShow=" + EMailShow
				+ ", SendTimeout=" + SendTimeout + ", OtherInfo=" + OtherInfo
				+ ", NoticeConfirm=" + NoticeConfirm + ", AnnouncementConfirm="
				+ AnnouncementConfirm + ", BoxConfirm=" + BoxConfirm
				+ ", AdConfirm=" + AdConfirm + ", AdShowTimeB=" + AdShowTimeB
				+ ", AdShowTimeE=" + AdShowTimeE + ", QueueTask=" + QueueTask
				+ ", ToStringJson=" + ToStringJson + "]";
	}

	
	

}
