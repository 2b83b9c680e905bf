/*
 * Holds the fields of a work-order receipt: order id, return reason, responsible company, fault
 * type and cause, city, device, subsystem, board and repair classes. Plain accessors set and read
 * each value, and toString flattens all eleven through stradd into one comma-joined line.
 */
package com.eltevan.bs.bean;

public class ReceiptInfo {

    // 工单号
    private String iId;
    // 退单原因
    private String sBackResult;
    // 故障责任公司
    private String sDutyCompany;
    // 故障性质
    private String sMalunType;
    // 地市
    private String sCompany;
    // 设备ID
    private String sDeviceNo;
    // 子系统名称
    private String sSubSysName;
    // 板卡名称
    private String sBoardName;
    private String sRepType;
    // 故障修复分类
    private String sFaultRepClass;
    // 故障原因
    private String sFaultCause;

    public void setsBackResult(String sBackResult) {
        this.sBackResult = sBackResult;
    }

    public String getsBackResult() {
        return sBackResult;
    }

    public void setsDutyCompany(String sDutyCompany) {
        this.sDutyCompany = sDutyCompany;
    }

    public String getsDutyCompany() {
        return sDutyCompany;
    }

    public void setiId(String iId) {
        this.iId = iId;
    }

    public String getiId() {
        return iId;
    }

    public void setsMalunType(String sMalunType) {
        this.sMalunType = sMalunType;
    }

    public String getsMalunType() {
        return sMalunType;
    }

    public void setsCompany(String sCompany) {
        this.sCompany = sCompany;
    }

    public String getsCompany() {
        return sCompany;
    }

    public void setsDeviceNo(String sDeviceNo) {
        this.sDeviceNo = sDeviceNo;
    }

    public String getsDeviceNo() {
        return sDeviceNo;
    }

    public void setsSubSysName(String sSubSysName) {
        this.sSubSysName = sSubSysName;
    }

    public String getsSubSysName() {
        return sSubSysName;
    }

    public void setsBoardName(String sBoardName) {
        this.sBoardName = sBoardName;
    }

    public String getsBoardName() {
        return sBoardName;
    }

    public void setsRepType(String sRepType) {
        this.sRepType = sRepType;
    }

    public String getsRepType() {
        return sRepType;
    }

    public void setsFaultRepClass(String sFaultRepClass) {
        this.sFaultRepClass = sFaultRepClass;
    }

    public String getsFaultRepClass() {
        return sFaultRepClass;
    }

    public void setsFaultCause(String sFaultCause) {
        this.sFaultCause = sFaultCause;
    }

    public String getsFaultCause() {
        return sFaultCause;
    }

    @Override
    public String toString() {
        // The order here differs from the declarations, because sDutyCompany comes before
        // sBackResult. For example, with iId "7", sDutyCompany "A" and every other field unset,
        // the result is "7,A," followed by nine "null," entries.
        return stradd(iId, sDutyCompany, sBackResult, sMalunType, sCompany,
                sDeviceNo, sSubSysName, sBoardName, sRepType, sFaultRepClass,
                sFaultCause);
    }

    /**
     * Appends each argument followed by a comma, so a non-empty result always ends with a trailing
     * comma. A null argument becomes the text null, and a call with no arguments returns an empty
     * string.
     */
    public String stradd(String... str) {
        String t = "";
        for (int j = 0; j < str.length; j++) {
            t += str[j] + ",";
        }
        return t;
    }

}
