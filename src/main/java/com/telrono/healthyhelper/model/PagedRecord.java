/*
 * Serializable doctor or pharmacist record in which every field is public and also has a setter,
 * and most have a getter. CommentPopup's doctor constructor uses getId() as the target of a type 5
 * comment and sends it under the id key.
 */
package com.telrono.healthyhelper.model;

import java.io.Serializable;

// 医生/药师记录，cursor 为其聊天账号（username）
public class PagedRecord implements Serializable {

    public int id;
    /**
     * A String account kept separate from the numeric id; don't pass id where this account is
     * expected.
     */
    public String cursor;
    public String name;
    public String nickname;
    public String title;
    public String hospital;
    public String department;
    public String goodAt;
    public String introduction;
    public String imgUrl;
    /**
     * A plain int with no clamping, so nothing here stops it from going negative.
     */
    public int minute;  //剩余聘用分钟
    /**
     * An int here, while HealthEvent keeps its score as a nullable Double, so code cannot treat
     * the two scores alike.
     */
    public int score;
    public int thankCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * nickname and thankCount are settable but have no getters; read the public fields instead.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setThankCount(int thankCount) {
        this.thankCount = thankCount;
    }
}
