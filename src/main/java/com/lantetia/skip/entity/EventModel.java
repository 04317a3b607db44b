package com.lantetia.skip.entity;

import java.util.UUID;

/**
 * One record of an event type; the records of a type are a JSON list stored under its key.
 * dateYear, dateMonth (1-based) and dateDay give the day, dateHour and dateMinute the time of day,
 * hour, minute and sec the duration, which time shows as "HH:MM:SS". dateTime ("yyyy.MM.dd") is
 * filled in by ExcelActivity.
 */
public class EventModel {
    /**
     * Set when a record is created, so every stored record can be found again by it.
     */
    public String ID = UUID.randomUUID().toString();
    private int count;
    private int dateYear;
    private int dateMonth;
    private int dateDay;
    private int dateHour;
    private int dateMinute;
    private int hour;
    private int minute;
    private int sec;
    private String time;
    private String title;
    private String desc = "";
    private String dateTime;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDateYear() {
        return dateYear;
    }

    public void setDateYear(int dateYear) {
        this.dateYear = dateYear;
    }

    public int getDateMonth() {
        return dateMonth;
    }

    public void setDateMonth(int dateMonth) {
        this.dateMonth = dateMonth;
    }

    public int getDateDay() {
        return dateDay;
    }

    public void setDateDay(int dateDay) {
        this.dateDay = dateDay;
    }

    public int getDateHour() {
        return dateHour;
    }

    public void setDateHour(int dateHour) {
        this.dateHour = dateHour;
    }

    public int getDateMinute() {
        return dateMinute;
    }

    public void setDateMinute(int dateMinute) {
        this.dateMinute = dateMinute;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
