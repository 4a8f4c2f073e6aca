/*
 * Exercises a DataFileRepository that saves to target/notes.repository, across plug-in restarts.
 * The first test expects entries added with put to survive a stop and a fresh start, while removed
 * entries and entries added with putOnly do not. The second writes an unparseable file and expects
 * the repository, on its next write, to keep the old content in a .bak file.
 */
package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.file.repository.DataFileRepository;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import java.io.File;

import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

class RepositoryTest {

    @Component
    public static class NoteRepository extends DataFileRepository<String, String> {
        protected String getSavePath() {
            return "target/notes.repository";
        }
    }

    @Test
    void entriesOutliveAPlugInRestart() throws Exception {
        FelixHost.Plugin plugin = new FelixHost.Plugin();
        ApplicationContext first = FelixHost.start(plugin);
        // nanoTime makes the key unique per run, because the save file stays under target between
        // runs.
        String key = "note" + System.nanoTime();
        NoteRepository notes = first.get(NoteRepository.class);
        notes.put(key, "kept");
        notes.put("gone", "x");
        notes.remove("gone");
        // Expected to stay in memory only, so the restarted repository does not contain it.
        notes.putOnly("memory", "only");
        // Stops the same activator object that was started; the stop callback then hands back the
        // first context, checked on the next line.
        plugin.stop(FelixHost.bundleContext());
        assertSame(first, FelixHost.STOPPED.poll(5, TimeUnit.SECONDS));

        // A new activator and context, so the value must come from the saved file.
        NoteRepository again = FelixHost.start().get(NoteRepository.class);
        assertEquals("kept", again.get(key));
        assertFalse(again.containsKey("gone"));
        assertFalse(again.containsKey("memory"));
    }

    @Test
    void unreadableFileIsMovedAsideNotOverwritten() throws Exception {
        File saved = new File("target/notes.repository");
        File aside = new File("target/notes.repository.bak");
        FileUtils.write(saved, "not a map", "UTF-8");
        // Removing an older backup ensures the content read at 610 comes from this run.
        FileUtils.deleteQuietly(aside);

        FelixHost.start().get(NoteRepository.class).put("new", "entry");
        // The original bytes must survive in the backup even after the new entry is saved.
        assertEquals("not a map", FileUtils.readFileToString(aside, "UTF-8"));
    }
}
