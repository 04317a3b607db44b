package com.lantetia.skip.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one day. Month is 1-based.
 */
public class RecordModel {
    private int year;
    private int month;
    private int day;
    private List<EventModel> mlist = new ArrayList<>();

    public RecordModel(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public List<EventModel> getMlist() {
        return mlist;
    }
}
