/*
 * Stores a String-to-String map in one file using Java serialization, wrapped in a
 * SerializeObject. The constructor makes sure the file and its parent directory exist.
 * SerialObjectsave overwrites the file with the whole map, and SerialObjectget reads it back.
 * Reading the newly created empty file before any save throws EOFException from the
 * ObjectInputStream constructor.
 */
package com.bralalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class ObjectSaver {   
	 
	
     String path;   
     /**  
      * 序列化类的构造函数   
      */  
     public ObjectSaver(String cachetxt) {   
    	
         // 判断文件及其所在文件夹是否存在   
    	     path=cachetxt;
          File serialdir=new File(path);
          // getParentFile is null for a path with no directory part, so cachetxt must include one.
          if(!serialdir.getParentFile().exists()){
        	  serialdir.getParentFile().mkdirs();
          }
          if(!serialdir.exists()){
			try {
				serialdir.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}   
          }
     }   
   
     /**  
      * 序列化对象   
      *   
      * @param mylist   
      * @throws IOException  
      * @throws FileNotFoundException  
      */  
     public void  SerialObjectsave(HashMap<String,String> mylist) throws FileNotFoundException, IOException {   
      // The stream truncates the file, so each save replaces the previous map.
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));   
      SerializeObject serBean = new SerializeObject(mylist);   
      out.writeObject(serBean);   
      out.close();   
     }   
     
     public HashMap<String,String> SerialObjectget() throws FileNotFoundException, IOException, ClassNotFoundException{
    	 HashMap<String,String> mylist;
         ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));   
         SerializeObject serBean = (SerializeObject) in.readObject();   
         in.close();   
         mylist=serBean.list;
         return mylist;

     }
     
     
     
     
    
}
