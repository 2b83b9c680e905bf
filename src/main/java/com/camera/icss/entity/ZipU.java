/*
 * Turns text into a gzip-compressed Base64 string and back. compress encodes the string with the
 * given charset, gzips it and Base64-encodes the bytes, while decompress undoes each step in
 * reverse order with the same charset. test runs one round trip and prints both results.
 */
package com.camera.icss.entity;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipU {

	public static String compress(String str, String encoding)
			throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(encoding));
		ByteArrayOutputStream gzout = new ByteArrayOutputStream(1024);

		GZIPOutputStream out = new GZIPOutputStream(gzout);

		byte buffer[] = new byte[1024];
		int number = -1;
		while ((number = in.read(buffer)) != -1) {
			out.write(buffer,0,number);
		}
		// Closing the gzip stream writes its trailer, so it has to happen before gzout.toByteArray
		// reads the bytes.
		out.close();
		in.close();
		// Base64.DEFAULT inserts line breaks into long output, and decode with the same flag
		// accepts them.
		String res=Base64.encodeToString(gzout.toByteArray(), Base64.DEFAULT);
		gzout.close();
		return res;
	}

	public static String decompress(String str, String encoding)
			throws IOException {
				Log.w("测试", "解密前数据="+str);
		ByteArrayOutputStream gzout = new ByteArrayOutputStream(1024);
		ByteArrayInputStream in = new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT));
		GZIPInputStream gzinpt = new GZIPInputStream(in);

		byte[] buffer = new byte[1024];
		int number = -1;
		while ((number = gzinpt.read(buffer)) != -1) {
			
			gzout.write(buffer,0,number);
		}
		gzinpt.close();
		in.close();

		// The charset must match the one passed to compress, or the text comes back garbled.
		String res = new String(gzout.toString(encoding));
		gzout.close();
		return res;

	}

	public static void test() {
		try {
			String res = compress("wjf", "utf-8");
			System.out.println("加密 " +res);
			String xml1 = decompress(res, "utf-8");
			System.out.print("解密" +xml1);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
