package com.brirator.core.common.util;

import java.util.TimeZone;

public class TimeUtils {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Calendar days (local time) from the first time to the second, e.g. 23:00 to 01:00 the next
     * day is 1.
     */
    public static int daysBetween(long fromMillis, long toMillis) {
        TimeZone zone = TimeZone.getDefault();
        return (int) (Math.floor((toMillis + zone.getOffset(toMillis)) / (double) DAY)
                - Math.floor((fromMillis + zone.getOffset(fromMillis)) / (double) DAY));
    }
}
