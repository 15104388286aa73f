/*
 * Serializable ad entry holding a package id, an image, a weight and an event. Its setters return
 * the same object so calls can be chained, and its natural order puts heavier entries first.
 */
package com.cyroren.colour.ad.jsonbean;

import java.io.Serializable;

public class AdJson  implements Serializable, Comparable<AdJson>{
    private String pkg;
    private String img;
    private int weight;
    private String event;

    public String getPkg() {
        return pkg;
    }

    public AdJson setPkg(String pkg) {
        this.pkg = pkg;
        return this;
    }

    public String getImg() {
        return img;
    }

    public AdJson setImg(String img) {
        this.img = img;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public AdJson setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public String getEvent() {
        return event;
    }

    public AdJson setEvent(String event) {
        this.event = event;
        return this;
    }

    public String pkg2Url() {
        // Builds the Play Store details link by appending the package id.
        return "https://play.google.com/store/apps/details?id=" + pkg;
    }

    @Override
    public int compareTo(AdJson o) {
        // Reverses the usual order: if this has weight 5 and o has weight 3, this returns 3 - 5 =
        // -2, so the heavier entry sorts first.
        return o.getWeight() - weight;
    }
    
}
