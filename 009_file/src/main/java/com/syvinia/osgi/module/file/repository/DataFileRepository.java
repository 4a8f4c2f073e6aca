/*
 * Keeps a serializable key-value map in memory and persists it with Java serialization to the file
 * named by getSavePath. after loads the map and then runs the subclass hook init; every accessor
 * dereferences the map, so calling one before after throws NullPointerException. put and remove
 * rewrite the whole file, while putOnly changes only memory.
 */
package com.syvinia.osgi.module.file.repository;

import com.syvinia.osgi.module.inject.interfaces.InitializeBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public abstract class DataFileRepository<K extends Serializable, V extends Serializable> implements InitializeBean {

    /**
     * Whatever map was deserialized, or a new HashMap when nothing could be read.
     */
    private Map<K, V> repository;

    protected abstract String getSavePath();

    /**
     * Subclass hook, run by after once the map is loaded.
     */
    protected void init() {

    }

    public void after() {
        repository = read();
        init();
    }

    public boolean containsKey(K key) {
        return repository.containsKey(key);
    }

    public void put(K key, V value) {
        repository.put(key, value);
        write();
    }

    /**
     * Skips the file write, so the entry persists only if put, remove or write runs later.
     */
    public void putOnly(K key, V value) {
        repository.put(key, value);
    }

    public V get(K key) {
        return repository.get(key);
    }

    /**
     * Rewrites the file even when the key was absent.
     */
    public V remove(K key) {
        V value = repository.remove(key);
        write();
        return value;
    }

    /**
     * keySet and values are views of the map, so removals through them change memory without
     * calling write.
     */
    public Set<K> keys() {
        return repository.keySet();
    }

    public Collection<V> all() {
        return repository.values();
    }

    /**
     * Gives the first value in the map's iteration order, which for a HashMap follows no insertion
     * order.
     */
    public V getFirst() {
        if (repository.size() == 0) return null;
        return new LinkedList<V>(repository.values()).getFirst();
    }


    protected boolean write() {
        // Overwrites the whole file each time; on failure false is returned while memory keeps the
        // change.
        try (FileOutputStream fileStream = new FileOutputStream(getSavePath());
             ObjectOutputStream outputStream = new ObjectOutputStream(fileStream)) {
            outputStream.writeObject(repository);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<K, V> read() {
        File file = new File(getSavePath());
        // A missing or unreadable file yields an empty map; an unreadable file is first moved
        // aside to getSavePath() + ".bak", so later writes do not destroy its entries.
        if (file.exists()) {
            try (FileInputStream fileStream = new FileInputStream(file);
                 ObjectInputStream inputStream = new ObjectInputStream(fileStream)) {
                return (Map<K, V>) inputStream.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                file.renameTo(new File(getSavePath() + ".bak"));
            }
        }
        return new HashMap<>();
    }

}
