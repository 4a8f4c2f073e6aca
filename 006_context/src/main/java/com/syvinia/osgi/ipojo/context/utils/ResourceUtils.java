/*
 * Loads a resource by path, first as a file (under configDir when that is non-empty) and otherwise
 * from the class path. It then returns the content as UTF-8 text, as raw bytes, or parsed by Gson
 * into an object or a list. Read failures are printed and turn into null, as does a missing
 * resource, so callers must check for null.
 */
package com.syvinia.osgi.ipojo.context.utils;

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

    public static InputStream getResourceAsStream(String filePath, String configDir) {
        // With configDir conf and filePath a.json, the file tried is conf/a.json; with an empty
        // configDir, it is a.json relative to the working directory.
        File file = StringUtils.isEmpty(configDir) ? new File(filePath) : new File(configDir + "/" + filePath);
        if (file.exists()) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Reached when the file is absent or cannot be opened; null if the class path lacks it
        // too.
        return ResourceUtils.class.getClassLoader().getResourceAsStream(filePath);
    }

    public static String getResourceAsString(String filePath, String configDir) {
        InputStream in = getResourceAsStream(filePath, configDir);
        if (in != null) {
            // The stream from getResourceAsStream is closed here even when reading throws.
            try (InputStream input = in) {
                return IOUtils.toString(input, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static byte[] getResourceAsByteArray(String filePath, String configDir) {
        InputStream in = getResourceAsStream(filePath, configDir);
        if(in != null) {
            try (InputStream input = in) {
                return IOUtils.toByteArray(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static <T> T getObject(String filePath, Class<? extends T> clazz, String resDir) {
        String json = getResourceAsString(filePath, resDir);
        // Empty text gives null instead of being passed to Gson.
        if (json != null && !"".equals(json)) {
            return gson.fromJson(json, clazz);
        }

        return null;
    }

    public static <T> List<T> getArray(String filePath, String resDir) {
        String json = getResourceAsString(filePath, resDir);
        if (json != null && !"".equals(json)) {
            return gson.fromJson(json, new TypeToken<List<T>>(){}.getType());
        }

        return null;
    }
}
