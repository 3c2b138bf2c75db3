/*
 * Serializable nearby-shop record that Gson fills from JSON keys named like its fields, and that
 * code can also build through either constructor. All seven fields are private and are reached
 * only through their getters and setters. Distance and distribution time are kept as strings, so
 * any arithmetic on them needs parsing first.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//附近门店数据
public class AroundShop implements Serializable {
    @Expose@SerializedName("shop_id")
    private int shop_id;
    @Expose@SerializedName("shop_name")
    private String shop_name;
    @Expose@SerializedName("distance")
    private String distance;
    @Expose@SerializedName("address")
    private String address;
    @Expose@SerializedName("distribution_time")
    private String distribution_time;
    @Expose@SerializedName("activity_name")
    private String activity_name;
    /**
     * The JSON key has a capital L in comment_Level, and it must match exactly for Gson to fill
     * this field.
     */
    @Expose@SerializedName("comment_Level")
    private int comment_Level;

    /**
     * Lists all seven fields in declaration order; a null string field prints as null.
     */
    @Override
    public String toString() {
        return "AroundShop [shop_id=" + shop_id + ", shop_name=" + shop_name
                + ", distance=" + distance + ", address=" + address
                + ", distribution_time=" + distribution_time
                + ", activity_name=" + activity_name + ", comment_Level="
                + comment_Level + "]";
    }



    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public int getComment_Level() {
        return comment_Level;
    }

    public void setComment_Level(int comment_Level) {
        this.comment_Level = comment_Level;
    }

    /**
     * Full constructor, which assigns every field from its argument of the same name.
     */
    public AroundShop(int shop_id, String shop_name, String distance, String address, String distribution_time,String activity_name,int comment_Level) {
        this.shop_id = shop_id;
        this.shop_name = shop_name;
        this.distance = distance;
        this.address = address;
        this.distribution_time = distribution_time;
        this.activity_name = activity_name;
        this.comment_Level = comment_Level;
    }
    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistribution_time() {
        return distribution_time;
    }

    public void setDistribution_time(String distribution_time) {
        this.distribution_time = distribution_time;
    }

    /**
     * Shorter constructor: activity_name stays null and comment_Level stays 0 until their setters
     * run.
     */
    public AroundShop(int shop_id, String shop_name, String distance, String address, String distribution_time) {
        this.shop_id = shop_id;
        this.shop_name = shop_name;
        this.distance = distance;
        this.address = address;
        this.distribution_time = distribution_time;
    }

}
