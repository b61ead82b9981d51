package com.obdelin.lib_base.funinterfaces;

/** Callback for a successful backend request. */
public interface IBaseRequestImp<T> {
    void onRequestSuccess(T t);
}
