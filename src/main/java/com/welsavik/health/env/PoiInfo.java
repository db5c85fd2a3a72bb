/*
 * A plain holder of point-of-interest data in which every field is a String, even numeric ones
 * such as coordinates, counts and distance, so no parsing or checking happens here.
 */
package com.welsavik.health.env;

public class PoiInfo {

    public String categories;
    public String icon;
    public String postcode;
    public String category;
    public String checkinNum;
    public String poiId;
    public String title;
    public String address;
    public String categoryName;
    public String todoNum;
    public String photoNum;
    public String distance;
    public String city;
    public String checkinUserNum;
    public String tipNum;
    public String url;
    public String lon;
    public String lat;
    public String province;
    public String country;
    public String phone;
    public String weiboId;

    @Override
    public String toString() {
        // Builds one log-style line of key:value pairs in a fixed order that differs from the
        // field order. Null fields print as the text null through string concatenation, and a few
        // labels use a full-width colon.
        return "_poiid:" + poiId
                + " _title:" + title
                + " _address：" + address
                + " _lon:" + lon
                + " _lat:" + lat
                + " _category:" + category
                + " _city：" + city
                + " _province:" + province
                + " _country:" + country
                + "  _url:" + url
                + "  _phone:" + phone
                + " _postcode:" + postcode
                + " _weibo_id:" + weiboId
                + "  _categorys:" + categories
                + "  _category_name:" + categoryName
                + "  _icon:" + icon
                + "  _checkin_num:" + checkinNum
                + " _checkin_user_num:" + checkinUserNum
                + "  _tip_num:" + tipNum
                + " _photo_num:" + photoNum
                + " _todo_num:" + todoNum
                + "  _distance:" + distance;
    }
}
