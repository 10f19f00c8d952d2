/*
 * Factory whose create() returns a new ProtobufNetwork on every call, each built from the Context
 * supplied to this factory's constructor.
 */
package com.bytedance.eark.helper.network;

import android.content.Context;

import com.valneren.flutter.registry.Factory;
import com.valneren.flutter.networkprotocol.b;

public class NetworkFactory implements Factory<b> {

    private Context context;

    public NetworkFactory(Context context) {
        this.context = context;
    }

    @Override
    public b create() {
        return new ProtobufNetwork(context);
    }
}
