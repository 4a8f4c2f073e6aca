/*
 * Lists the states a download task can be in, pairing each wire value used for lookup with a
 * display text.
 */
package com.syvinia.osgi.plugin.iot.download.entity;

public enum TaskStatusType {

    Create("Create", "已创建"),

    Download("Download", "正在下载"),

    Stop("Stop", "已停止"),

    Delete("Delete", "已删除"),

    Complete("Complete", "下载完成"),

    ;

    private String value;
    private String text;

    /**
     * Matches the value exactly and case-sensitively, and returns null for an unknown or null
     * input. The callers here pass that null straight to DownloadManager.
     */
    public static TaskStatusType getByValue(String value) {
        for (TaskStatusType type : TaskStatusType.values()) {
            if (type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    TaskStatusType(String value, String text) {
        this.value = value;
        this.text = text;
    }
}
