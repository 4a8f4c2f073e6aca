/*
 * Loads a named resource from the file system or the class path, as a stream, UTF-8 text, raw
 * bytes or JSON decoded with a shared Gson. Each reader opens the stream through
 * getResourceAsStream and closes it before returning. They return null when the resource is
 * missing or cannot be read.
 */
package com.syvinia.osgi.module.inject.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ResourceUtils {

    private static Gson gson = new Gson();
    /**
     * A name such as config/app.json is tried first as a file path, relative to the working
     * directory. If the file is absent, or cannot be opened, it is looked up on the class path
     * instead.
     */
    public static InputStream getResourceAsStream(String name){
        // 优先使用文件读取
        File file = new File(name);
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return  ResourceUtils.class.getClassLoader().getResourceAsStream(name);
    }

    public static String getResourceAsString(String name){
        InputStream inputStream = getResourceAsStream(name);
        if (inputStream != null) {
            try {
                // The stream is always closed in the finally block, even when reading fails and
                // null is returned.
                return IOUtils.toString(inputStream, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return null;
    }

    public static byte[] getResourceAsByteArray(String name){
        InputStream inputStream = getResourceAsStream(name);
        if (inputStream != null) {
            try {
                return IOUtils.toByteArray(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return null;
    }

    public static <T> T getObject(String name, Class<? extends T> classes){
        String json = getResourceAsString(name);
        // Missing or empty content gives null; malformed JSON makes Gson throw its unchecked parse
        // exception.
        if (json == null || "".equals(json)){
            return null;
        }
        return gson.fromJson(json, classes);
    }

    public static <T> List<T> getArray(String name){
        String json = getResourceAsString(name);
        if (json == null || "".equals(json)){
            return null;
        }
        return gson.fromJson(json, new TypeToken<List<T>>(){}.getType());
    }
}
