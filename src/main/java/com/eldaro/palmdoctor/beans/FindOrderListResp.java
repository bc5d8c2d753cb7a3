/*
 * Response for a page of OrderBean entries that also carries two paging counts. For each of seven
 * categories (New, Half, Going, Season, Year, Done, Month) it holds both an unread count and a
 * plain count. Every count is a plain int that stays 0 until its setter is called. Nothing here
 * checks that the counts agree with each other or with the size of datas.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class FindOrderListResp extends SimpleResp {

    /**
     * totalCount and fetchCount are independent fields with no relation enforced here. Check
     * datas.size() directly rather than assuming either one equals it.
     */
    private int totalCount;
    private int fetchCount;

    /**
     * Unread counters, one per category suffix. Each pairs with the Num field of the same suffix
     * below, e.g. unReadGoing with goingNum.
     */
    private int unReadNew;
    private int unReadHalf;
    private int unReadGoing;
    private int unReadSeason;
    private int unReadYear;
    private int unReadDone;
    private int unReadMonth;

    /**
     * Per-category counts, set independently of the unread counters. A value such as unReadDone
     * larger than doneNum passes through unchanged.
     */
    private int newNum;
    private int halfNum;
    private int goingNum;
    private int seasonNum;
    private int yearNum;
    private int doneNum;
    private int monthNum;

    /**
     * Stays null until setDatas is called. getDatas returns this same list reference, so changes
     * made by a caller show through this response.
     */
    private ArrayList<OrderBean> datas;

    public ArrayList<OrderBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<OrderBean> datas) {
        this.datas = datas;
    }

    public int getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(int doneNum) {
        this.doneNum = doneNum;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public int getGoingNum() {
        return goingNum;
    }

    public void setGoingNum(int goingNum) {
        this.goingNum = goingNum;
    }

    public int getHalfNum() {
        return halfNum;
    }

    public void setHalfNum(int halfNum) {
        this.halfNum = halfNum;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public void setMonthNum(int monthNum) {
        this.monthNum = monthNum;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public int getSeasonNum() {
        return seasonNum;
    }

    public void setSeasonNum(int seasonNum) {
        this.seasonNum = seasonNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUnReadDone() {
        return unReadDone;
    }

    public void setUnReadDone(int unReadDone) {
        this.unReadDone = unReadDone;
    }

    public int getUnReadGoing() {
        return unReadGoing;
    }

    public void setUnReadGoing(int unReadGoing) {
        this.unReadGoing = unReadGoing;
    }

    public int getUnReadHalf() {
        return unReadHalf;
    }

    public void setUnReadHalf(int unReadHalf) {
        this.unReadHalf = unReadHalf;
    }

    public int getUnReadMonth() {
        return unReadMonth;
    }

    public void setUnReadMonth(int unReadMonth) {
        this.unReadMonth = unReadMonth;
    }

    public int getUnReadNew() {
        return unReadNew;
    }

    public void setUnReadNew(int unReadNew) {
        this.unReadNew = unReadNew;
    }

    public int getUnReadSeason() {
        return unReadSeason;
    }

    public void setUnReadSeason(int unReadSeason) {
        this.unReadSeason = unReadSeason;
    }

    public int getUnReadYear() {
        return unReadYear;
    }

    public void setUnReadYear(int unReadYear) {
        this.unReadYear = unReadYear;
    }

    public int getYearNum() {
        return yearNum;
    }

    public void setYearNum(int yearNum) {
        this.yearNum = yearNum;
    }
}
