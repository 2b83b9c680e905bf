/*
 * Reads and writes the small XML files that describe apps and image keys, using XmlPullParser to
 * read and XmlSerializer to write. createXMlType writes an "apps" root with "c" children, which
 * getAppVersion and getAppVersionList read back. createImageXMlType writes a "root" of "image"
 * elements, which getImageNames, getImageList and getImageListforId read. The readers catch every
 * exception and return whatever they have collected. The writers build strings, and WriteToXML
 * saves one to a file.
 */
package com.eltevan.bs.mytools;

import android.util.Log;
import android.util.Xml;

import com.selberen.ps.bean.AppInfo;
import com.selberen.ps.bean.AppVerCode;
import com.selberen.ps.bean.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * pull解析器
 */
public class PullVersonXml {
    /**
     * 获取app的版本号
     * @param reader
     * @return
     */
    public static String getAppVersion(InputStream reader, String startlabel, String attribute) {
        // Returned unchanged when no element named startlabel is found or parsing fails.
        String result = "1.0";

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();// 创建pull解析器
            parser.setInput(reader,"utf-8");
            int evenType = parser.getEventType();// 触发第一个事件
            String startTage = null;
            while (evenType != XmlPullParser.END_DOCUMENT) {
                switch (evenType) {
                    case XmlPullParser.START_DOCUMENT:
                        Log.v("DocumentStart", "Document");
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        startTage = parser.getName();
                        // Case-sensitive, unlike the other readers. A missing attribute makes the
                        // result null.
                        if (startTage.equals(startlabel)) {
                            result = parser.getAttributeValue(null, attribute);
                            System.out.println("projectid---" + result);
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                    default:
                        break;
                }
                // Stops at the first matching element. For XML written by createXMlType,
                // getAppVersion(in, "apps", "projectid") returns "1.0".
                if (startTage != null && startTage.equals(startlabel))
                    return result;
                evenType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 检测app版本信息
     * @param version
     * @return
     */
    public static ArrayList<AppVerCode> getAppVersionList(File version) {
        // The list is created only at START_DOCUMENT, so the method returns null, not an empty
        // list, when the file cannot be opened.
        ArrayList<AppVerCode> appvercode = null;
        AppVerCode item;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();// 创建pull解析器
            FileInputStream reader = new FileInputStream(version);
            parser.setInput(reader, "utf-8");
            int evenType = parser.getEventType();// 触发第一个事件
            while (evenType != XmlPullParser.END_DOCUMENT) {
                switch (evenType) {
                case XmlPullParser.START_DOCUMENT:
                	appvercode = new ArrayList<>();
                    Log.v("DocumentStart", "Document");
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Each "c" element gives one entry with its code and version attributes; its
                    // other attributes are ignored.
                    if (parser.getName().equalsIgnoreCase("c")) {
                        item = new AppVerCode();
                        item.setCode(parser.getAttributeValue(null, "code"));
                        item.setVersion(parser.getAttributeValue(null, "version"));
                        System.out.println(item.toString());
                        appvercode.add(item);// 将obj 添加到集合
                    }
                    break;
                case XmlPullParser.END_TAG:

                    break;
                default:
                    break;

                }
                evenType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a parse error partway through, the entries read so far are still returned.
        System.out.println("list.size()==" + (appvercode == null ? 0 : appvercode.size()));
        return appvercode;
    }
    /**
     * 过滤相应的图标名字
     */
    public static  HashMap<String, String>   getImageNames  ( File version, ArrayList<String>    listcides) {
    	// Stays null if the file cannot be opened; otherwise it is an empty map unless at least
    	// one key matches.
    	HashMap<String, String> mapimagename=null;
    	StringBuffer  sb=new StringBuffer();
    	StringBuffer  sbnames=new StringBuffer();
        try {
        	
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();// 创建pull解析器
            FileInputStream reader = new FileInputStream(version);
            parser.setInput(reader, "utf-8");
            int evenType = parser.getEventType();// 触发第一个事件
            while (evenType != XmlPullParser.END_DOCUMENT) {
                switch (evenType) {
                case XmlPullParser.START_DOCUMENT:
                	mapimagename = new HashMap<String, String>();
                    Log.v("DocumentStart", "Document");
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String  tagname=parser.getName();
                    if(tagname.equalsIgnoreCase ("image")) {
                      String key=parser.getAttributeValue(null, "key");   
                      String name=parser.getAttributeValue(null, "name");
                      // The break stops after the first match, so each image element is appended
                      // at most once, even if listcides repeats a key. An element repeated in the
                      // file is appended each time.
                      for(int i=0;i<listcides.size();i++) {
                    	if(listcides.get(i).equals(key)) {
                    		sb.append(key).append(",");
                    		sbnames.append(name).append(",");
                    		break;
                    	}
                      }
                    }
                    break;
                case XmlPullParser.END_TAG:

                    break;
                default:
                    break;

                }
                evenType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes the trailing comma. For example, matched keys a and b with names x and y give
        // {"key":"a,b","name":"x,y"}. A matched element with no name attribute contributes the
        // text "null".
        if(sb.length()>0) {
            String keys=sb.substring(0, sb.length()-1);
            String names=sbnames.substring(0, sbnames.length()-1);
            mapimagename.put("key", keys);
            mapimagename.put("name", names);
        }
        return mapimagename;
    }

    public  static  ArrayList<ImageInfo>  getImageList (File version  ) {
    	ArrayList<ImageInfo> appvercode=null;
    	com.selberen.ps.bean.ImageInfo item;
        try {
        	
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();// 创建pull解析器
                FileInputStream reader = new FileInputStream(version);
                parser.setInput(reader, "utf-8");
                int evenType = parser.getEventType();// 触发第一个事件
                while (evenType != XmlPullParser.END_DOCUMENT) {
                    switch (evenType) {
                    case XmlPullParser.START_DOCUMENT:
                    	// As in the other readers, a file that cannot be opened yields null.
                    	appvercode = new ArrayList<ImageInfo>();
                        Log.v("DocumentStart", "Document");
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("image")) {
                        	item = new ImageInfo();
                            item.setKey(parser.getAttributeValue(null, "key"));
                            item.setName(parser.getAttributeValue(null, "name"));
                            appvercode.add(item);// 将obj 添加到集合
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                    default:
                        break;

                    }
                    evenType = parser.next();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("list.size()==" + (appvercode == null ? 0 : appvercode.size()));
        return appvercode;
    } 
    
    /**
     * 过滤包含key值的图标
     */
    public  static  ArrayList<ImageInfo>  getImageListforId (File version, String filterId ) {
    	ArrayList<ImageInfo> appvercode=null;
    	com.selberen.ps.bean.ImageInfo item;
        try {
        	
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();// 创建pull解析器
                FileInputStream reader = new FileInputStream(version);
                parser.setInput(reader, "utf-8");
                int evenType = parser.getEventType();// 触发第一个事件
                while (evenType != XmlPullParser.END_DOCUMENT) {
                    switch (evenType) {
                    case XmlPullParser.START_DOCUMENT:
                    	appvercode = new ArrayList<ImageInfo>();
                        Log.v("DocumentStart", "Document");
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("image")) {
                        	item = new ImageInfo();
                        	String key=parser.getAttributeValue(null, "key");
                        	// Keeps every image whose key differs from filterId, including images
                        	// with no key attribute. filterId must not be null, because equals is
                        	// called on it.
                        	if(!filterId.equals(key)) {
                        		 item.setKey(parser.getAttributeValue(null, "key"));
                                 item.setName(parser.getAttributeValue(null, "name"));
                                 appvercode.add(item);// 将obj 添加到集合
                        	}
                           
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                    default:
                        break;

                    }
                    evenType = parser.next();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("list.size()==" + (appvercode == null ? 0 : appvercode.size()));
        return appvercode;
    } 
    
    /**
     * Overwrites the file at filepath. It returns true only when the write and the close both
     * succeed, and a missing parent directory ends in FileNotFoundException and false.
     */
    public   static  boolean  WriteToXML (String  filepath, String content) {
    	boolean  result=false;
    	FileOutputStream fos = null;  
    	try 
        {  
    		fos = new FileOutputStream(new File(filepath));  
            // getBytes() encodes with the platform default charset.
            fos.write(content.getBytes());  
           result=true;
        }    
        catch (FileNotFoundException e)   
        {  
            e.printStackTrace();  
        }  
        catch (IOException e) {  
            e.printStackTrace();  
        } finally{  
            try {  
                if (fos != null) {
            	    fos.flush();
                    fos.close();  
                }
            } catch (IOException e) {  
                e.printStackTrace();  
                // 关闭失败视为写入失败
                return false;
            }  
        }  	   
    	return  result;
    }
    
    /**
     * 生成应用列表的xml
     * @param messages
     * @return 
     */
    public static String createXMlType(List<AppInfo> messages) {

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);

            // <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
            serializer.startDocument("UTF-8", true);  

            serializer.startTag("", "apps");  
            // The root carries fixed name and projectid values, and getAppVersion reads projectid
            // back as the version.
            serializer.attribute(null, "name", "aiwuxian");
            serializer.attribute(null, "projectid", "1.0");
            serializer.text("\n");
            
            // Each AppInfo becomes one "c" element with five attributes. The newline text between
            // elements only splits the output into lines.
            for (AppInfo message : messages) {
                serializer.startTag("", "c");
                serializer.attribute(null, "code", message.getCode());
                serializer.attribute(null, "name", message.getName());
                serializer.attribute(null, "path", message.getPath());
                serializer.attribute(null, "version", message.getVersion());
                serializer.attribute(null, "time", message.getTime());
                serializer.endTag("", "c");
                serializer.text("\n");
            }

            serializer.endTag("", "apps");
            serializer.endDocument();
            return writer.toString();

        } catch (Exception e) {
            // Unlike the readers, a serialization failure is rethrown unchecked instead of being
            // swallowed.
            throw new RuntimeException(e);
        }

    }
    
    
    
    /**
     * 写入存储key 的图片
     * @param list
     * @return
     */
    public static String   createImageXMlType(List<com.selberen.ps.bean.ImageInfo>list) {

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);

            // <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
            serializer.startDocument("UTF-8", true);  
            serializer.text("\n");
            serializer.startTag("", "root");  
            serializer.text("\n");
            // Each ImageInfo becomes one "image" element with key and name attributes, the format
            // the image readers above expect.
            for(ImageInfo  item:list  ) {
                serializer.startTag("", "image");
                serializer.attribute(null, "key", item.getKey());
                serializer.attribute(null, "name", item.getName());
                serializer.endTag("", "image");
                serializer.text("\n");
            }
            serializer.endTag("", "root");
            serializer.endDocument();
            return writer.toString();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    
    }
   
   
    
}
