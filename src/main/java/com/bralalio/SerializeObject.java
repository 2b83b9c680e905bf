/*
 * Serializable holder for the map that ObjectSaver writes; toString prints and returns the value
 * stored under the empty-string key.
 */
package com.bralalio;

import java.io.Serializable;
import java.util.HashMap;

class SerializeObject implements Serializable {

	private static final long serialVersionUID = 1L;
	HashMap<String, String> list;
     public SerializeObject(HashMap<String, String> lists) {
             
          list=lists;
     }	
     @Override
     public String toString() {
    	 System.err.println(list.get(""));
    	 
         return list.get("");
     }

}
