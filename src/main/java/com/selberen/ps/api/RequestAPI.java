/*
 * Declares the HTTP calls TestAPI makes through its requestAPI field. Each takes a URL and
 * name/value pairs and returns a String result.
 */
package com.selberen.ps.api;

import java.util.List;

import org.apache.http.NameValuePair;

public interface RequestAPI {
    String getResource(String url, List<NameValuePair> params)
            throws Exception;

    String postContent(String url, List<NameValuePair> params)
            throws Exception;

    String postContent(String url, List<NameValuePair> params, int code)
            throws Exception;

    void shutdownConnection();

    String postFile(String url, List<NameValuePair> params, List<NameValuePair> filedatas)
            throws Exception;
}
