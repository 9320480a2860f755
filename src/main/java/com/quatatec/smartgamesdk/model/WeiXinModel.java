/*
 * Plain data holder for a WeChat login result: tourist id, profile fields, login ticket and a JSON
 * copy of itself.
 */
package com.quatatec.smartgamesdk.model;

public class WeiXinModel {

    public String touristId;

    public String openId;

    public String nickName;

    public String headImgUrl;

    public String sex;

    public String province;

    public String city;

    public String country;

    public String loginTicket;

    public String json;
}
