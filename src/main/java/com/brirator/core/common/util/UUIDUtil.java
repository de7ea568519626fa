package com.brirator.core.common.util;

import java.util.UUID;

public class UUIDUtil {
    /**
     * A new random id, 32 hex digits.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
