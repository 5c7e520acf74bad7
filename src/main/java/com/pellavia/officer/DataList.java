/*
 * Holds one officer and that officer's news items from a parsed response; OfficerFragment turns
 * each instance into one title row followed by one row per news item.
 */
package com.pellavia.officer;

import java.util.ArrayList;

public class DataList {
    public OfficerInfoBean officer=new OfficerInfoBean();
    public ArrayList<OfficerNewsBean> news=new ArrayList<>();

    public OfficerInfoBean getOfficer() {
        return officer;
    }

    public void setOfficer(OfficerInfoBean officer) {
        this.officer = officer;
    }

    public ArrayList<OfficerNewsBean> getNews() {
        return news;
    }

    public void setNews(ArrayList<OfficerNewsBean> news) {
        this.news = news;
    }
}
