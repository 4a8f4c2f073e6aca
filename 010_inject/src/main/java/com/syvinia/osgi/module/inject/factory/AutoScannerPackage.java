/*
 * Collects package names to scan from every auto.scanner.json the class loader can find, so each
 * class path location can add its own packages. Gson parses each file into an AutoScanner. Its
 * before value is added ahead of its packages list, and empty entries are skipped.
 */
package com.syvinia.osgi.module.inject.factory;

import com.google.gson.Gson;
import com.syvinia.osgi.module.inject.scan.AutoScanner;
import com.syvinia.osgi.module.inject.utils.StringUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 自动包扫描工具类
 */
public class AutoScannerPackage {
    /**
     * Resource name passed to getResources, which returns one URL for each class path location
     * that holds the file.
     */
    private static String FILE_NAME = "auto.scanner.json";
    private Gson gson = new Gson();

    public List<String> autoPackages() {
        List<String> packages = new LinkedList<>();
        try {
            Enumeration<URL> enumeration = getClass().getClassLoader().getResources(FILE_NAME);//找到所有的配置文件
            while (enumeration.hasMoreElements()) {
                // IOUtils.toString(URL, ...) closes the stream it opens.
                AutoScanner scanner = gson.fromJson(IOUtils.toString(enumeration.nextElement(), "UTF-8"), AutoScanner.class);
                // Gson returns null for an empty file, which names no packages.
                if (scanner == null) {
                    continue;
                }
                // Repeated package names are kept here; BeanFactory removes the repeated classes
                // after scanning.
                if (!StringUtils.isEmpty(scanner.getBefore())) {
                    packages.add(scanner.getBefore());
                }

                for (String pk : scanner.getPackages()) {
                    if (!StringUtils.isEmpty(pk)) {
                        packages.add(pk);
                    }
                }
            }
        } catch (IOException e) {
            // A read failure stops the scan, and the names gathered before it are still returned.
            e.printStackTrace();
        }
        return packages;
    }
}
