/*
 * Holds a shared constant naming the MD5 algorithm as a string.
 */
package com.elvetix;

public class ConstantsUtil {
	public static final String ENCRYPE_TYPE = "MD5";

}
