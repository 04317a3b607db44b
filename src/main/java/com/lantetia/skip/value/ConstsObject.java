/*
 * Holds app-wide constants: a service key name and the logging switch.
 */
package com.lantetia.skip.value;

public class ConstsObject {

    public static final String SERVICE_KEY = "SERVICE_KEY";

    /**
     * 打印日志
     */
    public static final boolean isLog = true;

}
