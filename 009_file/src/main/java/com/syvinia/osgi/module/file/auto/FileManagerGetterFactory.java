/*
 * Supplies, at injection time, the root directory path for a FileManager.
 */
package com.syvinia.osgi.module.file.auto;

public interface FileManagerGetterFactory {
    String get();
}
