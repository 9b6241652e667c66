/*
 * Holds one flag fixed at construction, which receivers read through isToRegister; no setter
 * exists.
 */
package com.mitanor.qiye.event;

//登录成功后，如果存在临时音频，将临时音频存储到专属知识音频之后，通知播放生命周期监控器，将注册状态改为toRegister
public class TempAudioRegisterStatusEvent {

    private boolean toRegister;
    public TempAudioRegisterStatusEvent(boolean toRegister){
        this.toRegister = toRegister;
    }

    public boolean isToRegister() {
        return toRegister;
    }


}
