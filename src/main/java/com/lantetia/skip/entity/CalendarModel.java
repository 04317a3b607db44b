/*
 * Holds one cell of a month grid: a year, a month and a day, plus int flags that callers set to 0
 * or 1 to say whether the cell lies in the shown month, is marked, or is selected.
 */
package com.lantetia.skip.entity;

public class CalendarModel {
    private int year;
    private int month;
    private int day;
    private int isCurMonth;
    private int isToday;
    private int isselect;
    /**
     * hasData is set only through its setter, so both constructors leave it at 0; the six-argument
     * constructor fills every other field.
     */
    private int hasData;

    public CalendarModel(int year, int month, int day, int isCurMonth, int isToday, int isselect) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isCurMonth = isCurMonth;
        this.isToday = isToday;
        this.isselect = isselect;
    }

    public int getHasData() {
        return hasData;
    }

    public void setHasData(int hasData) {
        this.hasData = hasData;
    }

    public CalendarModel() {
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIsCurMonth() {
        return isCurMonth;
    }

    public void setIsCurMonth(int curMonth) {
        isCurMonth = curMonth;
    }

    public int getIsToday() {
        return isToday;
    }

    public void setIsToday(int today) {
        isToday = today;
    }

    public int getIsselect() {
        return isselect;
    }

    public void setIsselect(int isselect) {
        this.isselect = isselect;
    }
}
