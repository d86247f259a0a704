/*
 * Keeps the context and init flag given to the constructor; init, subscribeToTopic, setToken and
 * allDevice have empty bodies, so calling them does nothing.
 */
package com.norrevex.client;

import android.content.Context;

public class Firebase {
    Context context;
    boolean initFirebase;

    public Firebase(Context context, boolean initFirebase) {
        this.context= context;
        this.initFirebase= initFirebase;
    }

    public void init() {
    }

    public void subscribeToTopic(boolean status){
    };

    public void setToken(boolean isInit) {
    }

    public void allDevice() {
    }
}
