/*
 * Part of the replacement for the app's own servers (see ReplacementServer): the photo upload services.
 * Every upload is kept as a file under the data folder.
 *  /Service/uploadService.svc  SOAP uploadFile(FileContent = gzip+Base64 chunk, FileName, IsOk, CountSize, UpSize,
 *      FileType) of eltevan UAPI/ctUpPic: the chunk is written at UpSize (0 starts over) into
 *      upload/[FileType/]FileName.part, which becomes upload/[FileType/]FileName once CountSize bytes are there.
 *      uploadFileResult = {"code":"0","msg":...}; "1" when the offset is not the part's length or the name is bad.
 *  /Service/AppService.svc  SOAP of britera.camear.Api, every field Base64: getFileLength(fileName) ->
 *      [{"code":1,"length":n}] while camera/<fileName>.part holds n bytes, else [{"code":0,"length":0}];
 *      setData(key, ProId, saveDsirectory, fileName, state, content): state 0 appends content to the part,
 *      state 1 makes it camera/<saveDsirectory>/<fileName>; answers like getFileLength.
 *  /axis2/services/IIDP_WebService/<op>  form posts of com.camera.icss Transfer, answered as <return>gzip+Base64
 *      JSON</return>: getUpFileInfo(sId, sCommand, sFileName, ...) B -> {"state":1,"length":bytes of
 *      transfer/<sId>.part}, E -> the part becomes files/transfer/<sId>/<sFileName>, {"state":1};
 *      writeTempInfo(sId, content = Base64 chunk) appends, {"state":1}; retrunUrl(sId) -> <return>{"URL":...}</return>
 *      (plain JSON), the kept file's address under /files/ ("" when there is none).
 */
package com.selberen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PhotoServices {
	static final String NS = "http://tempuri.org/";

	public static void register() {
		ReplacementServer.handle("/Service/uploadService.svc", PhotoServices::uploadService);
		ReplacementServer.handle("/Service/AppService.svc", PhotoServices::appService);
		ReplacementServer.handle("/axis2/services/IIDP_WebService/", PhotoServices::transfer);
	}

	static synchronized void uploadService(HttpExchange ex) throws IOException {
		Map<String, String> in = soap(ex);
		JsonObject r = new JsonObject();
		String type = in.getOrDefault("FileType", ""), name = safe(in.get("FileName"));
		File dir = new File(ReplacementServer.data, type.isEmpty() ? "upload" : "upload/" + safe(type));
		String msg = null;
		if (name == null || (!type.isEmpty() && safe(type) == null)) {
			msg = "bad file name";
		} else {
			byte[] chunk = gunzip(in.getOrDefault("FileContent", ""));
			long at = Long.parseLong(in.getOrDefault("UpSize", "0")), total = Long.parseLong(in.getOrDefault("CountSize", "0"));
			File part = new File(dir, name + ".part");
			if (at == 0) part.delete();
			if (part.length() != at) {
				msg = "expected offset " + part.length();
			} else {
				append(part, chunk);
				if (part.length() >= total) Files.move(part.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		r.addProperty("code", msg == null ? "0" : "1");
		r.addProperty("msg", msg == null ? "ok" : msg);
		soapAnswer(ex, "uploadFile", r.toString());
	}

	static synchronized void appService(HttpExchange ex) throws IOException {
		Map<String, String> in = soap(ex);
		String op = in.get(""), name = safe(b64(in.get("fileName")));
		if (name == null) throw new IOException("bad fileName");
		File part = new File(ReplacementServer.data, "camera/" + name + ".part");
		if ("setData".equals(op)) {
			if ("1".equals(b64(in.get("state")))) {
				String dir = in.get("saveDsirectory") == null ? null : safe(b64(in.get("saveDsirectory")));
				File kept = new File(ReplacementServer.data, "camera/" + (dir == null ? "" : dir + "/") + name);
				kept.getParentFile().mkdirs();
				if (part.exists()) Files.move(part.toPath(), kept.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				append(part, Base64.getMimeDecoder().decode(in.getOrDefault("content", "")));
			}
		} else if (!"getFileLength".equals(op)) {
			throw new IOException("no operation " + op);
		}
		JsonObject r = new JsonObject();
		r.addProperty("code", part.exists() ? 1 : 0);
		r.addProperty("length", part.length());
		JsonArray a = new JsonArray();
		a.add(r);
		soapAnswer(ex, op, a.toString());
	}

	static synchronized void transfer(HttpExchange ex) throws IOException {
		Map<String, String> in = ReplacementServer.form(ex);
		String op = ReplacementServer.tail(ex, "/IIDP_WebService/"), id = safe(in.get("sId"));
		if (id == null) throw new IOException("bad sId");
		File part = new File(ReplacementServer.data, "transfer/" + id + ".part"), kept = new File(ReplacementServer.data, "files/transfer/" + id);
		JsonObject r = new JsonObject();
		r.addProperty("state", 1);
		if ("retrunUrl".equals(op)) {
			String[] names = kept.list();
			r = new JsonObject();
			r.addProperty("URL", names == null || names.length == 0 ? ""
					: "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/transfer/" + id + "/" + names[0]);
			ReplacementServer.reply(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><return>" + CmdAgent.esc(r.toString()) + "</return>");
			return;
		} else if ("writeTempInfo".equals(op)) {
			append(part, Base64.getMimeDecoder().decode(in.getOrDefault("content", "")));
		} else if ("getUpFileInfo".equals(op) && "B".equals(in.get("sCommand"))) {
			r.addProperty("length", part.length());
		} else if ("getUpFileInfo".equals(op) && "E".equals(in.get("sCommand"))) {
			String name = safe(in.get("sFileName"));
			if (name == null || !part.exists()) throw new IOException("nothing to end for " + id);
			kept.mkdirs();
			Files.move(part.toPath(), new File(kept, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			throw new IOException("no operation " + op);
		}
		ReplacementServer.reply(ex, 200, ReplacementServer.wrapped(r.toString()));
	}

	/** The SOAP body's call: its child elements by local name, the operation under "". */
	static Map<String, String> soap(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(ReplacementServer.body(ex))).getDocumentElement();
			Element call = null;
			for (Node n = env.getElementsByTagNameNS("*", "Body").item(0).getFirstChild(); n != null && call == null; n = n.getNextSibling())
				if (n instanceof Element) call = (Element) n;
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("", call.getLocalName());
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element) m.put(n.getLocalName(), n.getTextContent());
			return m;
		} catch (Exception e) {
			throw new IOException("not a SOAP call: " + e);
		}
	}

	static void soapAnswer(HttpExchange ex, String op, String result) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		ReplacementServer.reply(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><"
				+ op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + CmdAgent.esc(result) + "</" + op + "Result></" + op + "Response></s:Body></s:Envelope>");
	}

	/** A plain file name (no folders), or null. */
	static String safe(String name) {
		if (name == null) return null;
		String n = new File(name).getName();
		return n.isEmpty() || !n.equals(name) || n.equals(".") || n.equals("..") ? null : n;
	}

	static String b64(String s) {
		return s == null ? null : new String(Base64.getMimeDecoder().decode(s), java.nio.charset.StandardCharsets.UTF_8);
	}

	static byte[] gunzip(String b64) throws IOException {
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64)))) {
			return in.readAllBytes();
		}
	}

	static void append(File f, byte[] b) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f, true)) {
			out.write(b);
		}
	}
}
