/*
 * Reads and writes whole files as UTF-8 text, and uses the injected Gson to turn JSON into a
 * generic map or a typed object and objects back into JSON.
 */
package com.syvinia.iot.include.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Requires;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.IOUtils;

@Component
public class FileHelper {
    @Requires
    private Gson gson;

    public String getString(File s) throws IOException {
        // Try-with-resources closes the stream even when reading fails.
        try (FileInputStream inputStream = new FileInputStream(s)) {
            return IOUtils.toString(inputStream, "UTF-8");
        }
    }

    public Map<String, Object> getMap(File s) throws IOException {
        // The anonymous TypeToken keeps the generic Map<String, Object> type, so Gson builds
        // nested maps and lists, and a JSON number such as 3 comes back as the Double 3.0.
        return gson.fromJson(getString(s), new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public <T> T getObject(Class<T> tClass, File s) throws IOException {
        return gson.fromJson(getString(s), tClass);
    }

    public void writeString(File s, String v) throws IOException {
        writeByte(s, v.getBytes("UTF-8"));
    }

    public void writeJson(File s, Object v) throws IOException {
        writeString(s,gson.toJson(v));
    }

    public void writeByte(File s, byte[] v) throws IOException {
        // FileOutputStream replaces any existing content of the file and creates the file if it is
        // absent.
        FileOutputStream outputStream = new FileOutputStream(s);
        outputStream.write(v);
        outputStream.flush();
        outputStream.close();
    }
}
