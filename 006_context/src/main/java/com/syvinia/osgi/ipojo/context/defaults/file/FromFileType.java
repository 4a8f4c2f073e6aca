/*
 * Lists the file formats configuration can be read from; JSON is the only one.
 */
package com.syvinia.osgi.ipojo.context.defaults.file;

/**
 * 文件类型
 */
public enum FromFileType {
    JSON
}
