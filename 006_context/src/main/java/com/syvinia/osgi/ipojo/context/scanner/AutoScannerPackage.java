/*
 * Collects the package names to scan from every auto.scanner.json resource the class loader can
 * see. Each file holds a JSON array of AutoScanner entries. For each entry, the before package is
 * added, then the test package when BeanFactory.test is set, then the main package, so the result
 * keeps the order of files and entries. A before package is added only once; test and main
 * packages may repeat.
 */
package com.syvinia.osgi.ipojo.context.scanner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinia.osgi.ipojo.context.bean.factory.BeanFactory;
import com.syvinia.osgi.ipojo.context.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class AutoScannerPackage {

    private static String FILE_NAME = "auto.scanner.json";

    private Gson gson = new Gson();

    public List<String> autoPackages() {
        List<String> packages = new LinkedList<>();

        try {
            // getResources returns a match from each class path root, so several jars can each
            // contribute their own file.
            Enumeration<URL> enumeration = getClass().getClassLoader().getResources(FILE_NAME);
            while (enumeration.hasMoreElements()) {
                URL url = enumeration.nextElement();
                String json;
                try (InputStream in = url.openStream()) {
                    json = IOUtils.toString(in, "UTF-8");
                }

                List<AutoScanner> scanners = gson.fromJson(json, new TypeToken<List<AutoScanner>>() {
                }.getType());
                // An empty file names no package.
                if (scanners == null) {
                    continue;
                }

                for (AutoScanner scanner : scanners) {
                    // Two entries whose before value is a.b yield a single a.b. The check is
                    // against the whole list, so a.b is also skipped if it was already added as a
                    // test or main package.
                    if (!StringUtils.isEmpty(scanner.getBefore()) && !packages.contains(scanner.getBefore())) {
                        packages.add(scanner.getBefore());
                    }

                    if (!StringUtils.isEmpty(scanner.getTestPackages()) && BeanFactory.test) {
                        packages.add(scanner.getTestPackages());
                    }

                    if (!StringUtils.isEmpty(scanner.getPackages())) {
                        packages.add(scanner.getPackages());
                    }
                }
            }
        } catch (IOException e) {
            // A file that cannot be read fails the scan rather than leaving its packages out.
            throw new IllegalStateException(e);
        }

        return packages;
    }
}
