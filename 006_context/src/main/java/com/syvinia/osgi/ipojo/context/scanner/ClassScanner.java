package com.syvinia.osgi.ipojo.context.scanner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Loads every class under a package from folders, jars or OSGi bundles into the caller's list.
 */
public class ClassScanner {
    public static void scanPackage(String packageName, List<Class<?>> classes) throws IOException, ClassNotFoundException {
        // A package like a.b becomes the resource path a/b.
        String unitPath = packageName.replaceAll("\\.", "/");
        Enumeration<URL> enumeration = ClassScanner.class.getClassLoader().getResources(unitPath);
        while (enumeration.hasMoreElements()) {
            URL url = enumeration.nextElement();
            String protocol = url.getProtocol();
            if ("file".equals(protocol)) {
                // Through a URI, so escapes such as %20 for a space become the folder's real name.
                loadClassByFolder(new File(URI.create(url.toString())), unitPath, classes);

            } else if ("jar".equals(protocol)) {
                loadClassByJar(((JarURLConnection) url.openConnection()).getJarFile(), unitPath, classes);

            } else if ("bundle".equals(protocol) || "bundleresource".equals(protocol)) {
                // OSGi bundle connections expose the underlying jar through a non-public getLocalURL method
                URL jarURL = getURLByBundleConnection(url.openConnection());
                loadClassByJar(((JarURLConnection) jarURL.openConnection()).getJarFile(), unitPath, classes);
            }
        }
    }

    /**
     * Throws IOException when the connection class lacks getLocalURL or the call fails.
     */
    private static URL getURLByBundleConnection(Object connection) throws IOException {
        try {
            Method method = connection.getClass().getDeclaredMethod("getLocalURL");
            method.setAccessible(true);
            return (URL) method.invoke(connection);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new IOException(e);
        }
    }

    private static void loadClassByJar(JarFile jar, String packagePath, List<Class<?>> classes) throws ClassNotFoundException, IOException {
        Enumeration<JarEntry> enumeration = jar.entries();
        while (enumeration.hasMoreElements()) {
            JarEntry entry = enumeration.nextElement();
            // Matches entries under a/b/ and so every subpackage, but not a sibling such as a/bc.
            if (entry.getName().startsWith(packagePath + "/") && entry.getName().endsWith(".class")) {
                loadClass(entry.getName(), classes);
            }
        }
    }

    private static void loadClassByFolder(File file, String basePackage, List<Class<?>> classes) throws ClassNotFoundException, IOException {
        if (file.isDirectory()) {
            // Recurses through subfolders, so subpackages are loaded as well.
            for (File c : file.listFiles()) {
                loadClassByFolder(c, basePackage, classes);
            }
        } else {
            String name = file.getPath().replaceAll("\\\\", "/");
            // Cuts the path at the last occurrence of the package path, e.g. /x/a/b/C.class with
            // a/b gives a/b/C.class.
            name = name.substring(name.lastIndexOf(basePackage), name.length());
            loadClass(name, classes);
        }
    }

    private static void loadClass(String className, List<Class<?>> classes) throws ClassNotFoundException, IOException {
        // a/b/C.class becomes a.b.C (only the trailing .class is cut); Class.forName runs static
        // initialisers, and one missing class stops the scan.
        className = className.replaceAll("\\/", "\\.").replaceAll("\\.class$", "");
        Class<?> clazz = Class.forName(className);
        classes.add(clazz);
    }
}
