/*
 * Media kinds with lowercase text values; fromValue matches ignoring case and gives VIDEO for null
 * or any unknown text.
 */
package com.ralbebex.jaltatia.model;

public enum MediaType {
    VIDEO("video"),
    AUDIO("audio"),
    IMAGE("image");

    private final String value;

    MediaType(String value) {
        this.value = value;
    }

    public static MediaType fromValue(String value) {
        for (MediaType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return VIDEO; // 默认
    }
}
