package com.syvinia.osgi.module.file.entity;

import lombok.Data;

/**
 * 文件信息，路径相对于FileManager的根目录
 */
@Data
public class FileEntity {

    private String name;
    private String path;
    private String parent;
    /**
     * Only for files with a dot in the name; null for directories.
     */
    private String suffix;
    /**
     * When true, suffix stays null, per the rule above.
     */
    private boolean directory;
    private long lastTime;
    private long size;
    private long usableSpace;
    private long freeSpace;
    private long totalSpace;

}
