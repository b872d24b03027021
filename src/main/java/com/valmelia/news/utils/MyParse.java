/*
 * Turns server JSON array text into lists of ChannelInfo and NewsInfo, with one entry per array
 * element in array order.
 */
package com.valmelia.news.utils;

import com.valmelia.news.info.ChannelInfo;
import com.valmelia.news.info.NewsInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的栏目和新闻JSON数组，不是这种JSON时抛出 JSONException
 */
public class MyParse {

    public static ArrayList<ChannelInfo> ChannelInfoParser(String s) throws JSONException {
        // Throws if s is not a JSON array, or below if an element is not an object; no partial
        // list is returned.
        JSONArray array = new JSONArray(s);
        ArrayList<ChannelInfo> list = new ArrayList<ChannelInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            ChannelInfo info = new ChannelInfo();
            // The opt readers never throw: missing keys give "" for strings and false for
            // booleans, which matches the bean defaults.
            info.setTitle(obj.optString("title"));
            info.setKey(obj.optString("key"));
            info.setIs_natave(obj.optBoolean("is_natave"));
            info.setIs_valmelia_news(obj.optBoolean("is_valmelia_news"));
            info.setVisualizationTemplateKey(obj.optString("visualizationTemplateKey"));
            list.add(info);
        }
        return list;
    }

    public static ArrayList<NewsInfo> NewsInfoParser(String s) throws JSONException {
        JSONArray array = new JSONArray(s);
        ArrayList<NewsInfo> list = new ArrayList<NewsInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            NewsInfo info = new NewsInfo();
            info.setTitle(obj.optString("title"));
            info.setImg(obj.optString("img"));
            // images stays null on the bean when the key is absent or not an array; an empty array
            // gives an empty list.
            JSONArray images = obj.optJSONArray("images");
            if (images != null) {
                ArrayList<String> paths = new ArrayList<String>();
                for (int k = 0; k < images.length(); k++) {
                    paths.add(images.getString(k));
                }
                info.setImages(paths);
            }
            info.setRecordJumpUrl(obj.optString("recordJumpUrl"));
            info.setRecordType(obj.optString("recordType"));
            info.setRdthem(obj.optString("rdthem"));
            info.setVideoUrl(obj.optString("videoUrl"));
            info.setAuthor(obj.optString("author"));
            info.setTime(obj.optString("time"));
            info.setTraffic(obj.optString("traffic"));
            info.setUuid(obj.optString("uuid"));
            info.setCreateType(obj.optString("createType"));
            // Each element yields one NewsInfo, even when all of its fields are missing.
            list.add(info);
        }
        return list;
    }
}
