/*
 * Holds one message record as a flat set of 52 public fields, nearly all Strings, with a getter
 * and setter pair for each field and a toString that prints every field. No field depends on
 * another: each setter only assigns, each getter only returns, and no method checks or converts a
 * value. The fields are public, so callers can read and write them directly as well as through the
 * accessors, and both routes see the same state. The class is Serializable, so instances can be
 * written to and read back from Java object streams.
 */
package com.selberen.ps.bean;

import java.io.Serializable;

/**
 * Most String fields start as "", so calling a String method on one of them right after
 * construction does not throw. ToStringJson has no initializer and starts as null.
 * AnnouncementConfirm and BoxConfirm are ints and start at 0.
 */
public class MessageInfo implements Serializable {
	/**
	 * Java serialization compares this value with the one recorded in a stream. While it stays 1L,
	 * a stream with a different field set still reads. Any field the stream lacks is left null or
	 * 0 rather than "", because this class's field initializers do not run on deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/*0*/public String ToStringJson;
	/*1*/public String PlatformId="";
	/*2*/public String ProId="";
	/*3*/public String MState="";
	/*4*/public String MAuditId="";
	/*5*/public String MAuditTime="";
	/*6*/public String MCreateId="";
	/*7*/public String Mtype="";
	/*8*/public String MSendTimeE="";
	/*9*/public String MSendTime="";
	/*10*/public String MId="";
	/*11*/public String MCreateTime="";
	/*12*/public String Mcaption="";
	/*13*/public String Minfo="";
	/*14*/public String MEvent="";
	/*15*/public String NoticeShow="";
	/*16*/public String NoticeEvent="";
	/*17*/public String AnnouncementShow="";
	/*18*/public String AnnouncementEvent="";
	/*19*/public String BoxShow="";
	/*20*/public String BoxShowSys="";
	/*21*/public String BoxButton1="";
	/*22*/public String BoxButton1C="";
	/*23*/public String BoxButton1E="";
	/*24*/public String BoxButton2="";
	/*25*/public String BoxButton2C="";
	/*26*/public String BoxButton2E="";
	/*27*/public String AdShow="";
	/*28*/public String AdEvent="";
	/*29*/public String AdPic="";
	/*30*/public String SendObj="";
	/*31*/public String SendDeviceObj="";
	/*32*/public String SendAppVer="";
	/*33*/public String SendDevice="";
	/*34*/public String SendUser="";
	/*35*/public String SendSourceId="";
	/*36*/public String SendWay="";
	/*37*/public String SendAdminUser="";
	/*38*/public String SendErrNum="";
	/*39*/public String SendErrSet="";
	/*40*/public String SendSourceMethods="";
	/*41*/public String SMSShow="";
	/*42*/public String EMailShow="";
	/*43*/public String SendTimeout="";
	/*44*/public String OtherInfo="";
	/*45*/public String NoticeConfirm="";
	/*46*/public int AnnouncementConfirm;
	/*47*/public int BoxConfirm;
	/*48*/public String AdConfirm="";
	/*49*/public String AdShowTimeB="";
	/*50*/public String AdShowTimeE="";
	/*51*/public String QueueTask="";

