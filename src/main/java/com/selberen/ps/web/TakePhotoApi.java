/*
 * Links a web page's JavaScript to the camera and to a per-folder image catalogue under
 * AppContext.dataRes/Images. takeCamera works out the photo and thumbnail paths and stores them in
 * fields, then starts the camera. savePhoto must run afterwards: its dialog reads those fields,
 * saves the thumbnail and appends a key/category record to the folder's min/minimages.xml.
 * updatePictures renames a record, findPhoto lists records, and delpictures removes a photo and
 * its record. Results go back as "javascript:" URL strings, sent as what=1 messages on the
 * supplied Handler. Paths built from a caller's folder name are checked with isUnderImages before
 * use.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.ImageInfo;
import com.selberen.ps.unit.Unit;
import com.selberen.ps.view.R;
import com.eltevan.bs.mytools.FileUtil;
import com.eltevan.bs.mytools.PullVersonXml;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TakePhotoApi {
      /**
       * File name only, the text after the last "/" of the path set by takeCamera; savePhoto
       * passes it as the callback's first argument.
       */
      public String imageName;
      /**
       * One-shot guard for the dialog that is open. It is reset to true when either dialog is
       * shown and cleared on the first submit or rb_kandian click, so a double tap cannot append
       * two records or send two callbacks.
       */
      boolean btone=true;
		/**
		 * Holds the dialog most recently shown by savePhoto or updatePictures; its listeners
		 * dismiss through this field.
		 */
		private AlertDialog dialog;
		/**
		 * Receives what=1 messages whose obj is a complete "javascript:" URL string.
		 */
		Handler mHandler;
		/**拍照完成后回调的JS函数名*/
		String imageCallBack="";	
		/**
		 * Absolute path the camera writes the full-size photo to; savePhoto's cancel button
		 * deletes this file.
		 */
		String imagePath;
		//缩略图路径
		String minimagePath;
		/**
		 * Directory (the "min" folder) that holds minimages.xml, not the XML file itself.
		 */
		String imageXml;
		/**
		 * Stays null when the constructor gets a non-Activity Context; the dialog, toast and
		 * camera calls all use it.
		 */
		Activity mContext;
		Intent intent;
		public TakePhotoApi(Context mContext, Handler mHandler) {
			// Only an Activity can start the camera with startActivityForResult, so other Context
			// types are not stored.
			if(mContext instanceof Activity)
			{
				this.mContext=(Activity)mContext;
			}
			this.mHandler=mHandler;
		}

		/** 转义字符串，使其可安全放入JS单引号字符串中 */
		private static String escapeJs(String s) {
			// Null passes through, and concatenation into the URL then yields the text null.
			if (s == null) {
				return null;
			}
			// Backslashes are doubled first so the backslashes added before quotes are not doubled
			// again; a'b\ becomes a\'b\\.
			return s.replace("\\", "\\\\").replace("'", "\\'");
		}

		/** 判断路径是否位于Images目录之内 */
		private static boolean isUnderImages(File target) throws IOException {
			// getCanonicalPath resolves ".." and symlinks, so a folder name such as "../x"
			// resolves outside base and is rejected.
			String base = new File(AppContext.dataRes + File.separator + "Images").getCanonicalPath();
			String path = target.getCanonicalPath();
			// Adding the separator stops a sibling such as ".../Images2/a" from passing a bare
			// prefix test.
			return path.equals(base) || path.startsWith(base + File.separator);
		}

		/**
		 * 保存照片，储存目录的名字和类型
		 * */
		public void savePhoto(final String imagekey) {
			try {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.photo_dialog_view, null);
				final EditText et_photo_name = (EditText) view
						.findViewById(R.id.etphoto_name);
				final RadioButton rb_main = (RadioButton)view.findViewById(R.id.rb_mainfac);
				final RadioButton rb_inroom = (RadioButton)view.findViewById(R.id.rb_inroom);
				final RadioButton rb_conaddress = (RadioButton)view.findViewById(R.id.rb_conaddress);
				final RadioButton rb_tower = (RadioButton)view.findViewById(R.id.rb_tower);
				final RadioButton rb_kandian = (RadioButton)view.findViewById(R.id.rb_kandian);
				Button btn = (Button) view.findViewById(R.id.submit);
				ImageView imagecancel = (ImageView) view.findViewById(R.id.imagecancel);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setView(view);
				dialog = builder.create();

				dialog.setCancelable(true);
				dialog.show();
				btone=true;
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if(btone)
						{
							btone=false;
							String typeName=et_photo_name.getText().toString();
							// An empty entry is stored under the default category 无分类.
							if(typeName.equals("")){
								typeName="无分类";
							}
							// The thumbnail and record are saved before the page is told, so a
							// findPhoto run from the callback sees the new entry.
							saveImageKeyValue(imagekey, typeName);
							// The callback gets the image name, the escaped category and the
							// Images base path with a trailing separator, e.g.
							// onPhoto('a.jpg','无分类','<dataRes>/Images/').
							String url="javascript: "+imageCallBack+"('"
									+ imageName
						    		+ "','"
									+ escapeJs(typeName) + "','"
									+ AppContext.dataRes + File.separator  + "Images/')";
							mHandler.sendMessage(mHandler.obtainMessage(1, url));
						    dialog.dismiss();
						}
						}
				});
				
				// Cancelling throws away the full-size photo the camera wrote; no thumbnail or
				// record exists yet, since saveImageKeyValue has not run.
				imagecancel.setOnClickListener(new OnClickListener(){
					
					public void onClick(View v) {
						File file=new File(imagePath);
						if(file.exists())
						{
							file.delete();
						}
						dialog.dismiss();
						
					}					
				});
				
				// Only rb_kandian acts: clicking it commits the button's label as the category,
				// just as submit commits the typed text. The other branches do nothing.
				View.OnClickListener radioButtonListener = new OnClickListener() {
	                public void onClick(View v) {
	            		if (v.getId() == R.id.rb_mainfac){ 
	            			System.out.println("rb_mainfac");
	            		}
	            		else if(v.getId() == R.id.rb_inroom){
	            		}
	            		else if(v.getId() == R.id.rb_conaddress){
	            		}
	            		else if(v.getId() == R.id.rb_tower){
	            		}
	            		else if(v.getId() == R.id.rb_kandian){	
	            			
	            			if(btone){
	            				btone=false;
	            				
	            				 String viewname = ((RadioButton) v).getText().toString();
	            				 System.out.println("viewname---"+viewname);
	            				 System.out.println("imageName--"+imageName);
	            				 saveImageKeyValue(imagekey,viewname);

	                			String url="javascript: "+imageCallBack+"('"
	        							+ imageName
	        				    		+ "','"
	        							+ viewname + "','"
	        							+ AppContext.dataRes + File.separator  + "Images/')";
	                			mHandler.sendMessage(mHandler.obtainMessage(1, url));
	                		    dialog.dismiss();
	            			}
	            		}            		
	                }  
	            };  
	            
				rb_main.setOnClickListener(radioButtonListener);
				rb_inroom.setOnClickListener(radioButtonListener);
				rb_conaddress.setOnClickListener(radioButtonListener);
				rb_tower.setOnClickListener(radioButtonListener);
				rb_kandian.setOnClickListener(radioButtonListener);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 存储图片的关键字和名称，存储到xml文件中 缩略图的xml文件用于保存查询
		 * */
		public void saveImageKeyValue(String key, String value) {
			try {
				FileUtil fileUtil = new FileUtil();
				// FileUtil.saveImage gets the photo and thumbnail paths set by takeCamera.
				fileUtil.saveImage(imagePath, minimagePath);
				File file = null;
				ArrayList<ImageInfo> list = null;
			    file = new File(imageXml + "/minimages.xml");
				ImageInfo image = new ImageInfo();
				image.setKey(key);
				image.setName(value);
				// A missing file is created and an empty list is used instead of parsing it.
				if (!file.exists()) {
					file.createNewFile();
					list = new ArrayList<ImageInfo>();
				} else {
					list = PullVersonXml.getImageList(file);
				}
				list.add(image);
				String xmlString = PullVersonXml.createImageXMlType(list);
				PullVersonXml.WriteToXML(file.getAbsolutePath(), xmlString);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		/**
		 * 根据传过来的关键字关联名字属性和图片名；
		 * */
		public boolean upDateImageKeyValue(String imageload,String key,String name){
			try {
				// This local shadows the imageXml field, which stays unchanged.
				String imageXml = AppContext.dataRes + File.separator + "Images/";
				File file = new File(imageXml +imageload + "/min"+"/minimages.xml");
				if (!isUnderImages(file)) {
					return false;
				}
				ArrayList<ImageInfo> list = PullVersonXml.getImageList(file);
				// Only the first entry with a matching key is renamed. With no match nothing is
				// written and false is returned.
				int i=0;
				for (;i<list.size();i++){
					if(list.get(i).getKey().equals(key)){
						System.out.println("name---"+name);
						list.get(i).setName(name);
						System.out.println("imageName=="+list.get(i).getName());
						break;
					}
				}
				String xmlString = PullVersonXml.createImageXMlType(list);
				// When i reaches list.size() (no match), the && short-circuits and WriteToXML is
				// never called.
				boolean result=i<list.size() && PullVersonXml.WriteToXML(file.getAbsolutePath(), xmlString);
				return result;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		/**
		 * 修改图片分类
		 * */
		public void updatePictures(final String file, final String filecode, final String callback) {
			try {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.photo_dialog_view, null);
				final EditText et_photo_name = (EditText) view
						.findViewById(R.id.etphoto_name);
				final RadioButton rb_main = (RadioButton)view.findViewById(R.id.rb_mainfac);
				final RadioButton rb_inroom = (RadioButton)view.findViewById(R.id.rb_inroom);
				final RadioButton rb_conaddress = (RadioButton)view.findViewById(R.id.rb_conaddress);
				final RadioButton rb_tower = (RadioButton)view.findViewById(R.id.rb_tower);
				final RadioButton rb_kandian = (RadioButton)view.findViewById(R.id.rb_kandian);
				Button btn = (Button) view.findViewById(R.id.submit);
				ImageView imagecancel = (ImageView) view.findViewById(R.id.imagecancel);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setView(view);
				dialog = builder.create();

				dialog.setCancelable(true);
				dialog.show();
				btone=true;
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if(btone)
						{
							btone=false;
							String typeName=et_photo_name.getText().toString();
							if(typeName.equals("")){
								typeName="无分类";
							}
							// With an empty field the record is renamed to 无分类.
							boolean result=upDateImageKeyValue(file,filecode, typeName);
							String url=null;
							if(result){
								url="javascript: "+callback+"('1','"
										+ escapeJs(typeName) + "')";
							}else{
								url="javascript: "+callback+"('0','"
										+ escapeJs(typeName) + "')";
							}
							mHandler.sendMessage(mHandler.obtainMessage(1, url));
						    dialog.dismiss();
						}
						}
				});
				
				imagecancel.setOnClickListener(new OnClickListener(){
					
					public void onClick(View v) {
						dialog.dismiss();
						
					}					
				});
				
				// As in savePhoto, only rb_kandian commits; its label becomes the new name.
				View.OnClickListener radioButtonListener = new OnClickListener() {
	                public void onClick(View v) {
	            		if (v.getId() == R.id.rb_mainfac){ 
	            			System.out.println("rb_mainfac");
	            		}
	            		else if(v.getId() == R.id.rb_inroom){
	            		}
	            		else if(v.getId() == R.id.rb_conaddress){
	            		}
	            		else if(v.getId() == R.id.rb_tower){
	            		}
	            		else if(v.getId() == R.id.rb_kandian){
	            			
	            			if(btone){
	            				btone=false;
	            				
	            				 String viewname = ((RadioButton) v).getText().toString();
	            				 boolean result=upDateImageKeyValue(file,filecode,viewname);	
	                			String url=null;
	            				 if(result){
	            				  url="javascript: "+callback+"('1','"
		            				 + viewname + "')";
	            				  System.out.println("url==="+url);
	            				 }else{
	            				    url="javascript: "+callback+"('0','"
	        		   					+ viewname + "')";
	            					 System.out.println("url==="+url);
	            				 }
	            			    mHandler.sendMessage(mHandler.obtainMessage(1, url));
	                		    dialog.dismiss();
	            			}
	            		}            		
	                }  
	            };  
	            
				rb_main.setOnClickListener(radioButtonListener);
				rb_inroom.setOnClickListener(radioButtonListener);
				rb_conaddress.setOnClickListener(radioButtonListener);
				rb_tower.setOnClickListener(radioButtonListener);
				rb_kandian.setOnClickListener(radioButtonListener);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}

		/**
		 * 拍照，图片以当前时间命名，保存在Images/下的指定目录
		 * */
		public void takeCamera(String file, String callback) {
		        // Without mounted external storage only a toast is shown, and the fields keep
		        // their earlier values.
		        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		            Toast.makeText(mContext, "不支持拍照功能,请插入SD卡", Toast.LENGTH_SHORT).show();
		        } else {
			 try {
			        	Date date = new Date(); 
				        DateFormat df = DateFormat.getDateTimeInstance();
				        String curTime = df.format(date); 
				        Log.e("time", curTime);
					     intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			         	 File f = new File(AppContext.dataRes + File.separator + "Images/"+file,curTime.replaceAll(":", "").replaceAll(" ", "").replaceAll("上午", "AM").replaceAll("下午", "PM").replaceAll("-", "") + ".jpg");
			             File parent = f.getParentFile();
			             
			             
			             File minfile = new File(AppContext.dataRes + File.separator + "Images/"+file + "/min",curTime.replaceAll(":", "").replaceAll(" ", "").replaceAll("-", "").replaceAll("上午", "AM").replaceAll("下午", "PM") + ".jpg");
			             // A rejected folder returns silently: no camera, no callback, and the
			             // fields are not updated.
			             if (!isUnderImages(f) || !isUnderImages(minfile)) {
			                 return;
			             }
			             File minPhoto = minfile.getParentFile();
			             
			             
			             // The thumbnail folder must exist before FileUtil writes into it during
			             // savePhoto.
			             if(!minPhoto.exists()){
			            	 minPhoto.mkdirs(); 
			             }
			             // These fields are set before the camera starts because savePhoto reads
			             // them later.
			             imagePath=f.getAbsolutePath();
			             minimagePath=minfile.getAbsolutePath();
			             imageXml=minPhoto.getAbsolutePath();
			             if (!parent.exists()) {
			                 parent.mkdirs();
			             }
			             // EXTRA_OUTPUT tells the camera app to write the full image to f instead
			             // of returning only a small bitmap.
			             intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

						 // The result arrives in the Activity's onActivityResult under Unit's
						 // TAKE_PHOTO_CODE; savePhoto is then expected to be called.
						 mContext.startActivityForResult(intent, Unit.getInstance().TAKE_PHOTO_CODE);
						 String p=f.getAbsolutePath();
						 // Splitting on "/" relies on Android's path separator.
						 imageName=p.substring(p.lastIndexOf("/")+1);
						 imageCallBack=callback;
		        } catch (Exception e) {
					e.printStackTrace();
				}
			        }
		}
		
		/**
		 * 拍照，图片以Pname命名
		 * */
		public void takeCamera(String file, String Pname,String callback) {
				        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				            Toast.makeText(mContext, "不支持拍照功能,请插入SD卡", Toast.LENGTH_SHORT).show();
				        } else {
				        if(Pname==null||Pname.equals("")){
				        	Toast.makeText(mContext, "不支持拍照功能,请插入SD卡", Toast.LENGTH_SHORT).show();
				        }
				        else{	
			    try {
				        	     intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				        	     File f = new File(AppContext.dataRes + File.separator + "Images/"+file,Pname+".jpg");
				             
				             File parent = f.getParentFile();
				             
				           
				            // minfile goes under "min", so imageXml is the "min" folder that
				            // findPhoto reads.
				            File minfile = new File(AppContext.dataRes + File.separator + "Images/"+file + "/min",Pname+".jpg");
				             if (!isUnderImages(f) || !isUnderImages(minfile)) {
				                 return;
				             }
				             File minPhoto = minfile.getParentFile();
				             if(!minPhoto.exists()){
				            	 minPhoto.mkdirs(); 
				             }
				             imagePath=f.getAbsolutePath();
				             minimagePath=minfile.getAbsolutePath();
				             imageXml=minPhoto.getAbsolutePath();
				             if (!parent.exists()) {
				                 parent.mkdirs();
				             }
				             intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

							 mContext.startActivityForResult(intent, Unit.getInstance().TAKE_PHOTO_CODE);
							 String p=f.getAbsolutePath();
							 imageName=p.substring(p.lastIndexOf("/")+1);
							 imageCallBack=callback;
			        } catch (Exception e) {
						e.printStackTrace();
					}
				        }
				       
				        }
			
			
		}

		/**
		 * 查找图片
		 * */
		public void findPhoto(String file,String callback) {
			 try {
			 ArrayList<String> aa=new ArrayList<String>();
			 File f = null;
			 File path = new File(AppContext.dataRes + File.separator + "Images/"+file + "/min/minimages.xml");
			 if (!isUnderImages(path)) {
				 return;
			 }
			 
			 Log.e("findPhotoXMl", path.getAbsolutePath()+","+path.exists());
			 if (path.exists()) {
			
				 // The existing minimages.xml proves this is a directory, so listFiles returns an
				 // array here.
				 File parentPath = path.getParentFile();
				 for (File file2 : parentPath.listFiles()) {
					 f=file2;
					 String r=f.getAbsolutePath();					
					 // The extension is the text after the last dot and the comparison is
					 // case-sensitive, so "a.JPG" is skipped. A name with no dot compares the
					 // whole path and is skipped too.
					 String p=r.substring(r.lastIndexOf(".")+1);
					 if(p.equals("jpg")){
					 aa.add(f.getName());					
					 }
				 }
				 HashMap<String, String> map =PullVersonXml.getImageNames(path, aa);
				 String keys=map.get("key");
				 String names=map.get("name");
				 Log.e("拍照", "名字="+keys+","+names);
				 String url=null;
				 if(keys!=null&&!keys.equals("")){
					  url="javascript: "+callback+"('"
							    + keys
						    		+ "','"
									+ escapeJs(names) + "','"
									+ AppContext.dataRes + File.separator  + "Images/')";
				    mHandler.sendMessage(mHandler.obtainMessage(1, url));
				 }
			 }
			 } catch (Exception e) {
					e.printStackTrace();
			 }
			
			
	       
		}
		/**
		 * 查看照片
		 * */
		public void lookPhoto(String file,String callback) {
			try {
				Intent it = new Intent(Intent.ACTION_VIEW);
		         File f = new File(AppContext.dataRes + File.separator + "Images/" + file);				       
		         if (!isUnderImages(f)) {
		             return;
		         }
		         if(!f.exists())
					{
						Toast.makeText(mContext, "图片不存在,请检查SD卡", Toast.LENGTH_SHORT).show();	
					}
					else
					{
						Uri uri = Uri.fromFile(f);
						it.setDataAndType(uri, "image/*");
						mContext.startActivityForResult(it, 30000);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		/**
		 * 删除图片及其缩略图，并从xml中移除记录
		 * */
		public void delpictures(String file, String filecode,String callback) {
			try {
				 File f = new File(AppContext.dataRes + File.separator + "Images/" + file + "/min");	
				 File parentfile = new File(AppContext.dataRes + File.separator + "Images/" + file);
				 if (!isUnderImages(f) || !isUnderImages(parentfile)) {
					 return;
				 }
				 boolean fd=false,pd=false;
				 // If the min folder doesn't exist, listFiles returns null and the loop throws;
				 // the catch swallows it, so no callback is sent.
				 for (File fileid : f.listFiles()){
					 String idname=fileid.getName();
					 if(idname.equals(filecode)){
						 fd=fileid.delete();
						 break;
					 }			
				 }
				 for (File pid : parentfile.listFiles()){
					 String name=pid.getName();
					 if(name.equals(filecode)){
						 pd=pid.delete();
						 break;
					 }			
				 }
				 
				 File filexml = new File(AppContext.dataRes + File.separator + "Images/"+file + "/min/minimages.xml");
				 ArrayList<ImageInfo> list = PullVersonXml.getImageListforId(filexml,filecode);
					String xmlString = PullVersonXml.createImageXMlType(list);
					PullVersonXml.WriteToXML(filexml.getAbsolutePath(), xmlString);

				 String url=null;
				// 1 is reported only when both the thumbnail and the full-size file were found and
				// deleted; otherwise 0.
				if(fd&&pd){
					url="javascript: "+callback+"( 1 )";
				}else{
					url="javascript: "+callback+"( 0  )";
				}
			    mHandler.sendMessage(mHandler.obtainMessage(1, url));
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
			
		}

		

}
