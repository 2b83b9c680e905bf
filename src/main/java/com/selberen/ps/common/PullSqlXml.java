/*
 * Scans XML streams with a pull parser to find one element by tag name and turn its attributes or
 * text into a result. getSqlInfo and getRequestInfo create their bean at the document start, fill
 * it from the first matching start tag and stop reading. parseRequesUrl sets a flag to find a u
 * element that follows a named tag. Parse errors are printed, and the partly filled result or its
 * starting value is returned. None of the methods closes the stream.
 */
package com.selberen.ps.common;

import android.util.Log;
import android.util.Xml;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.AppSqlBean;
import com.selberen.ps.bean.RequestBean;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullSqlXml {
	
    /**
     * Copies the OperatorType and PassContent attributes of the first tag named sqlnumbr. When no
     * tag matches, the bean comes back with those fields unset; null is returned only if parsing
     * fails before the first event is handled.
     */
    public static AppSqlBean getSqlInfo(InputStream xml,String sqlnumbr){
        AppSqlBean sqlBean = null;
        try {
            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();
            pullParser.setInput(xml, "utf-8");
            int eventType = pullParser.getEventType();
            do {
                boolean badd=false;
                String name = null;
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    Log.v("DocumentStart", "Document");
                    sqlBean = new AppSqlBean();
                    break;
                case XmlPullParser.START_TAG:
                    name = pullParser.getName();
                    if(name.equals(sqlnumbr)){
                        String OperatorType=pullParser.getAttributeValue(null, "OperatorType");
                        String sql=pullParser.getAttributeValue(null, "PassContent");
                        sqlBean.setNumber(sqlnumbr);
                        sqlBean.setOperatorType(OperatorType);
                        sqlBean.setSql(sql);
                        badd=true;
                    }
                    break;
                }
                // The break inside the switch only leaves the switch; this one ends the do-while,
                // so parsing stops at the first match.
                if(badd){
                    break;
                }
                eventType = pullParser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("sqlBean stop---"+sqlBean);
        return sqlBean;
    }
    /**
     * 获取request请求xml
     * @param xml
     * @param nodename
     * @return
     */
	public static RequestBean getRequestInfo(InputStream xml,String nodename) {
		RequestBean requestBean = null;
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = pullParserFactory.newPullParser();
			pullParser.setInput(xml, "utf-8");
			int eventType = pullParser.getEventType();
			do {
				boolean badd = false;
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					Log.v("DocumentStart", "Document");
					requestBean = new RequestBean();
					break;
				case XmlPullParser.START_TAG:
					name = pullParser.getName();
					if (name.equals(nodename)) {
						String PlatFormid = pullParser.getAttributeValue(null,
								"platFormId");
						String projectid = pullParser.getAttributeValue(null,
								"projectId");
						String urlnode = pullParser.getAttributeValue(null,
								"urlNode");
						String data = pullParser.getAttributeValue(null, "data");
						// Non-empty platFormId and projectId values are passed through
						// MD5.DeCodeECBByKey, while absent or empty ones fall back to
						// AppContext.PlatformID and projectID. urlNode and data are stored as
						// read.
						if (PlatFormid != null && !PlatFormid.equals("")) {
							PlatFormid = MD5.DeCodeECBByKey(PlatFormid);// 平台id
							// 解析
						} else {
							PlatFormid = AppContext.PlatformID;
						}
						if (projectid != null && !projectid.equals("")) {
							projectid = MD5.DeCodeECBByKey(projectid);// 工程平台id
						} else {
							projectid = AppContext.projectID;
						}
						requestBean.setPlatFormId(PlatFormid);
						requestBean.setUrl(urlnode);
						requestBean.setProjectId(projectid);
						requestBean.setData(data);
						badd = true;
					}
					break;
				}
				if (badd) {
					break;
				}
				eventType = pullParser.next();
			} while (eventType != XmlPullParser.END_DOCUMENT);

		}catch (Exception e) {
				e.printStackTrace();
		}
		System.out.println("xmlBean end---"+requestBean);
		return requestBean;
    }
    /**
     * 解析出请求的url
     * @param xml
     * @param callnum
     * @return
     */
    public static String parseRequesUrl(InputStream xml, String callnum) {
        // Starts as the empty string, which is also what callers get when nothing matches or
        // parsing fails.
        String Url = "";
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(xml, "utf-8");
            int eventType = pullParser.getEventType();
            boolean flag = false;
            do {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    Log.v("DocumentStart", "Document");
                    break;
                case XmlPullParser.START_TAG:
                    String name = pullParser.getName();
                    // Once the callnum tag is seen the flag stays set, so the first later u
                    // element in document order supplies the URL, nested or not. For
                    // <A><u>x</u></A> with callnum A, the result is x.
                    if (name.equals(callnum)) {
                        flag = true;
                    }
                    if (name.equals("u") && flag) {
                        Url = pullParser.nextText();
                    }
                    break;
                }
                // A u element with empty text does not end the scan, so the next u is tried.
                if (flag && !Url.equals(""))
                    break;
                eventType = pullParser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Url;
    }
}
