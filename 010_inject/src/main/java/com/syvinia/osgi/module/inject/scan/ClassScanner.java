package com.syvinia.osgi.module.inject.scan;

import com.syvinia.osgi.module.inject.utils.AnnotationUtils;
import com.syvinia.osgi.module.inject.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ClassScanner {

    public List<Class<?>> scanPackage(String packageName) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new LinkedList<>();
        scanPackage(packageName, classes);
        return classes;
    }

    public void scanPackage(String packageName, List<Class<?>> classes) throws IOException, ClassNotFoundException {
        String packagePath = packageName.replaceAll("\\.", "/");
        Enumeration<URL> enumeration = this.getClass().getClassLoader().getResources(packagePath);
        // 枚举类路径中匹配的包路径
        while (enumeration.hasMoreElements()){
            URL url = enumeration.nextElement();
            String protocol = url.getProtocol();
            // 根据协议分类处理
            if ("file".equals(protocol)){
                // The URL's path is percent-encoded (spaces, non-ASCII); its URI decodes it.
                loadClassByFolder(new File(URI.create(url.toString())), packagePath, classes);
            }else if ("jar".equals(protocol)){
                loadClassByJar(((JarURLConnection) url.openConnection()).getJarFile(), packagePath, classes);
            }
            else if ("bundle".equals(protocol)){
                URL jarUrl = getURLByBundleConnection(url.openConnection());
                loadClassByJar(((JarURLConnection) jarUrl.openConnection()).getJarFile(), packagePath, classes);
            }
        }

    }

    /**
     * 通过反射调用 getLocalURL 获取 bundle 连接对应的本地 URL，失败时返回 null
     */
    public static URL getURLByBundleConnection(Object connection) {
        try {
            Method method = connection.getClass().getDeclaredMethod("getLocalURL");
            method.setAccessible(true);
            return (URL) method.invoke(connection);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void loadClassByJar(JarFile jar, String packagePath, List<Class<?>> classes) throws ClassNotFoundException, IOException {
        Enumeration<JarEntry> enumeration = jar.entries();
        while (enumeration.hasMoreElements()){
            JarEntry entry = enumeration.nextElement();
            // 按照包名称过滤
            // The trailing slash keeps a sibling package such as a/bc out of a/b.
            if (entry.getName().startsWith(packagePath + "/") && entry.getName().endsWith(".class")) {
                loadClass(entry.getName(), classes);
            }
        }

    }

    private void loadClassByFolder(File file, String packagePath, List<Class<?>> classes) throws ClassNotFoundException, IOException {
        // 递归的获取所有的文件
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                loadClassByFolder(child, packagePath, classes);
            }
        } else if (file.getName().endsWith(".class")) {
            // Resource files beside the classes, such as .properties or .xml, are skipped.
            String name = file.getPath().replaceAll("\\\\", "/");
            // Cuts the path at the last occurrence of the package path, turning
            // "/x/classes/com/a/B.class" into "com/a/B.class".
            name = name.substring(name.lastIndexOf(packagePath), name.length());
            loadClass(name, classes);
        }

    }

    String[] getScanPackage(Class<?> classes) {
        ScanComponent scanComponent = AnnotationUtils.getAnnotation(ScanComponent.class, classes);
        return scanComponent != null ? scanComponent.value() : new String[0];
    }

    /**
     * Converts "com/a/B.class" to "com.a.B". The class is loaded and initialised, then packages
     * named by its ScanComponent are scanned into the same list. A class already in the list is
     * skipped, so a ScanComponent naming its own or a parent package does not rescan endlessly.
     */
    private void loadClass(String path, List<Class<?>> classes) throws ClassNotFoundException, IOException{
        path = path.replaceAll("\\/", "\\.");
        if (path.endsWith(".class")) {
            path = path.substring(0, path.length() - ".class".length());
        }
        Class<?> clazz =  Class.forName(path);
        if (classes.contains(clazz)) {
            return;
        }
        classes.add(clazz);
        // 继续扫描类上 ScanComponent 声明的包
        String[] packageName = getScanPackage(clazz);
        for (String pack : packageName) {
            if (!StringUtils.isEmpty(pack)) {
                scanPackage(pack, classes);
            }
        }
    }

}
