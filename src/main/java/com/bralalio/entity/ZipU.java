/*
 * Converts text to and from a Base64 string of gzip data: compress encodes the text in the given
 * charset, gzips it and Base64-encodes the bytes, and decompress undoes each step in reverse
 * order, so both calls need the same charset; test runs one round trip and prints both results.
 */
package com.bralalio.entity;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipU {

	/**
	 * 压缩string，结果为Base64编码的gzip数据
	 */
	public static String compress(String data, String encoding)
			throws IOException {

		ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes(encoding)); 
		ByteArrayOutputStream compressed_data = new ByteArrayOutputStream(1024); 

		GZIPOutputStream gos = new GZIPOutputStream(compressed_data); 
		byte[] buff = new byte[1024];
		int number = 0;
		while ((number = bais.read(buff)) != -1) { 
		gos.write(buff, 0, number); 
		} 
		// Closing finishes the gzip stream and writes its trailer, so it has to happen before
		// compressed_data is read below.
		gos.close();
		bais.close();
      // Base64.DEFAULT inserts line breaks into long output, and decompress decodes with the same
      // flag.
      String base64_compressed_data = Base64.encodeToString(compressed_data.toByteArray(), Base64.DEFAULT);
		compressed_data.close();
		return base64_compressed_data;
	}

	/**
	 * 解压缩Base64编码的gzip数据
	 */
	public static String decompress(String data, String encoding)
			throws IOException {
		Log.w("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\u01f0\ufffd\ufffd\ufffd="+data);
		ByteArrayOutputStream decompressed_data = new ByteArrayOutputStream(1024);  
		ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));  
		GZIPInputStream gis = new GZIPInputStream(bais); 
		byte[] buff = new byte[1024];  
		int number = 0;  
		while ((number = gis.read(buff)) != -1) {  
			decompressed_data.write(buff, 0, number);  
		}  
		gis.close();
		bais.close();
		// The bytes are decoded with the caller's charset only after the whole stream is read, so
		// a multi-byte character split across two 1024-byte reads stays intact.
		String result = new String(decompressed_data.toString(encoding));  
		decompressed_data.close();
		return result;
	}

	/**
	 * 压缩后再解压缩的测试
	 */
	public static void test() {
		try {
			String res = ZipU.compress("wjf", "utf-8");
                
			System.out.println("\ufffd\ufffd\ufffd\ufffd " + res);
			String  xml1 = ZipU.decompress(res, "utf-8");
			System.out.print("\ufffd\ufffd\ufffd\ufffd" + xml1);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
