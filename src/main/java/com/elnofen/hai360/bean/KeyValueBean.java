/*
 * Pairs an int key with a String value, set once in the constructor and read through getters.
 */
package com.elnofen.hai360.bean;

public class KeyValueBean {
    int key;
    String value;

    public KeyValueBean(int key, String value) {
        this.key = key;
        this.value = value;
    }
    public int getKey() {
        return key;
    }
    public String getValue() {
        return value;
    }
}
