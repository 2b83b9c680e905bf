/*
 * Result sink for NetApi, whose worker threads also pass code -1.
 */
package com.selberen.ps.api;

public interface RequestCallback {
    /**
     * @param code   1 成功 0 失败
     */
    public void done(int code, Object result);

}
