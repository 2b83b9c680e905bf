/*
 * Runs HTTP requests on new background threads and reports every outcome through
 * RequestCallback.done, so callbacks arrive on the worker thread rather than the caller's. doPost
 * and doPosttoFile hand a JSON object to Postrun, which form-encodes each key, optionally
 * encrypting values with DESTool, and sends a POST. doGet and doGettoFile hand work to Getrun,
 * which builds a query string and either reads the body as text or streams a file through tofile.
 * Both file paths end in savaFile, which reports progress as the JSON built by getResult. The
 * JSESSIONID fields are static, so every instance and thread shares and overwrites the same
 * sessions.
 */
package com.selberen.ps.api;

import android.content.Context;

import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.MD5;
import com.selberen.ps.common.StringUtils;
import com.bralalio.entity.ZipU;
import com.eltevan.bs.mytools.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DESTool;

public class NetApi {

    /**
     * Once set, this session id is sent as a Cookie header on every POST. It is refreshed from the
     * cookie store after each successful non-file POST.
     */
    public static String POSTJSESSIONID;
    /**
     * Plays the same role for GET requests, kept apart from POSTJSESSIONID, so the two can hold
     * different sessions.
     */
    public static String GETJSESSIONID;
    /**
     * Postrun stores the last raw Set-Cookie header here; nothing in this class reads it back.
     */
    String cookie;
    public Context mContext;
    ArrayList<Postrun> postlist = new ArrayList<Postrun>();

    public NetApi() {

    }

    public NetApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns at once, and the result arrives later on the new thread. With iszip true, each value
     * goes through DESTool.encrypt and the response body through ZipU.decompress.
     */
    public void doPost(String url, JSONObject params, RequestCallback mCallback, boolean iszip) {
        Postrun mRunnable = new Postrun(url, params, iszip, mCallback);
        new Thread(mRunnable).start();
    }

    /**
     * 下载文件
     */
    public void doPosttoFile(String url, JSONObject params, RequestCallback mCallback, boolean iszip, boolean tofile,
                             String filepath) {
        // Streams a 200 response into filepath. The server must send a fileSize header, or the
        // download ends with state -1.
        Postrun mRunnable = new Postrun(url, params, iszip, tofile, filepath, mCallback);
        new Thread(mRunnable).start();
    }

    /**
     * 下载文件
     */
    public void doGettoFile(String url, JSONObject params, RequestCallback mCallback, boolean iszip, boolean tofile,
                            String filepath) {
        // Params become a query string appended to url. The file itself is fetched by tofile with
        // HttpURLConnection, not with the HttpClient used elsewhere.
        Getrun mRunnable = new Getrun(url, params, iszip, tofile, filepath, mCallback);
        new Thread(mRunnable).start();
    }

