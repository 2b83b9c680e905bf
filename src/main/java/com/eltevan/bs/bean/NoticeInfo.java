/*
 * Serializable notice record holding a name, image path, friend name, id, availability flag and
 * parent id, read and written through plain getters and setters; toString lists every field for
 * logging.
 */
package com.eltevan.bs.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing fields changes it, and earlier serialized instances can then no longer be read.
 */
public class NoticeInfo implements Serializable {
    // 名称
    String name;
    // 图片路径
    String path;
    String friendName;
    // ID
    int hotid;
    // 是否可用
    int isavail;
    // 父ID
    int pid;

    public int getHotid() {
        return hotid;
    }

    public void setHotid(int hotid) {
        this.hotid = hotid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public int getIsavail() {
        return isavail;
    }

    public void setIsavail(int isavail) {
        this.isavail = isavail;
    }

    @Override
    public String toString() {
        return "NoticeInfo [friendName=" + friendName + ", hotid=" + hotid
                + ", isavail=" + isavail + ", name=" + name + ", path=" + path
                + ", pid=" + pid + "]";
    }

}
