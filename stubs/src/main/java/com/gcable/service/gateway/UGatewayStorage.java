/*
 * STAND-IN: the gateway firmware API cannot be had; this bundle only stands in for it so that the
 * plug-ins can run on an ordinary machine (see README, "Stand-ins").
 */
package com.gcable.service.gateway;

public interface UGatewayStorage {
    String getInternalStoragePath();

    String getExternalStorageDirectory();

    long getInternalFreeStorage();

    long getExternalFreeStorage();
}
