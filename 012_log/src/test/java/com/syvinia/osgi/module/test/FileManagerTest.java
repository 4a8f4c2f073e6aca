/*
 * Checks FileManager rooted at target/files, obtained through the @FileManagerGetter field of a
 * Store component. The first test expects paths to stay inside the root: a leading "..", doubled
 * slashes, and rename or delete targets outside it are resolved or refused. getPath reports paths
 * relative to the root with a leading slash. It also covers recursive listing, FileEntity
 * conversion and recursive directory deletion. The second test checks zero-based paging, where
 * list counts only direct children and listIteration also descends into subdirectories.
 */
package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.file.FileManager;
import com.syvinia.osgi.module.file.auto.FileManagerGetter;
import com.syvinia.osgi.module.file.entity.FileEntity;
import com.syvinia.osgi.module.file.entity.Page;
import com.syvinia.osgi.module.file.entity.PageRequest;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import lombok.Getter;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FileManagerTest {

    @Getter
    @Component
    public static class Store {
        @FileManagerGetter("target/files")
        private FileManager files;
    }

    private static FileManager files;

    @BeforeAll
    static void start() throws Exception {
        // Clears files from earlier runs, so the listings compare against only what this run
        // writes.
        FileUtils.deleteDirectory(new File("target/files"));
        files = FelixHost.start().get(Store.class).getFiles();
    }

    @Test
    void operatesInsideRootAndDescribesFiles() throws Exception {
        assertTrue(files.createDirectory(files.getFile("docs/sub")));
        File a = files.getFile("docs/a.txt");
        FileUtils.write(a, "abc", "UTF-8");
        FileUtils.write(files.getFile("docs/sub/x.txt"), "x", "UTF-8");
        // A dot-directory at the root, used by the listing check at 352.
        FileUtils.write(files.getFile(".hidden/x.txt"), "x", "UTF-8");
        // Lies beside the root, not inside it, so the delete at 345 must leave it in place.
        File outside = new File("target/outside.txt");
        FileUtils.write(outside, "keep", "UTF-8");

        // "../docs//a.txt" is expected to resolve to docs/a.txt under the root: the leading ".."
        // does not climb above it.
        assertEquals(a.getCanonicalFile(), files.getFile("../docs//a.txt").getCanonicalFile());
        assertEquals("/docs/a.txt", files.getPath(a));
        assertTrue(files.rename(a, "b.txt"));
        // A new name that climbs out of the directory is refused and returns false.
        assertFalse(files.rename(files.getFile("docs/b.txt"), "../../escaped.txt"));
        // Deleting a path outside the root returns false, and the next line confirms the file
        // still exists.
        assertFalse(files.delete("../outside.txt", true));
        assertTrue(outside.exists());
        assertTrue(files.mv(files.getFile("docs/b.txt"), files.getFile("c.txt")));
        TreeSet<String> listed = new TreeSet<>();
        for (File file : files.listIteration(files.getRoot())) {
            listed.add(files.getPath(file));
        }
        // The set holds "/.hidden" but not the file inside it, so the listing is expected to skip
        // the contents of dot-directories; b.txt is gone after the move and c.txt is listed at the
        // root.
        assertEquals(new TreeSet<>(Arrays.asList("/.hidden", "/c.txt", "/docs", "/docs/sub", "/docs/sub/x.txt")), listed);

        FileEntity c = files.toEntity(files.getFile("c.txt"));
        // "abc" is 3 bytes, the parent of a root file is "/", and the suffix has no dot.
        assertEquals(Arrays.asList("c.txt", "/c.txt", "/", "txt", 3L), Arrays.asList(c.getName(), c.getPath(), c.getParent(), c.getSuffix(), c.getSize()));
        FileEntity docs = files.toEntityList(Arrays.asList(files.getFile("docs"))).get(0);
        assertTrue(docs.isDirectory());
        // Directories have no suffix.
        assertNull(docs.getSuffix());
        // A hidden directory deep inside docs must not stop the recursive delete.
        FileUtils.write(files.getFile("docs/sub/.cache/y.txt"), "y", "UTF-8");
        assertTrue(files.deleteDirectory(files.getFile("docs")));
        assertFalse(files.getFile("docs").exists());
    }

    @Test
    void pagesFromZero() throws Exception {
        File pages = files.getFile("pages");
        for (int i = 0; i < 4; i++) {
            FileUtils.write(new File(pages, "p" + i), "", "UTF-8");
        }
        FileUtils.write(new File(pages, "sub/q"), "", "UTF-8");
        Page<File> second = files.list(pages, new PageRequest(1, 2), null);
        // pages holds p0 to p3 plus sub, so 5 direct entries; with size 2, zero-based page 1 holds
        // 2 of them and the page count is 3, that is ceil(5 / 2).
        assertEquals(Arrays.asList(1, 2, 5L, 3L), Arrays.asList(second.getPage(), second.getContent().size(), second.getTotal(), second.getPageCount()));
        // Page 2 holds the one remaining entry.
        assertEquals(1, files.list(pages, new PageRequest(2, 2), null).getContent().size());
        // A page past the end is empty but still reports the full total.
        Page<File> beyond = files.list(pages, new PageRequest(3, 2), null);
        assertTrue(beyond.getContent().isEmpty());
        assertEquals(5, beyond.getTotal());
        // With a null page and size, everything is returned on one page; the total of 6 counts p0
        // to p3, sub and sub/q.
        Page<File> all = files.listIteration(pages, new PageRequest(null, null), null);
        assertEquals(Arrays.asList(6L, 6, 1L), Arrays.asList(all.getTotal(), all.getContent().size(), all.getPageCount()));
    }
}
