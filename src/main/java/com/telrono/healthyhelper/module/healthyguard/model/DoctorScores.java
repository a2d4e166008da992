/*
 * Holds a record's three integer ratings and its hour, week and month point values on top of
 * PagedRecord, filled by DoctorDetailFragment.parseDoctor from the detail reply. The fields are
 * public and also reachable through plain setters and getters; the fragment halves the ratings for
 * display and reads the point values when hiring.
 */
package com.telrono.healthyhelper.module.healthyguard.model;

import com.telrono.healthyhelper.model.PagedRecord;

public class DoctorScores extends PagedRecord {

    // 从API获取扩展字段
    public int treatmentScore;  //疗效评分
    public int serviceScore;   //服务评分
    public int priceScore;      //价格评分
    /**
     * Picker positions 2, 1 and 0 select the month, week and hour values in onItemSelected.
     */
    public int monthPoint;
    public int weekPoint;
    public int hourPoint;

    public DoctorScores() {
    }

    public void setHourPoint(int hourPoint) {
        this.hourPoint = hourPoint;
    }

    public void setWeekPoint(int weekPoint) {
        this.weekPoint = weekPoint;
    }

    public void setMonthPoint(int monthPoint) {
        this.monthPoint = monthPoint;
    }

    public void setPriceScore(int priceScore) {
        this.priceScore = priceScore;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setTreatmentScore(int treatmentScore) {
        this.treatmentScore = treatmentScore;
    }

    public int getHourPoint() {
        return hourPoint;
    }

    public int getWeekPoint() {
        return weekPoint;
    }

    public int getMonthPoint() {
        return monthPoint;
    }

    public int getPriceScore() {
        return priceScore;
    }

    public int getServiceScore() {
        return serviceScore;
    }

    public int getTreatmentScore() {
        return treatmentScore;
    }
}
