/*
 * Value object filled by MyParse.ChannelInfoParser; its field names match the JSON keys the parser
 * reads.
 */
package com.valmelia.news.info;

/**
 * 新闻栏目：标题、栏目key，是否本地栏目、是否新闻栏目，以及可视化模板key
 */
public class ChannelInfo {
    /**
     * Strings start as "" and the flags as false; the parser also yields "" and false for missing
     * keys, so the getters do not return null.
     */
    private String title = "";
    private String key = "";
    /**
     * Spelled like the JSON key and the accessors, so renaming it means changing MyParse as well.
     */
    private boolean is_natave;
    private boolean is_valmelia_news;
    private String visualizationTemplateKey = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isIs_natave() {
        return is_natave;
    }

    public void setIs_natave(boolean is_natave) {
        this.is_natave = is_natave;
    }

    public boolean isIs_valmelia_news() {
        return is_valmelia_news;
    }

    public void setIs_valmelia_news(boolean is_valmelia_news) {
        this.is_valmelia_news = is_valmelia_news;
    }

    public String getVisualizationTemplateKey() {
        return visualizationTemplateKey;
    }

    public void setVisualizationTemplateKey(String visualizationTemplateKey) {
        this.visualizationTemplateKey = visualizationTemplateKey;
    }
}
