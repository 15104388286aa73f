/*
 * Serializable holder of two integers, pass_a and pass_b, with plain getters and setters and a
 * toString that prints both, for example VipTest{pass_a=1, pass_b=0}.
 */
package com.cyroren.colour.ad.jsonbean;

import java.io.Serializable;

/**
 * vip 测试类
 */
public class VipTest implements Serializable {

    private int pass_a;
    private int pass_b;

    public int getPass_a() {
        return pass_a;
    }

    public void setPass_a(int pass_a) {
        this.pass_a = pass_a;
    }

    public int getPass_b() {
        return pass_b;
    }

    public void setPass_b(int pass_b) {
        this.pass_b = pass_b;
    }

    @Override
    public String toString() {
        return "VipTest{" +
                "pass_a=" + pass_a +
                ", pass_b=" + pass_b +
                '}';
    }
}
