/*
 * Wraps one root directory and offers path mapping, listing, deletion, moving, and conversion of
 * java.io.File objects into FileEntity records and paged results. getFile and getAbsolutePath join
 * request paths onto the root, and getPath strips the root back off, so entities carry
 * root-relative paths. Listing is either one level (list) or depth-first recursive
 * (listIteration), and the PageRequest overloads slice that array or list by index. isInside
 * checks canonical containment for the name-based delete and for rename.
 */
package com.syvinia.osgi.module.file;

import com.syvinia.osgi.module.file.entity.FileEntity;
import com.syvinia.osgi.module.file.entity.Page;
import com.syvinia.osgi.module.file.entity.PageRequest;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class FileManager {

    /**
     * Base directory, set only by the package-private constructor; instances are made through
     * FileManagerFactory or from inside this package.
     */
    private File root;

    FileManager(File root) {
        this.root = root;
    }

    /**
     * Joins the path onto the root, collapses runs of slashes, then collapses runs of dots, so
     * ".." becomes "." and "a..txt" becomes "a.txt". For example, root /data and "a//..//b" give
     * /data/a/./b. If the parent's absolute path does not start with the root's, the root itself
     * is returned instead.
     */
    public File getFile(String path) {
        path = root.getAbsolutePath() + "/" + path;
        path = path.replaceAll("([\\/])+", "/");
        path = path.replaceAll("([\\.])+", ".");
        File file = new File(path);
        return file.getParentFile().getAbsolutePath().startsWith(root.getAbsolutePath()) ? file : root;
    }

    /**
     * Applies the same normalisation as getFile but returns the string, with no containment check.
     */
    public String getAbsolutePath(String path) {
        path = root.getAbsolutePath() + "/" + path;
        path = path.replaceAll("([\\/])+", "/");
        path = path.replaceAll("([\\.])+", ".");
        return path;
    }

    /**
     * Removes every occurrence of the root's absolute path and ensures a leading slash. With root
     * /data, "/data/a/b.txt" becomes "/a/b.txt".
     */
    public String getPath(String path) {

        path = path.replace(root.getAbsolutePath(), "");
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return path;
    }

    public String getPath(File file) {
        return getPath(file.getAbsolutePath());
    }

    public List<File> listIteration(File root, FileFilter filter) {
        List<File> files = new LinkedList<>();
        listIteration(root, filter, files);
        return files;
    }

    public List<File> listIteration(File root) {
        List<File> files = new LinkedList<>();
        listIteration(root, null, files);
        return files;
    }

    /**
     * Depth-first and pre-order: each entry is added before its children. Directories named with a
     * leading dot are listed but not entered, and a directory the filter rejects is never reached,
     * so its contents are skipped too.
     */
    private void listIteration(File root, FileFilter filter, List<File> files) {
        for (File file : list(root, filter)) {
            files.add(file);
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                listIteration(file, filter, files);
            }
        }
    }

    /**
     * listFiles returns null when root is not a readable directory, and that case yields an empty
     * list rather than an exception.
     */
    public List<File> list(File root, FileFilter filter) {
        File[] fs = null;
        if (filter != null) {
            fs = root.listFiles(filter);
        } else {
            fs = root.listFiles();
        }
        List<File> files = new LinkedList<>();
        if (fs != null) {
            for (File file : fs) {
                files.add(file);
            }
        }
        return files;
    }

    public List<File> list(File root) {
        return list(root, null);
    }

    public List<File> list(String root, FileFilter filter) {
        return list(new File(root), filter);
    }

    public List<File> list(String root) {
        return list(new File(root));
    }

    public List<File> list(FileFilter filter) {
        return list(root, filter);
    }

    public List<File> list() {
        return list(root);
    }

    public boolean createDirectory(File directory) {
        return directory.mkdirs();
    }

    /**
     * Deletes in reverse listing order so files go before the directories holding them; a
     * directory is emptied the same way first, as listIteration does not descend into hidden ones.
     * The result is whether the directory itself was deleted.
     */
    public boolean deleteDirectory(File directory) {
        try {
            List<File> files = listIteration(directory);
            for (int i = files.size() - 1; i >= 0; i--) {
                if (files.get(i).isDirectory()) {
                    deleteDirectory(files.get(i));
                } else {
                    delete(files.get(i));
                }
            }
            return delete(directory);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public boolean delete(File file) {
        return file.delete();
    }


    /**
     * With isName set, the path is resolved under the root and refused unless it stays inside it;
     * otherwise the path is used exactly as given.
     */
    public boolean delete(String path, boolean isName) {
        File file;
        if (isName) {
            file = new File(root.getAbsolutePath() + "/" + path);
            if (!isInside(root, file)) {
                return false;
            }
        } else {
            file = new File(path);
        }
        return delete(file);
    }

    public boolean delete(String path) {
        return delete(path, false);
    }

    public boolean mv(File source, File target) {
        return source.renameTo(target);
    }


    /**
     * The target stays in the file's own parent. A name such as "../x" resolves outside it and
     * returns false without renaming.
     */
    public boolean rename(File file, String name) {
        File target = new File(file.getParent() + "/" + name);
        if (!isInside(file.getParentFile(), target)) {
            return false;
        }
        return file.renameTo(target);
    }

    /**
     * Compares canonical paths, with a separator appended to the base, so /data/a counts as inside
     * /data but /data2 does not. A null base or a failed canonicalisation gives false.
     */
    private static boolean isInside(File base, File file) {
        if (base == null) {
            return false;
        }
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The suffix is the text after the last dot, and it is left unset when the name has none. Free
     * and total space are filled only for files, while usable space is set for every entry.
     */
    public FileEntity toEntity(File file) {
        FileEntity entity = new FileEntity();
        entity.setDirectory(file.isDirectory());
        entity.setName(file.getName());
        entity.setPath(getPath(file));
        entity.setParent(getPath(file.getParent()));
        entity.setLastTime(file.lastModified());
        entity.setSize(file.length());
        entity.setUsableSpace(file.getUsableSpace());
        if (!entity.isDirectory()) {
            if (entity.getName().contains(".")) {
                entity.setSuffix(file.getName().substring(file.getName().lastIndexOf(".") + 1));
            }
            entity.setFreeSpace(file.getFreeSpace());
            entity.setTotalSpace(file.getTotalSpace());
        }
        return entity;
    }


    public List<FileEntity> toEntityList(List<File> files) {
        List<FileEntity> entities = new LinkedList<>();
        for (File file : files) {
            entities.add(toEntity(file));
        }
        return entities;
    }

    public List<FileEntity> toEntityList(File[] files) {
        List<FileEntity> entities = new LinkedList<>();
        for (File file : files) {
            entities.add(toEntity(file));
        }
        return entities;
    }


    public Page<File> list(String source, PageRequest page, FileFilter filter) {
        return list(new File(source), page, filter);
    }

    /**
     * Returns an empty page carrying the real total when the start index is past the end. For
     * example, with 20 entries, page 1 and size 15, indices 15 to 19 are copied, giving 5 entries
     * and total 20.
     */
    public Page<File> list(File root, PageRequest page, FileFilter filter) {

        File[] fs = root.listFiles(filter);
        if (fs == null) {
            return page.response(0);
        }
        if (page.isOverstepBound(fs)) {
            return page.response(fs.length);
        }
        List<File> files = new LinkedList<>();
        for (int i = page.getStart(); i <= page.getEnd(fs); i++) {
            files.add(fs[i]);
        }
        return page.response(files, fs.length);
    }

    /**
     * Builds the complete recursive list first and then slices it the same way as the array
     * variant.
     */
    public Page<File> listIteration(File root, PageRequest page, FileFilter filter) {
        List<File> files = listIteration(root, filter);
        if (files == null) {
            return page.response(0);
        }
        if (page.isOverstepBound(files)) {
            return page.response(files.size());
        }
        List<File> list = new LinkedList<>();
        for (int i = page.getStart(); i <= page.getEnd(files); i++) {
            list.add(files.get(i));
        }
        return page.response(list, files.size());

    }

    public File getRoot() {
        return root;
    }
}