	/**
	 * Returns null until setToStringJson is called, because this is the one String field without a
	 * "" initializer.
	 */
	public String getToStringJson() {
		return ToStringJson;
	}
	/**
	 * Stores the argument as given. No method in this class fills ToStringJson from the other
	 * fields, so it does not follow later changes to them.
	 */
	public void setToStringJson(String toStringJson) {
		ToStringJson = toStringJson;
	}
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
	 * Like every setter in this class, assigns the argument unchanged, with no trimming, null
	 * check or format check. For example, setPlatformId(null) makes getPlatformId return null and
	 * toString print PlatformId=null.
	 */
	public void setPlatformId(String platformId) {
		PlatformId = platformId;
	}
	public String getProId() {
		return ProId;
	}
	public void setProId(String proId) {
		ProId = proId;
	}
	public String getMState() {
		return MState;
	}
	public void setMState(String mState) {
		MState = mState;
	}
	public String getMAuditId() {
		return MAuditId;
	}
	public void setMAuditId(String mAuditId) {
		MAuditId = mAuditId;
	}
	public String getMAuditTime() {
		return MAuditTime;
	}
	/**
	 * MAuditTime is plain text; neither this setter nor any other method here parses or checks a
	 * date format.
	 */
	public void setMAuditTime(String mAuditTime) {
		MAuditTime = mAuditTime;
	}
	public String getMCreateId() {
		return MCreateId;
	}
	public void setMCreateId(String mCreateId) {
		MCreateId = mCreateId;
	}
	public String getMtype() {
		return Mtype;
	}
	public void setMtype(String mtype) {
		Mtype = mtype;
	}
	public String getMSendTimeE() {
		return MSendTimeE;
	}
	/**
	 * MSendTimeE and MSendTime are stored independently; nothing here requires one to come before
	 * the other.
	 */
	public void setMSendTimeE(String mSendTimeE) {
		MSendTimeE = mSendTimeE;
	}
	public String getMSendTime() {
		return MSendTime;
	}
	public void setMSendTime(String mSendTime) {
		MSendTime = mSendTime;
	}
	public String getMId() {
		return MId;
	}
	public void setMId(String mId) {
		MId = mId;
	}
	public String getMCreateTime() {
		return MCreateTime;
	}
	public void setMCreateTime(String mCreateTime) {
		MCreateTime = mCreateTime;
	}
	public String getMcaption() {
		return Mcaption;
	}
	public void setMcaption(String mcaption) {
		Mcaption = mcaption;
	}
	public String getMinfo() {
		return Minfo;
	}
	public void setMinfo(String minfo) {
		Minfo = minfo;
	}
	public String getMEvent() {
		return MEvent;
	}
	public void setMEvent(String mEvent) {
		MEvent = mEvent;
	}
	public String getNoticeShow() {
		return NoticeShow;
	}
	public void setNoticeShow(String noticeShow) {
		NoticeShow = noticeShow;
	}
	public String getNoticeEvent() {
		return NoticeEvent;
	}
	public void setNoticeEvent(String noticeEvent) {
		NoticeEvent = noticeEvent;
	}
	public String getAnnouncementShow() {
		return AnnouncementShow;
	}
	public void setAnnouncementShow(String announcementShow) {
		AnnouncementShow = announcementShow;
	}
	public String getAnnouncementEvent() {
		return AnnouncementEvent;
	}
	public void setAnnouncementEvent(String announcementEvent) {
		AnnouncementEvent = announcementEvent;
	}
	public String getBoxShow() {
		return BoxShow;
	}
	public void setBoxShow(String boxShow) {
		BoxShow = boxShow;
	}
	public String getBoxShowSys() {
		return BoxShowSys;
	}
	public void setBoxShowSys(String boxShowSys) {
		BoxShowSys = boxShowSys;
	}
	public String getBoxButton1() {
		return BoxButton1;
	}
	/**
	 * The BoxButton1 and BoxButton2 groups each have three fields with identical accessors. Each
	 * setter touches only its own field, so the two groups never affect one another.
	 */
	public void setBoxButton1(String boxButton1) {
		BoxButton1 = boxButton1;
	}
	public String getBoxButton1C() {
		return BoxButton1C;
	}
	public void setBoxButton1C(String boxButton1C) {
		BoxButton1C = boxButton1C;
	}
	public String getBoxButton1E() {
		return BoxButton1E;
	}
	public void setBoxButton1E(String boxButton1E) {
		BoxButton1E = boxButton1E;
	}
	public String getBoxButton2() {
		return BoxButton2;
	}
	public void setBoxButton2(String boxButton2) {
		BoxButton2 = boxButton2;
	}
	public String getBoxButton2C() {
		return BoxButton2C;
	}
	public void setBoxButton2C(String boxButton2C) {
		BoxButton2C = boxButton2C;
	}
	public String getBoxButton2E() {
		return BoxButton2E;
	}
	public void setBoxButton2E(String boxButton2E) {
		BoxButton2E = boxButton2E;
	}
	public String getAdShow() {
		return AdShow;
	}
	public void setAdShow(String adShow) {
		AdShow = adShow;
	}
	public String getAdEvent() {
		return AdEvent;
	}
	public void setAdEvent(String adEvent) {
		AdEvent = adEvent;
	}
	public String getAdPic() {
		return AdPic;
	}
	public void setAdPic(String adPic) {
		AdPic = adPic;
	}
	public String getSendObj() {
		return SendObj;
	}
	public void setSendObj(String sendObj) {
		SendObj = sendObj;
	}
	public String getSendDeviceObj() {
		return SendDeviceObj;
	}
	public void setSendDeviceObj(String sendDeviceObj) {
		SendDeviceObj = sendDeviceObj;
	}
	public String getSendAppVer() {
		return SendAppVer;
	}
	public void setSendAppVer(String sendAppVer) {
		SendAppVer = sendAppVer;
	}
	public String getSendDevice() {
		return SendDevice;
	}
	public void setSendDevice(String sendDevice) {
		SendDevice = sendDevice;
	}
	public String getSendUser() {
		return SendUser;
	}
	public void setSendUser(String sendUser) {
		SendUser = sendUser;
	}
	public String getSendSourceId() {
		return SendSourceId;
	}
	public void setSendSourceId(String sendSourceId) {
		SendSourceId = sendSourceId;
	}
	public String getSendWay() {
		return SendWay;
	}
	public void setSendWay(String sendWay) {
		SendWay = sendWay;
	}
	public String getSendAdminUser() {
		return SendAdminUser;
	}
	public void setSendAdminUser(String sendAdminUser) {
		SendAdminUser = sendAdminUser;
	}
	/**
	 * Returns text, not a number, and defaults to "". Integer.parseInt on that default throws
	 * NumberFormatException, so a caller that parses it must handle the empty case.
	 */
	public String getSendErrNum() {
		return SendErrNum;
	}
	public void setSendErrNum(String sendErrNum) {
		SendErrNum = sendErrNum;
	}
	public String getSendErrSet() {
		return SendErrSet;
	}
	public void setSendErrSet(String sendErrSet) {
		SendErrSet = sendErrSet;
	}
	public String getSendSourceMethods() {
		return SendSourceMethods;
	}
	public void setSendSourceMethods(String sendSourceMethods) {
		SendSourceMethods = sendSourceMethods;
	}
	public String getSMSShow() {
		return SMSShow;
	}
	public void setSMSShow(String sMSShow) {
		SMSShow = sMSShow;
	}
	public String getEMailShow() {
		return EMailShow;
	}
	public void setEMailShow(String eMailShow) {
		EMailShow = eMailShow;
	}
	/**
	 * Also a String defaulting to "", with the same parsing caveat as SendErrNum.
	 */
	public String getSendTimeout() {
		return SendTimeout;
	}
	public void setSendTimeout(String sendTimeout) {
		SendTimeout = sendTimeout;
	}
	public String getOtherInfo() {
		return OtherInfo;
	}
	public void setOtherInfo(String otherInfo) {
		OtherInfo = otherInfo;
	}
	/**
	 * NoticeConfirm and AdConfirm are Strings defaulting to "", while AnnouncementConfirm and
	 * BoxConfirm are ints defaulting to 0.
	 */
	public String getNoticeConfirm() {
		return NoticeConfirm;
	}
	public void setNoticeConfirm(String noticeConfirm) {
		NoticeConfirm = noticeConfirm;
	}
	public int getAnnouncementConfirm() {
		return AnnouncementConfirm;
	}
	/**
	 * Accepts any int, negative values included; no range is enforced.
	 */
	public void setAnnouncementConfirm(int announcementConfirm) {
		AnnouncementConfirm = announcementConfirm;
	}
	public int getBoxConfirm() {
		return BoxConfirm;
	}
	public void setBoxConfirm(int boxConfirm) {
		BoxConfirm = boxConfirm;
	}
	public String getAdConfirm() {
		return AdConfirm;
	}
	public void setAdConfirm(String adConfirm) {
		AdConfirm = adConfirm;
	}
	public String getAdShowTimeB() {
		return AdShowTimeB;
	}
	/**
	 * AdShowTimeB and AdShowTimeE are set separately, with no check that they form a valid range.
	 */
	public void setAdShowTimeB(String adShowTimeB) {
		AdShowTimeB = adShowTimeB;
	}
	public String getAdShowTimeE() {
		return AdShowTimeE;
	}
	public void setAdShowTimeE(String adShowTimeE) {
		AdShowTimeE = adShowTimeE;
	}
	/**
	 * Prints name=value pairs in declaration order, except that ToStringJson, though declared
	 * first, comes last after QueueTask. On a fresh instance the output starts "MessageInfo
	 * [PlatformId=, ProId=," and ends "AnnouncementConfirm=0, BoxConfirm=0, AdConfirm=,
	 * AdShowTimeB=, AdShowTimeE=, QueueTask=, ToStringJson=null]". Values are inserted unescaped,
	 * so a value containing ", " or "]" makes the text ambiguous to split back into fields.
	 */
	@Override
	public String toString() {
		return "MessageInfo [PlatformId=" + PlatformId + ", ProId=" + ProId
				+ ", MState=" + MState + ", MAuditId=" + MAuditId
				+ ", MAuditTime=" + MAuditTime + ", MCreateId=" + MCreateId
				+ ", Mtype=" + Mtype + ", MSendTimeE=" + MSendTimeE
				+ ", MSendTime=" + MSendTime + ", MId=" + MId
				+ ", MCreateTime=" + MCreateTime + ", Mcaption=" + Mcaption
				+ ", Minfo=" + Minfo + ", MEvent=" + MEvent + ", NoticeShow="
				+ NoticeShow + ", NoticeEvent=" + NoticeEvent
				+ ", AnnouncementShow=" + AnnouncementShow
				+ ", AnnouncementEvent=" + AnnouncementEvent + ", BoxShow="
				+ BoxShow + ", BoxShowSys=" + BoxShowSys + ", BoxButton1="
				+ BoxButton1 + ", BoxButton1C=" + BoxButton1C
				+ ", BoxButton1E=" + BoxButton1E + ", BoxButton2=" + BoxButton2
				+ ", BoxButton2C=" + BoxButton2C + ", BoxButton2E="
				+ BoxButton2E + ", AdShow=" + AdShow + ", AdEvent=" + AdEvent
				+ ", AdPic=" + AdPic + ", SendObj=" + SendObj
				+ ", SendDeviceObj=" + SendDeviceObj + ", SendAppVer="
				+ SendAppVer + ", SendDevice=" + SendDevice + ", SendUser="
				+ SendUser + ", SendSourceId=" + SendSourceId + ", SendWay="
				+ SendWay + ", SendAdminUser=" + SendAdminUser
				+ ", SendErrNum=" + SendErrNum + ", SendErrSet=" + SendErrSet
				+ ", SendSourceMethods=" + SendSourceMethods + ", SMSShow="
				+ SMSShow + ", EMailShow=" + EMailShow + ", SendTimeout="
				+ SendTimeout + ", OtherInfo=" + OtherInfo
				+ ", NoticeConfirm=" + NoticeConfirm
				+ ", AnnouncementConfirm=" + AnnouncementConfirm
				+ ", BoxConfirm=" + BoxConfirm + ", AdConfirm=" + AdConfirm
				+ ", AdShowTimeB=" + AdShowTimeB + ", AdShowTimeE="
				+ AdShowTimeE + ", QueueTask=" + QueueTask + ", ToStringJson="
				+ ToStringJson + "]";
	}
	
}
