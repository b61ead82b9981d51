/*
 * Gson fills these fields from the backend's JSON. The data field holds a JSON string that Api
 * parses a second time.
 */
package com.obdelin.lib_base.net;

/** Backend envelope: {"code":..,"text":"..","data":".."}. */
public class BaseBack {
    private int code;
    private String text;
    private String data;

    public int getCode() { return code; }
    public String getText() { return text; }
    public String getData() { return data; }
}
