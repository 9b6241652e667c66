// Stand-in for the Lebo (Lelink) screen-cast SDK (com.hpplay.sdk.source), a vendor download that no
// public Maven registry serves: told whether binding the SDK succeeded.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
