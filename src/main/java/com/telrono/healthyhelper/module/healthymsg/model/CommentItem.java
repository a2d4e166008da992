/*
 * Plain comment record with public String fields only; even the time is stored as text.
 */
package com.telrono.healthyhelper.module.healthymsg.model;

// 资讯评论
public class CommentItem {

    public String pid;
    public String mid;
    public String username;
    public String nickname;
    public String userIcon;
    public String content;
    public String time;

}
