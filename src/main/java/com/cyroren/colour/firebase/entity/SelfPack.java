/*
 * Generic envelope that pairs a payload with a version number and a minimum app version. It is
 * Serializable, so Java serialization of it also requires data to be serializable.
 */
package com.cyroren.colour.firebase.entity;

import java.io.Serializable;

public class SelfPack<T> implements Serializable {
    private int version;
    private int appMinVer;
    private T data;

    public int getAppMinVer() {
        return appMinVer;
    }

    public T getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public void setAppMinVer(int appMinVer) {
        this.appMinVer = appMinVer;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
