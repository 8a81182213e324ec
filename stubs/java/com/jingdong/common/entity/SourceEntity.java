/*
 * Stand-in for the host app SDK's navigation source (com.jingdong.common.entity.SourceEntity): where
 * a page was opened from.
 */
package com.jingdong.common.entity;

public class SourceEntity {
    public final String sourceType;
    public final String sourceValue;

    public SourceEntity(String sourceType, String sourceValue) {
        this.sourceType = sourceType;
        this.sourceValue = sourceValue;
    }
}
