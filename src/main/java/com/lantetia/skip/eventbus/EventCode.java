/*
 * Integer codes that subscribers compare against an event message's code.
 */
package com.lantetia.skip.eventbus;

public class EventCode {

    public static final int MODIFY_TIME_CODE = 101;
    public static final int REFRESH_CODE = 102;
    public static final int REFRESH_RECORD = 103;
}
