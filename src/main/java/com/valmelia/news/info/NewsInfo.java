/*
 * Value object for one news row. MyParse.NewsInfoParser fills it, and SampleListFragment_dk reads
 * it when opening or sharing a record.
 */
package com.valmelia.news.info;

import java.util.ArrayList;

/**
 * 一条新闻记录。traffic 没有时为 ""，images 没有时为 null。
 */
public class NewsInfo {
    private String title = "";
    /**
     * Sent as the share image by a row's share button; openRecord instead uses the first entry of
     * images.
     */
    private String img = "";
    /**
     * null means the JSON had no images array, while an empty list means the array was empty;
     * readers check both, as openRecord does.
     */
    private ArrayList<String> images;
    /**
     * openRecord appends onapp=yes to this, using ? or & depending on whether a query is already
     * there.
     */
    private String recordJumpUrl = "";
    private String recordType = "";
    private String rdthem = "";
    private String videoUrl = "";
    private String author = "";
    /**
     * In yyyy-MM-dd HH:mm:ss form, MyTimeUtils.getTimeJG can turn this into a relative age; other
     * text comes back unchanged.
     */
    private String time = "";
    private String traffic = "";
    private String uuid = "";
    private String createType = "";
    /**
     * Not set by the parser, so every parsed row starts unread.
     */
    private boolean isReaded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getRecordJumpUrl() {
        return recordJumpUrl;
    }

    public void setRecordJumpUrl(String recordJumpUrl) {
        this.recordJumpUrl = recordJumpUrl;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRdthem() {
        return rdthem;
    }

    public void setRdthem(String rdthem) {
        this.rdthem = rdthem;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public boolean isReaded() {
        return isReaded;
    }

    public void setIsReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }
}
