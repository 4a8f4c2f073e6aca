/*
 * Defines the command codes a download event can carry; each constant is also the key under which
 * a handler registers.
 */
package com.syvinia.osgi.plugin.iot.download.event;

public enum DownloadEventType {
    GetStore("get-store", "获取外部存储路径"),
    Create("download-create", "创建下载任务"),
    Stop("download-stop", "停止下载任务"),
    Pause("download-pause", "暂停下载任务"),
    Continue("download-continue", "继续下载任务"),
    GetTaskList("download-get-task-list", "获取任务列表"),
    GetTask("download-get-task", "获取任务"),
    DeleteTask("download-delete-task", "删除任务"),
    Start("download-start", "开始下载任务"),
    Status("download-task-status", "修改下载任务状态"),
    ;

    private String code;
    private String message;

    /**
     * Matches the code exactly and case-sensitively. An unknown code such as "download-resume"
     * returns null, and a null input also returns null because each constant's own code is the
     * receiver of equals.
     */
    public static DownloadEventType getByCode(String code) {
        for (DownloadEventType value : DownloadEventType.values()) {
            if (value.code.equals(code)) {
                return value;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    DownloadEventType(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
