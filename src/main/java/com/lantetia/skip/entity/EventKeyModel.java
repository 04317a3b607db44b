package com.lantetia.skip.entity;

/**
 * One event type. The list of types is stored as JSON under PreferencesUtils.Eventkey, and the
 * records of a type under its key. select is 1 for the tab shown as current.
 */
public class EventKeyModel {
    private String key;
    private String title;
    private int select;

    public EventKeyModel(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
