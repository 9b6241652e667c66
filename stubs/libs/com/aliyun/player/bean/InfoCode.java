// Stand-in for the Aliyun player SDK (com.aliyun.player.bean.InfoCode): the info event codes the app handles.
package com.aliyun.player.bean;

public enum InfoCode {
    Unknown,
    LoopingStart,
    BufferedPosition,
    CurrentPosition,
    AutoPlayStart,
    SwitchToSoftwareVideoDecoder,
    AudioCodecNotSupport,
    AudioDecoderDeviceError,
    VideoCodecNotSupport,
    VideoDecoderDeviceError,
    VideoRenderInitError,
    DemuxerTraceID,
    NetworkRetry,
    CacheSuccess,
    CacheError,
    LowMemory,
    NetworkRetrySuccess,
    SubtitleSelectError,
    DirectComponentMSG,
    RTSServerMaybeDisconnect,
    RTSServerRecover
}
