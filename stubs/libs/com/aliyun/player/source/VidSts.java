// Stand-in for the Aliyun player SDK (com.aliyun.player.source.VidSts): a VOD media given by video id and STS credentials.
package com.aliyun.player.source;

public class VidSts {
    private String vid;
    private String region;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String quality;
    private boolean forceQuality;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    /** The definition to start with ("SD", "HD", ...); forceQuality keeps it even when the network is slow. */
    public void setQuality(String quality, boolean forceQuality) {
        this.quality = quality;
        this.forceQuality = forceQuality;
    }

    public String getQuality() {
        return quality;
    }

    public boolean isForceQuality() {
        return forceQuality;
    }
}
