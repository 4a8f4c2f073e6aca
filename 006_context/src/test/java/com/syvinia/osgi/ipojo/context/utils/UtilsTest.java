/*
 * Unit tests for the context's helpers: meta-annotation lookup, field and supertype reflection,
 * argument matching by type, class scanning from a path containing a space, and the string
 * helpers. Base and Child are fixtures whose annotations, statics and inheritance give each rule a
 * case to check.
 */
package com.syvinia.osgi.ipojo.context.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syvinia.osgi.ipojo.context.bean.annotation.Component;
import com.syvinia.osgi.ipojo.context.bean.annotation.Primary;
import com.syvinia.osgi.ipojo.context.bean.annotation.Resource;
import com.syvinia.osgi.ipojo.context.bean.entry.BeanField;
import com.syvinia.osgi.ipojo.context.defaults.file.FromFile;
import com.syvinia.osgi.ipojo.context.defaults.log.Log;
import com.syvinia.osgi.ipojo.context.scanner.ClassScanner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.osgi.service.log.Logger;

class UtilsTest {

    @FromFile("base.json")
    static class Base {
        /**
         * count here and KEY in Child are statics that field listings must leave out.
         */
        static int count;
        @Log
        Logger logger;
        @Resource
        List<String> names;
    }

    static class Child extends Base {
        static final String KEY = "k";
        int size;

        /**
         * unused is typed Object, so several leftover arguments could fit it; the invokeMethod
         * test fixes which one does.
         */
        String join(int times, String text, Object unused) {
            return times + text + unused;
        }
    }

    @Test
    void annotationsAreFoundThroughTheAnnotationsCarryingThem() throws Exception {
        Field logger = Base.class.getDeclaredField("logger");
        // @Log carries @Requires, which carries @Resource(required = true)
        assertTrue(AnnotationUtils.getAnnotation(Resource.class, logger).required());
        // Base has no @Component itself; the match must come through @FromFile.
        assertTrue(AnnotationUtils.hasAnnotation(Component.class, Base.class));
        // @Target and @Retention annotate themselves: a lookup that finds nothing must still end
        assertFalse(AnnotationUtils.hasAnnotation(Primary.class, Base.class));
        // logger is required through the @Log chain, while a bare @Resource on names is not.
        assertTrue(new BeanField(logger).isRequired());
        BeanField names = new BeanField(Base.class.getDeclaredField("names"));
        assertFalse(names.isRequired());
        // getClasses gives String, the element type of List<String>.
        assertEquals(String.class, names.getClasses());
        // Child declares neither field; logger qualifies through @Log and names directly, both
        // found on Base.
        assertEquals(Arrays.asList("logger", "names"), ReflectUtils.getFieldWithAnnotation(Resource.class, Child.class)
                .stream().map(Field::getName).collect(Collectors.toList()));
    }

    @Test
    void normalFieldsSkipStaticsAndIncludeSuperclasses() {
        // Child's own size comes first, then Base's fields in declaration order; KEY and count are
        // static and left out.
        assertEquals(Arrays.asList("size", "logger", "names"), ReflectUtils.getNormalFields(Child.class)
                .stream().map(Field::getName).collect(Collectors.toList()));
    }

    @Test
    void superClassesHoldAllSupertypesButObject() {
        List<Class<?>> supers = ReflectUtils.getSuperClasses(ArrayList.class);
        // Interfaces reached through ArrayList's supertypes count; Object and ArrayList itself
        // must be absent.
        assertTrue(supers.containsAll(Arrays.asList(List.class, Collection.class, Iterable.class, RandomAccess.class)));
        assertFalse(supers.contains(Object.class) || supers.contains(ArrayList.class));
    }

    @Test
    void invokeMethodMatchesAttachmentsByTypeAndIgnoresTheRest() throws Exception {
        Method join = Child.class.getDeclaredMethod("join", int.class, String.class, Object.class);
        // join(2, "x", true) gives 2 + "x" + true = "2xtrue": each parameter takes an argument of
        // matching type, the Object slot gets true, and 5L is not used.
        assertEquals("2xtrue", ReflectUtils.invokeMethod(null, new Child(), join, "x", 2, true, 5L));
    }

    /** The scanner's own classes copied into a folder whose path holds a space, and scanned there. */
    @Test
    void scannerReadsAFolderWithASpaceInItsPath() throws Exception {
        // The folder holding ClassScanner's compiled classes.
        Path classes = Paths.get(ClassScanner.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path copy = Paths.get("target", "scan with space").toAbsolutePath();
        // Files.walk yields the root first and each directory before its contents, so
        // createDirectories always runs before a file is copied into it.
        for (Path file : Files.walk(classes).collect(Collectors.toList())) {
            Path target = copy.resolve(classes.relativize(file).toString());
            if (Files.isDirectory(file)) {
                Files.createDirectories(target);
            } else {
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // With a null parent only bootstrap classes are visible, so the copy and these two
        // libraries form the whole class path.
        URL[] path = {copy.toUri().toURL(), com.google.gson.Gson.class.getProtectionDomain().getCodeSource().getLocation(),
                IOUtils.class.getProtectionDomain().getCodeSource().getLocation()};
        try (URLClassLoader loader = new URLClassLoader(path, null)) {
            List<Class<?>> found = new ArrayList<>();
            // Called by reflection because this ClassScanner comes from the new loader and is a
            // different class from the one compiled here.
            loader.loadClass(ClassScanner.class.getName()).getMethod("scanPackage", String.class, List.class)
                    .invoke(null, ClassScanner.class.getPackage().getName(), found);
            // Matched by name, since Class objects from the two loaders never compare equal.
            assertTrue(found.stream().anyMatch(c -> c.getName().equals(ClassScanner.class.getName())));
        }
    }

    @Test
    void stringRules() {
        // Expected MD5 of abc as lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        // An empty StringBuilder counts as empty because its text is.
        assertTrue(StringUtils.isEmpty(null) && StringUtils.isEmpty(new StringBuilder()));
        // 0 is not empty: its text is the one character 0.
        assertFalse(StringUtils.isEmpty(0));
    }
}
