/*
 * Event reporting whether an external device is connected (true) or disconnected (false).
 */
package com.mitanor.qiye.event;

public class ExternalDeviceEvent {

    private boolean isConnect;

    public ExternalDeviceEvent(boolean isConnect) {
        this.isConnect = isConnect;
    }

    public boolean isConnect() {
        return isConnect;
    }
}
