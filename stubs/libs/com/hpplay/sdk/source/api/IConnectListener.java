// Stand-in for the Lebo (Lelink) screen-cast SDK (com.hpplay.sdk.source), a vendor download that no
// public Maven registry serves: told when a cast receiver connects or disconnects.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int connectType);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
