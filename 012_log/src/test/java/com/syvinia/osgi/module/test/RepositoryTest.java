package com.syvinia.osgi.module.test;

import com.syvinia.osgi.module.file.repository.DataFileRepository;
import com.syvinia.osgi.module.inject.ApplicationContext;
import com.syvinia.osgi.module.inject.bean.annotation.Component;
import org.junit.jupiter.api.Test;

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
        String key = "note" + System.nanoTime();
        NoteRepository notes = first.get(NoteRepository.class);
        notes.put(key, "kept");
        notes.put("gone", "x");
        notes.remove("gone");
        notes.putOnly("memory", "only");
        plugin.stop(FelixHost.bundleContext());
        assertSame(first, FelixHost.STOPPED.poll(5, TimeUnit.SECONDS));

        NoteRepository again = FelixHost.start().get(NoteRepository.class);
        assertEquals("kept", again.get(key));
        assertFalse(again.containsKey("gone"));
        assertFalse(again.containsKey("memory"));
    }
}
