/*
 * Creates FileManager instances rooted at a given directory; the string form wraps the path in a
 * File first.
 */
package com.syvinia.osgi.module.file;

import com.syvinia.osgi.module.inject.bean.annotation.Component;

import java.io.File;

@Component
public class FileManagerFactory {
    public FileManager getManager(File root) {
        return new FileManager(root);
    }

    public FileManager getManager(String root) {
        return getManager(new File(root));
    }
}
