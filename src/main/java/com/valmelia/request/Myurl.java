/*
 * Holds static, non-final addresses and path fragments for the app's HTTP calls. Full URLs are
 * used as they are, and the short paths need a server base in front of them.
 */
package com.valmelia.request;

/**
 * 接口地址。默认指向本机的新闻服务器替身，运行时可改指别处。
 */
public class Myurl {
    /**
     * AreaSpecialHandlingUtil compares this value against its lists, so reassigning it changes
     * those switches everywhere in the app.
     */
    public static String Area_id = "370830";
    /** 积分接口，已带查询参数 */
    public static String url = "http://127.0.0.1:8080/Interface/Score/shareScore.do?vsMethod=share";
    public static String URL_GETTOKEN = "http://127.0.0.1:8080/Interface/Token/getToken.do";
    public static String url_shiping_img = "/syncott/images/";
    public static String shortVideoShareUrl = "/shortvideo/share.html";
    /** 以下路径拼在 CMS 地址后面 */
    public static String channelPath = "/Interface/News/channel.do";
    public static String carouselPath = "/Interface/News/carousel.do";
    public static String newsListPath = "/Interface/News/list.do";
}
