/*
 * One favorites row; each text field matches the person column of the same name, as DBManager
 * writes and reads them.
 */
package com.valmelia.mysql;

/**
 * 一条收藏，myid 是它的行号
 */
public class Person {
    public int myid;
    public String title;
    public String content;
    public String url;
    public String id;
    public String img;

    public Person(String title, String content, String url, String id, String img) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.id = id;
        this.img = img;
    }
}
