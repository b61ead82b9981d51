package com.obdelin.lib_base.funinterfaces;

/** Callback for a backend request. */
public interface IBaseRequestImp<T> {
    void onRequestSuccess(T t);

    /** The request failed or the server refused it; the user has already been told. */
    default void onRequestFail() {
    }
}