    /**
     * Malformed JSON is reported as done(0, "0") on the caller's own thread, and no request thread
     * is started.
     */
    public void doPost(String url, String params, RequestCallback mCallback, boolean iszip) {
        JSONObject json = null;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallback.done(0, "0");
            return;
        }
        doPost(url, json, mCallback, iszip);
    }

    /**
     * Builds the result object the file paths pass to the callback. State is -1 on failure, 0
     * while downloading and 1 when finished; progress is a percentage from 0 to 100.
     */
    public JSONObject getResult(String name, String filepath, String msg, int progress, int state) {
        JSONObject j = new JSONObject();
        try {
            j.put("msg", msg);
            j.put("state", state);
            j.put("progress", progress);
            j.put("name", name);
            j.put("filepath", filepath);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return j;

    }

    public void tofile(String url, String filepath, RequestCallback mCallback) throws FileNotFoundException {

        // Takes the text after the last '/', so "dir/sub/app.bin" gives "app.bin". With no '/',
        // lastIndexOf returns -1 and the whole path is used.
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);

        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e1) {
            mCallback.done(0, getResult(
                    filename, filepath,
                    mContext.getString(CPResourceUtil.getStringId("msg_url_visit_fail")),
                    0, -1));
            e1.printStackTrace();
            return;
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            // Only the connect timeout is set here; the 120000 ms limits of getHttpClient do not
            // apply to this connection.
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            InputStream is = connection.getInputStream();
            if (is != null) {
                // Without a fileSize header no percentage can be computed, so the download is
                // refused before any bytes are read, even though the stream is open.
                if (StringUtils.isEmpty(connection.getHeaderField("fileSize"))) {
                    mCallback.done(0, getResult(
                            filename,
                            filepath,
                            mContext.getString(CPResourceUtil.getStringId("msg_file_download_fail")),
                            0, -1));
                } else {
                    // A non-numeric header throws NumberFormatException, which the catch below
                    // reports with its message.
                    long c = Long.parseLong(connection.getHeaderField("fileSize"));
                    savaFile(filepath, is, c, mCallback);
                }
            } else {
                mCallback.done(0, getResult(
                        filename,
                        filepath,
                        mContext.getString(CPResourceUtil.getStringId("msg_file_download_fail")),
                        0, -1));
            }
        } catch (Exception e) {
            // Any failure ends as state -1 carrying the exception message, including connection
            // errors and error statuses that make getInputStream throw. The + "" turns a null
            // message into the text "null".
            mCallback.done(0, getResult(
                    filename, filepath,
                    e.getMessage() + "",
                    0, -1));
        }
    }

    /**
     * Writes the stream to filepath in 1 KB chunks and reports progress after each chunk, then a
     * final state 1. On an error or an empty stream, the partial file is deleted and state -1 is
     * reported. The stream is closed here only on the success and empty paths.
     */
    private void savaFile(String filepath, InputStream is, long totalSize, RequestCallback mCallback) {
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        File file = new File(filepath);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            } // End of if
            // An existing file is replaced rather than appended to.
            if (file.exists()) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    mCallback.done(0, getResult(
                            filename, filepath,
                            mContext.getString(CPResourceUtil.getStringId("msg_file_create_fail")),
                            0, -1));
                } // End of catch
            } // End of if

            byte[] buffer = new byte[1024];
            int readSize = 0;
            int count = 0;

            FileOutputStream fileOutputStream = new FileOutputStream(file);

            // This first read chooses between the download and the empty-stream path below. Its
            // chunk is written without a progress report, so updates start from the second chunk.
            readSize = is.read(buffer);
            if (readSize != -1) {
                count += readSize;
                fileOutputStream.write(buffer, 0, readSize);
                fileOutputStream.flush();

                while ((readSize = is.read(buffer)) != -1) {
                    count += readSize;
                    fileOutputStream.write(buffer, 0, readSize);
                    fileOutputStream.flush();

                    // Computes the percentage of totalSize received so far; 51200 of 204800 bytes
                    // gives 25. A declared size smaller than the real data would push it past 100,
                    // hence the clamp. A fileSize of 0 gives infinity, which the int cast and the
                    // clamp also turn into 100.
                    int a = (int) ((count / (Float.valueOf(totalSize + "")) * 100));
                    if (a > 100) {
                        a = 100;
                    }
                    // Progress updates reuse the completion message with state 0, so callers must
                    // check state, not msg, to know when the download has ended.
                    mCallback.done(1, getResult(
                            filename,
                            filepath,
                            mContext.getString(CPResourceUtil.getStringId("msg_file_download_complete")),
                            a, 0));

                } // End of while
                is.close();
                fileOutputStream.close();

                // Sent once after the stream ends, always with progress 100 and state 1, whatever
                // the last intermediate percentage was.
                mCallback.done(1, getResult(
                        filename,
                        filepath,
                        mContext.getString(CPResourceUtil.getStringId("msg_file_download_complete")),
                        100, 1));
                return;
            } // End of if

            // Nothing was read: drop the empty file
            is.close();
            fileOutputStream.close();

            if (file.exists()) {
                file.delete();
            } // End of if

            mCallback.done(0, getResult(
                    filename,
                    filepath,
                    mContext.getString(CPResourceUtil.getStringId("msg_file_download_empty")),
                    0, -1));
        } catch (IOException e) {
            // A read or write failure partway through deletes the partial file and reports a
            // data-download failure.
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            } // End of if

            mCallback.done(0, getResult(
                    filename,
                    filepath,
                    mContext.getString(CPResourceUtil.getStringId("msg_file_data_download_fail")),
                    0, -1));
        } catch (Exception e) {
            // Any other exception also deletes the file but reports its raw message instead of a
            // resource string.
            if (file.exists()) {
                file.delete();
            } // End of if

            mCallback.done(0, getResult(
                    filename, filepath,
                    e.getMessage() + "",
                    0, -1));
        } // End of catch

    }

    /**
     * A null url is ignored silently: no thread starts and the callback is never called.
     */
    public void doGet(String url, RequestCallback rCallback) {
        if (url != null) {
            // This Getrun has no params and tofile false, so it performs a plain GET of url and
            // returns the body as text.
            Getrun getrun = new Getrun(url, true, rCallback);
            new Thread(getrun).start();
        }
    }

    /**
     * Holds one POST's inputs. run sends the request and routes the response either to a file via
     * savaFile or to the callback as text.
     */
    class Postrun implements Runnable {
        boolean tofile;
        String filepath;
        String url;

        boolean iszip;
        boolean isjson;
        JSONObject param;
        RequestCallback mCallback;

        /**
         * Constructor for text responses: tofile stays false and filepath null.
         */
        Postrun(String url, JSONObject param, boolean iszip, RequestCallback mCallback) {
            this.url = url;
            this.param = param;
            this.iszip = iszip;
            this.mCallback = mCallback;
        }

        Postrun(String url, JSONObject param, boolean iszip, boolean tofile, String filepath,
                RequestCallback mCallback) {
            this.url = url;
            this.param = param;
            this.iszip = iszip;
            this.mCallback = mCallback;
            this.tofile = tofile;
            this.filepath = filepath;
        }

        @Override
        public void run() {

            // Getrun uses the same key source and fallback. The key is used only when iszip is
            // true.
            String desKey = MD5.DeCodeUrl(null, "DESKEY", null);
            if (StringUtils.isEmpty(desKey)) {
                desKey = "DES_KEY_PLACEHOLDER";
            }
            // names() is null for an empty object, and an empty form body is then sent.
            JSONArray names = param.names();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            if (names != null && names.length() > 0) {
                for (int i = 0; i < names.length(); i++) {
                    String zipdata;
                    try {
                        if (!iszip) {
                            String name = names.getString(i);
                            String v = param.getString(names.getString(i));
                            params.add(new BasicNameValuePair(name, v));
                        } else {
                            zipdata = DESTool.encrypt(desKey,
                                    param.getString(names.getString(i)));
                            params.add(new BasicNameValuePair(names.getString(i), zipdata));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            try {

                HttpPost httpRequest = new HttpPost(url);
                // The body is URL-encoded as UTF-8, so encrypted values are escaped once more
                // here.
                HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");

                httpRequest.setEntity(entity);
                if (StringUtil.isNotNull(POSTJSESSIONID)) {
                    httpRequest.setHeader("Cookie", "JSESSIONID=" + POSTJSESSIONID);
                }
                httpRequest.setHeader("X-Requested-With", "XMLHttpRequest");
                // A new client is made per request, so its cookie store starts empty and holds
                // only cookies from this response.
                DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient(120000, 120000);

                HttpResponse httpResponse = httpClient.execute(httpRequest);

                if (httpResponse.getFirstHeader("set-Cookie") != null) {
                    cookie = httpResponse.getFirstHeader("set-Cookie").getValue();
                }
                int code = httpResponse.getStatusLine().getStatusCode();
                if (code == 200) {
                    String strResult;
                    HttpEntity httpEntity = httpResponse.getEntity();
                    // File mode applies only to status 200; any other status falls to the failure
                    // result below.
                    if (tofile) {
                        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
                        InputStream is = httpEntity.getContent();
                        if (is != null) {

                            // The first fileSize header gives the total length used for
                            // percentages.
                            Header[] headers = httpResponse.getHeaders("fileSize");
                            if (headers == null || headers.length == 0) {
                                mCallback.done(0, getResult(
                                        filename,
                                        filepath,
                                        mContext.getString(CPResourceUtil.getStringId("msg_file_download_fail")),
                                        0, -1));
                            } else {
                                long c = Long.parseLong(headers[0].getValue());
                                savaFile(filepath, is, c, mCallback);
                            }
                        } else {
                            mCallback.done(0, getResult(
                                    filename,
                                    filepath,
                                    mContext.getString(CPResourceUtil.getStringId("msg_file_download_fail")),
                                    0, -1));
                        }
                    } else {

                        // The whole body is read into memory as one string before any checks.
                        strResult = EntityUtils.toString(httpEntity);

                        if (iszip) {
                            strResult = ZipU.decompress(strResult, "utf-8");
                        }
                        // Only JSESSIONID is kept. It replaces the shared POSTJSESSIONID for all
                        // later POSTs from any instance.
                        CookieStore cookieStore = httpClient.getCookieStore();
                        if (cookieStore != null) {
                            List<Cookie> cookies = cookieStore.getCookies();
                            for (int i = 0; cookies != null && i < cookies.size(); i++) {
                                {
                                    if ("JSESSIONID".equals(((Cookie) cookies.get(i)).getName())) {
                                        POSTJSESSIONID = ((Cookie) cookies.get(i)).getValue();
                                        break;
                                    }
                                }
                            }
                        }
                        // && binds tighter than ||, so this matches either a page containing an
                        // <html tag and <head>, or a body of exactly "9999". Both are reported as
                        // code 1 with the text "404", not as failures.
                        if (((strResult.toLowerCase().indexOf("<html>") != -1) || (strResult.toLowerCase().indexOf(
                                "<html") != -1))
                                && (strResult.toLowerCase().indexOf("<head>") != -1)
                                || "9999".equals(strResult)) {
                            mCallback.done(1, "404");
                        } else if (strResult.contains("您好!系统运行异常")) {
                            // A body containing this fixed server error text becomes code 0 with
                            // "500".
                            mCallback.done(0, "500");
                        } else if (StringUtils.isEmpty(strResult)) {
                            // An empty body is passed on as the two-character text '' instead of
                            // an empty string.
                            mCallback.done(1, "''");
                        } else {
                            mCallback.done(1, strResult);
                        }

                    }


                } else {
                    if (tofile) {
                        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
                        mCallback.done(0, getResult(
                                filename,
                                filepath,
                                mContext.getString(CPResourceUtil.getStringId("msg_file_download_fail")),
                                0, -1));
                    } else {
                        // Here the result is the Integer status code, whereas Getrun passes it as
                        // a String.
                        mCallback.done(0, code);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception whose text contains "unknown format" is reported with code -1,
                // outside the 1/0 convention. Every other exception gives done(0, "0").
                if (e.toString().contains("unknown format")) {
                    mCallback.done(-1, "-1");
                } else {
                    mCallback.done(0, "0");
                }

            }
        }
    }

    /**
     * Holds one GET's inputs. run appends params as a query string, then either reads the body as
     * text or delegates to tofile.
     */
    class Getrun implements Runnable {
        String url;
        JSONObject param;
        boolean iszip;
        RequestCallback mCallback;
        boolean isjson;

        boolean tofile;
        String filepath;

        /**
         * Used by doGet. param stays null, so no query string is added.
         */
        Getrun(String url, boolean isjson, RequestCallback mCallback) {
            this.url = url;
            this.isjson = isjson;
            this.mCallback = mCallback;
        }

        Getrun(String url, JSONObject param, boolean iszip, boolean tofile, String filepath,
               RequestCallback mCallback) {
            this.url = url;
            this.param = param;
            this.iszip = iszip;
            this.mCallback = mCallback;
            this.tofile = tofile;
            this.filepath = filepath;
        }

        @Override
        public void run() {
            String desKey = MD5.DeCodeUrl(null, "DESKEY", null);
            if (StringUtils.isEmpty(desKey)) {
                desKey = "DES_KEY_PLACEHOLDER";
            }
            // For {"a":"1","b":"x y"} this builds "?a=1&b=x+y" and appends it to url unchanged.
            if (param != null) {
                JSONArray names = param.names();
                StringBuilder sb = new StringBuilder();
                sb.append("?");
                if (names != null && names.length() > 0) {
                    for (int i = 0; i < names.length(); i++) {
                        try {
                            String v;
                            String name = names.getString(i);

                            v = param.getString(names.getString(i));

                            // Names and values are URL-encoded. With iszip, the value is encrypted
                            // first and then encoded.
                            sb.append(encodeParam(name));
                            sb.append("=");
                            if (iszip) {
                                sb.append(encodeParam(DESTool.encrypt(desKey, v)));
                            } else {
                                sb.append(encodeParam(v));
                            }
                            // Adds a separator only between pairs, never after the last one.
                            if (i < names.length() - 1) {
                                sb.append("&");
                            }
                        } catch (JSONException e) {
                            // Reports a failure but keeps building, and the request still runs, so
                            // the callback can be called again with the final result.
                            mCallback.done(0, getResult(
                                    "", filepath,
                                    mContext.getString(CPResourceUtil.getStringId("msg_json_format_data_err")),
                                    0, -1));
                        }

                    }
                }
                // An empty param object still appends a lone "?".
                url += sb;
            }

            if (!tofile) {

                try {

                    HttpGet httpRequest = new HttpGet(url);
                    if (StringUtil.isNotNull(GETJSESSIONID)) {
                        httpRequest.setHeader("Cookie", "JSESSIONID=" + GETJSESSIONID);
                    }
                    // Redirects are disabled in getHttpClient, so a 3xx response arrives here as a
                    // non-200 code.
                    DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient(120000, 120000);

                    HttpResponse httpResponse = httpClient.execute(httpRequest);
                    int code = httpResponse.getStatusLine().getStatusCode();
                    if (code == 200) {
                        String strResult = EntityUtils.toString(httpResponse.getEntity());

                        CookieStore cookieStore = httpClient.getCookieStore();
                        if (cookieStore != null) {
                            List<Cookie> cookies = cookieStore.getCookies();
                            for (int i = 0; cookies != null && i < cookies.size(); i++) {
                                {
                                    if ("JSESSIONID".equals(((Cookie) cookies.get(i)).getName())) {
                                        // Updates the shared GETJSESSIONID used by every later
                                        // GET.
                                        GETJSESSIONID = ((Cookie) cookies.get(i)).getValue();
                                        break;
                                    }
                                }
                            }
                        }
                        // Uses the same HTML check as Postrun, but without the "9999" case and
                        // without ZipU.decompress, even when iszip is true.
                        if (((strResult.toLowerCase().indexOf("<html>") != -1) || (strResult.toLowerCase().indexOf(
                                "<html") != -1))
                                && (strResult.toLowerCase().indexOf("<head>") != -1)) {
                            mCallback.done(1, "404");
                        } else {
                            mCallback.done(1, strResult);
                        }
                    } else {
                        // Non-200 statuses are passed as a String here.
                        mCallback.done(0, code + "");
                    }

                } catch (Exception e) {
                    // The result is the exception's toString, with the class name included.
                    mCallback.done(0, "" + e);
                    e.printStackTrace();
                }
            } else {

                String filename = filepath.substring(filepath.lastIndexOf("/") + 1);

                try {
                    // tofile reports its own errors through the callback; only
                    // FileNotFoundException reaches this catch.
                    tofile(url, filepath, mCallback);
                } catch (FileNotFoundException e) {
                    mCallback.done(0, getResult(
                            filename, filepath,
                            e.getMessage() + "",
                            0, -1));
                }
            }
        }
    }

    /**
     * Falls back to the unencoded text if UTF-8 were unsupported, though Java platforms are
     * required to support it.
     */
    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Both timeouts are in milliseconds; every caller here passes 120000. With redirects off,
     * redirect responses reach callers as their status codes.
     */
    private HttpClient getHttpClient(int conTimeOut, int soTimeOut) {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, conTimeOut);
        HttpConnectionParams.setSoTimeout(httpParams, soTimeOut);
        HttpConnectionParams.setSocketBufferSize(httpParams, 2048);
        HttpClientParams.setRedirecting(httpParams, false);

        HttpClient httpClient = new DefaultHttpClient(httpParams);

        return httpClient;
    }

    /**
     * Ignores a null object. A JSON error, such as a NaN number value, is printed instead of
     * thrown.
     */
    public void putValue(JSONObject obj, String key, Object value) {
        if (obj != null) {
            try {
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
