/*
 * Holds one response's order data on top of the base response: an int count, a list of strings, a
 * list of chat order beans and a list of unread-count beans. Each field has a plain getter and
 * setter with no checks. Each setter keeps the list it is given rather than a copy.
 */
package com.eldaro.palmdoctor.beans;

import com.cyrilix.beans.SimpleResp;

import java.util.ArrayList;

public class GetOrderStatiInfoResp extends SimpleResp {

    /**
     * Reads as 0 until the setter is called.
     */
    private int unJoinedCount;
    private ArrayList<String> conjoinedTwins;
    /**
     * This list and the other two stay null until set, so callers must check before iterating.
     */
    private ArrayList<ChatOrderBean> datas;
    private ArrayList<UnReadCountBean> unReadCount;

    public ArrayList<String> getConjoinedTwins() {
        return conjoinedTwins;
    }

    public void setConjoinedTwins(ArrayList<String> conjoinedTwins) {
        this.conjoinedTwins = conjoinedTwins;
    }

    public ArrayList<ChatOrderBean> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<ChatOrderBean> datas) {
        this.datas = datas;
    }

    public int getUnJoinedCount() {
        return unJoinedCount;
    }

    public void setUnJoinedCount(int unJoinedCount) {
        this.unJoinedCount = unJoinedCount;
    }

    public ArrayList<UnReadCountBean> getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(ArrayList<UnReadCountBean> unReadCount) {
        this.unReadCount = unReadCount;
    }

}
