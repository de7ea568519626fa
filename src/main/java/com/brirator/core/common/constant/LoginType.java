/*
 * Marks how a login is run: DEFAULT (value 0, empty name) or REFRESH_TOKEN (value 1, name
 * "REFRESH_USER_ALL_TOKEN"). It also turns a stored number or name back into one of the two.
 */
package com.brirator.core.common.constant;

/**
 * 使用登陆类型标记，默认为DEFAULT
 */
public enum LoginType {
    DEFAULT(0, ""),
    REFRESH_TOKEN(1, "REFRESH_USER_ALL_TOKEN");

    private int typeValue;
    private String typeName;

    LoginType(int typeValue, String typeName) {
        this.typeValue = typeValue;
        this.typeName = typeName;
    }

    /**
     * Any value other than 0 maps to REFRESH_TOKEN, so 1 and an unexpected 7 give the same result.
     */
    public static LoginType getLoginTypeById(int typeValue) {
        if (typeValue == DEFAULT.getTypeValue()) {
            return DEFAULT;
        }
        return REFRESH_TOKEN;
    }

    /**
     * Only the empty string gives DEFAULT; null or any other text, including an unknown name,
     * gives REFRESH_TOKEN.
     */
    public static LoginType getLoginTypeById(String typeName) {
        if (DEFAULT.getTypeName().equals(typeName)) {
            return DEFAULT;
        }
        return REFRESH_TOKEN;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }
}
