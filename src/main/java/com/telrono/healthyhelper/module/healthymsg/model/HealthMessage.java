/*
 * Serializable health article with public fields; the share, collected and save-time values are
 * stored as ints, not as booleans or dates.
 */
package com.telrono.healthyhelper.module.healthymsg.model;

import java.io.Serializable;

// 健康资讯
public class HealthMessage implements Serializable {

    public String mId;
    public String cId;
    public String title;
    public String iconUrl;
    public String shareUrl;
    public String summary;
    public String origin;
    public String time;
    public String body;
    public int shareEnable;
    public int collected;
    public int saveTime;

}
