/*
 * Stores favorites in the person table of a local SQLite file and converts rows to and from
 * Person. The constructor opens a writable database once and keeps it until closeDB, so add, query
 * and delete all share that connection.
 */
package com.valmelia.mysql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的存取
 */
public class DBManager {
    private SQLiteDatabase db;

    public DBManager(Context context) {
        // Version 1 with an empty onUpgrade: the table is created only when the file is first
        // made, and raising the version would not change it.
        db = new SQLiteOpenHelper(context, "collect.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE person (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT,"
                        + " url TEXT, id TEXT, img TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public void add(List<Person> persons) {
        for (Person person : persons) {
            ContentValues values = new ContentValues();
            values.put("title", person.title);
            values.put("content", person.content);
            values.put("url", person.url);
            values.put("id", person.id);
            values.put("img", person.img);
            // insert returns the new row's _id, or -1 on failure, and that value is written back
            // into myid.
            person.myid = (int) db.insert("person", null, values);
        }
    }

    public List<Person> query() {
        List<Person> persons = new ArrayList<Person>();
        Cursor c = db.query("person", null, null, null, null, null, "_id");
        while (c.moveToNext()) {
            // Indices follow the CREATE TABLE column order because the query asks for all columns:
            // 0 is _id, 1 is title and so on up to 5 for img.
            Person person = new Person(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
            person.myid = c.getInt(0);
            persons.add(person);
        }
        c.close();
        return persons;
    }

    /** 删除行号为 myid 的收藏，删掉了返回 true */
    public boolean delete(int myid) {
        return db.delete("person", "_id = ?", new String[]{String.valueOf(myid)}) > 0;
    }

    public void closeDB() {
        db.close();
    }
}
