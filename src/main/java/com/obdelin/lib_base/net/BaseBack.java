package com.obdelin.lib_base.net;

/** Backend envelope: {"code":..,"text":"..","data":".."}. */
public class BaseBack {
    private int code;
    private String text;
    private String data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
